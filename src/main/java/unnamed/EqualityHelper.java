/*
 * Equal when both references are the same, both null included, or when a.equals(b) holds.
 */
package unnamed;

/**
 * Null-safe equals.
 */
final class EqualityHelper {
	static boolean equal(Object a, Object b) {
		return a == b || (a != null && a.equals(b));
	}
}
