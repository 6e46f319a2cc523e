/*
 * Checked exception that wraps another exception as its cause.
 */
package the.cool.mobile.android;

public class WrappedException extends Exception {
	public WrappedException(Exception e)
	{
		super(e);
	}
}
