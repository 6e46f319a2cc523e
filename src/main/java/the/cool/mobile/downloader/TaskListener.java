/*
 * Callbacks that DownloadModel makes to each registered listener when a task is added, removed, or
 * changes state or progress.
 */
package the.cool.mobile.downloader;

public interface TaskListener {
	/**
	 * 如果有新任务添加到列表中就会触发此事件，需要启动一个dowload task的thread
	 * @param task
	 */
	void onTaskAdded(DownloadTask task);
	void onStateChanged(DownloadTask task,int state);
	void onProgressChanged(DownloadTask task, int progress);
	void onTaskRemoved(DownloadTask task);

}
