/*
 * Receives a task's new state each time a task changes it.
 */
package the.cool.mobile.downloader;

public interface StateListener {
	void onStateChanged(DownloadTask task,int state);
}
