/*
 * Logs any uncaught throwable through Logger, then hands it to the handler it wraps, so that
 * handler's normal handling still follows.
 */
package unnamed;

final class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler defaultHandler;

	UncaughtExceptionLogger(Thread.UncaughtExceptionHandler defaultHandler) {
		this.defaultHandler = defaultHandler;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable throwable) {
		Logger.error(Logger.class, "Excepcion no capturada", throwable);
		defaultHandler.uncaughtException(thread, throwable);
	}

}
