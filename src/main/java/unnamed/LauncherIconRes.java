/*
 * Holds a single generated integer resource identifier, ic_launcher.
 */
package unnamed;

public final class LauncherIconRes {
    public static final int ic_launcher = 2130837883;
}
