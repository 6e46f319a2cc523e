package the.cool.mobile.transfer;

/**
 * Downloads and reports the progress to a listener
 */
public interface Downloader {
	/**
	 * Failures reach the caller as DownloadException.
	 */
	void download(String url, String localPath)
			throws DownloadException;

	void setProgressListener(ProgressListener listener);
}
