package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Wraps the "javax.activation" java.util.logging logger and also prints the
 * messages to System.out when the "javax.activation.debug" system property
 * is set.
 */
public final class ActivationLogger {
    /**
     * Read once when the class loads; later changes to the property have no effect.
     */
    private static boolean debugEnabled = false;

    /**
     * Every message is logged at FINE.
     */
    private static final Level level;
    static {
	level = Level.FINE;
    }

    // Initialize whether debugging is enabled
    static {
	try {
	    // Any failure reading the property, such as a security exception, leaves debugging off.
	    debugEnabled = Boolean.getBoolean("javax.activation.debug");
	} catch (Throwable t) {
	}
    }

    private static Logger logger = Logger.getLogger("javax.activation");

    public static void log(String msg) {
	if (debugEnabled) {
	    System.out.println(msg);
	}
	// Messages always go to the logger, whether or not they were also printed.
	logger.log(level, msg);
    }

    public static void log(String msg, Throwable t) {
	if (debugEnabled) {
	    System.out.println(msg + "; Exception: " + t);
	}
	logger.log(level, msg, t);
    }

    public static boolean isLoggable() {
	// True if either output would show the message. Callers can use it to skip building messages.
	return debugEnabled || logger.isLoggable(level);
    }
}
