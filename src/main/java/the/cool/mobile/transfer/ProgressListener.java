package the.cool.mobile.transfer;

/**
 * Interface to receive notifications on download progress
 */
public interface ProgressListener {
	/**
	 * Called through the listener given to a Downloader's setProgressListener.
	 */
	void onProgress(long done, long total);
}
