/*
 * Holds one static no-op, poll, which ignores its argument and returns at once.
 */
package unnamed;

/**
 * Owner of MessageHandler (message 1 = poll). Nothing creates one; it is kept so that file compiles.
 */
final class Poller {
	static void poll(Poller poller) {
	}
}
