/*
 * Receives a task's new progress value, a percentage in DefaultDownloadTask.
 */
package the.cool.mobile.downloader;

public interface ProgressListener {
	void onProgressChanged(DownloadTask task,int progress);
}
