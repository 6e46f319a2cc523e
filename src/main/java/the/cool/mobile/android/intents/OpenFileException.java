/*
 * Checked exception that wraps the cause when no app can open a file.
 */
package the.cool.mobile.android.intents;

public class OpenFileException extends Exception {
	public OpenFileException(Throwable throwable) {
		super(throwable);
	}
}
