/*
 * Runnable download unit that the model tracks by id and whose progress and state it listens to,
 * with a pause flag and stoppability open to callers.
 */
package the.cool.mobile.downloader;

public interface DownloadTask extends Runnable{
	public abstract String getUrl();
	public abstract String getFileName();
	void addProgressListener(ProgressListener listener);
	void removeProgressListener(ProgressListener listener);
	void addStateListener(StateListener listener);
	void removeStateListener(StateListener listener);
	void stop();
	boolean isStoppable();
	int getState();
	int getProgress();
	void setId(long id);
	long getId();
	boolean isPaused();
	void setPaused(boolean flag);
}
