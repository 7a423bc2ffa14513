package unnamed;

/**
 * Analytics tracker. The app creates instances but calls nothing on them.
 */
public final class Analytics {
}
