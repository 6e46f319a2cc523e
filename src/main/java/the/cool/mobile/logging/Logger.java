/*
 * Four-level logging contract that Log2 calls with the caller's class name and the message.
 */
package the.cool.mobile.logging;

/**
 * Logs the messages
 */
public interface Logger {
	void verbose(String className, String message);
	void debug(String className, String message);
	void warn(String className, String message);
	void error(String className, String message);
}
