/*
 * Plain mutable holder filled field by field. message and changes start empty rather than null, so
 * an entry without those tags still has strings.
 */
package unnamed;

/**
 * One entry of the versions file: code, whether it is mandatory, message and ';'-separated changes.
 */
public final class VersionInfo {
	public int code;
	public boolean mandatory;
	public String message = "";
	public String changes = "";
}
