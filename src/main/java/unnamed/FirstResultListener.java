/*
 * Single-method callback; each implementation decides what happens after a tab's first result.
 */
package unnamed;

/**
 * Told when a tab has received its first result.
 */
interface FirstResultListener {
	void execute();
}
