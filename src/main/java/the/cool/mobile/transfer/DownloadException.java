/*
 * Checked download failure, built from a cause or from a message.
 */
package the.cool.mobile.transfer;

public class DownloadException extends Exception {

	public DownloadException(Exception exc) {
		super(exc);
	}

	public DownloadException(String msg) {
		super(msg);
	}
}
