/*
 * Writes messages to logcat with the given class name as tag. Each level is enabled by its own bit
 * in a mask, and a null message is printed as (null).
 */
package the.cool.mobile.android.feedback;

import android.util.Log;

import the.cool.mobile.logging.Logger;

/**
 * Logs the app messages on the logcat
 */
public class LogcatLogger implements Logger {

	/**
	 * Bit mask: 1 verbose, 2 debug, 8 warn, 16 error; for example, 26 enables debug, warn and
	 * error but not verbose.
	 */
	private int level;

	public LogcatLogger(int logLevel) {
		level = logLevel;
	}

	private String nullToText(String s) {
		return s == null ? "(null)" : s;
	}

	@Override
	public void verbose(String className, String message) {
		if ((level & 1) == 1) {
			Log.v(className, nullToText(message));
		}
	}

	@Override
	public void debug(String className, String message) {
		if ((level & 2) == 2) {
			Log.d(className, nullToText(message));
		}
	}

	@Override
	public void warn(String className, String message) {
		if ((level & 8) == 8) {
			Log.w(className, nullToText(message));
		}
	}

	@Override
	public void error(String className, String message) {
		if ((level & 16) == 16) {
			Log.e(className, nullToText(message));
		}
	}
}
