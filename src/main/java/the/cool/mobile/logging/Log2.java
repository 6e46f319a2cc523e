/*
 * Static logging front end that forwards to the Logger given to setLogger, with the calling
 * class's simple name as tag. Until a logger is set, every call is dropped.
 */
package the.cool.mobile.logging;

/**
 * Facilitates logging without the need to define and initialize a log tag
 */
public class Log2 {

	private static Logger logger;
	/**
	 * Index into the stack trace: 0 is callerName, 1 the Log2 method and 2 the code that called
	 * it.
	 */
	private static int stackDepth = 2;

	private static String callerName() {
		String className = null;

		StackTraceElement[] stacktraceElems = new Throwable().getStackTrace();
		if (stacktraceElems.length - 1 >= stackDepth) {
			StackTraceElement stackTraceElem = stacktraceElems[stackDepth];
			// Strips the package, so the.cool.mobile.transfer.UrlUtil gives UrlUtil; a shorter
			// stack leaves the tag null.
			String[] parts = stackTraceElem.getClassName().split("\\.");
			if (parts.length > 0) {
				className = parts[parts.length - 1];
			}
		}
		return className;
	}


	public static void debug(String message) {
		if (logger != null) {
			logger.debug(callerName(), message);
		}
	}

	public static void setLogger(Logger logger) {
		Log2.logger = logger;
	}

	public static void error(String message) {
		if (logger != null) {
			logger.error(callerName(), message);
		}
	}

	public static void warn(String message) {
		if (logger != null) {
			logger.warn(callerName(), message);
		}
	}

	public static void verbose(String message) {
		if (logger != null) {
			logger.verbose(callerName(), message);
		}
	}
}
