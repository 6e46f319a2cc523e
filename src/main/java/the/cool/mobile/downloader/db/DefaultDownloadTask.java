/*
 * Downloads one url into the file path fileName when run on a thread, creating the parent folder
 * first, and publishes its state and its percentage progress to listeners. It serves as the
 * transfer-layer progress listener of the DefaultDownloader it creates, turning byte counts into
 * percentages through setProgress. State moves to 10 at the start, then to 20 once the download
 * returns, or to 21 when a DownloadException or UiException is caught. Each listener list is
 * guarded by synchronizing on the list itself, and listeners are called on the thread that changes
 * the value.
 */
package the.cool.mobile.downloader.db;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import the.cool.mobile.logging.Log2;
import the.cool.mobile.transfer.Downloader;
import the.cool.mobile.transfer.DownloadException;
import the.cool.mobile.transfer.ProgressListener;
import the.cool.mobile.transfer.impl.DefaultDownloader;
import the.cool.mobile.downloader.DownloadTask;
import the.cool.mobile.downloader.StateListener;
import the.cool.mobile.downloader.ui.android.UiException;

public class DefaultDownloadTask implements ProgressListener, DownloadTask {
	private String url;
	private String fileName;
	private int progress;
	/**
	 * Fully qualified because the transfer package's ProgressListener, which this class
	 * implements, has the same simple name.
	 */
	private List<the.cool.mobile.downloader.ProgressListener> progressListeners=new ArrayList<the.cool.mobile.downloader.ProgressListener>();
	private List<StateListener> stateListeners=new ArrayList<StateListener>();
	private int state;
	private long id;
	private boolean paused;
	
	/**
	 * Runs before any listener can be added, so setState here notifies nobody.
	 */
	public DefaultDownloadTask() {
		// initial state
		setState(0);
	}

	public DefaultDownloadTask(String url, String fileName) {
		super();
		this.url = url;
		this.fileName = fileName;
		setState(0);
	}

	public String getUrl() {
		return url;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// The field is set before notifying, so listeners calling getProgress see the new value.
		synchronized (progressListeners) {
			for (the.cool.mobile.downloader.ProgressListener listener : progressListeners) {
				listener.onProgressChanged(this, progress);
			}
		}
	}
	@Override
	public void setId(long id) {
		this.id = id;
	}
	@Override
	public void onProgress(long downloaded, long total) {
		// total is -1 when the size is unknown
		if (total != -1){
			// Example: 512 of 2048 bytes gives 0.25*100 = 25; dividing as double keeps the
			// fraction that long division would cut to 0.
			int percent=(int) ((double)downloaded/total*100);
			setProgress(percent);
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	public void addProgressListener(the.cool.mobile.downloader.ProgressListener listener) {
		synchronized (progressListeners) {
			progressListeners.add(listener);
		}
	}
	@Override
	public void addStateListener(StateListener listener) {
		synchronized (stateListeners) {
			stateListeners.add(listener);
		}
	}
	@Override
	public void setPaused(boolean flag){
		paused=flag;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	@Override
	public void removeProgressListener(the.cool.mobile.downloader.ProgressListener listener) {
		synchronized (progressListeners) {
			progressListeners.remove(listener);
		}
	}
	@Override
	public void removeStateListener(StateListener listener) {
		synchronized (stateListeners) {
			stateListeners.remove(listener);
		}
	}

	public void setState(int state) {
		// The field is set first, so DownloadModel, which switches on getState(), sees the new
		// state.
		this.state = state;
		synchronized (stateListeners) {
			for (StateListener listener:stateListeners){
				listener.onStateChanged(this, state);
			}
		}
	}

	@Override
	public void stop() {
		
	}

	@Override
	public boolean isStoppable() {
		// Always false, so DownloadManager never calls stop on this type when a task is removed.
		return false;
	}

	@Override
	public int getState() {
		return state;
	}
	@Override
	public boolean equals(Object o) {
		boolean ret=false;
		if (o instanceof DefaultDownloadTask){
			DefaultDownloadTask tmp=(DefaultDownloadTask) o;
			// Two distinct instances are equal only when id, url, fileName, state and progress all
			// match, so their equality changes as a download advances.
			ret=tmp.getId()==id&&tmp.getUrl().equals(url)&&
					tmp.getFileName().equals(fileName)&&
					tmp.getState()==state&&tmp.getProgress()==progress;
		}else{
			ret=super.equals(o);
		}
		return ret;
	}

	@Override
	public int getProgress() {
		return progress;
	}
	@Override
	public long getId() {
		return id;
	}

	@Override
	public boolean isPaused() {
		return paused;
	}
	
	@Override
	public void run() {
		setState(10);
		setProgress(0);
		Log2.debug("Preparing...");

		try {
			// A bare name such as "a.zip" has no parent, so the task ends here in state 21.
			if (new File(fileName).getParent() == null) {
				// failed: the catch below sets state 21
				throw new UiException("File path is null.");
			}

			File downloadFolder = new File(new File(fileName).getParent());
			Log2.verbose(String.format("downloadFolder=[%s], exists=[%s]",
					downloadFolder, downloadFolder.exists()));

			if (!downloadFolder.exists()) {
				// A false result means the folder could not be made, since its existence was
				// checked just above.
				if (downloadFolder.mkdirs()) {
					Log2.verbose("download folder is created.");
				} else
					throw new UiException(
							"Failed to create download folder or already exists.");
			}

			Log2.debug("Downloading..." + url + " to " + fileName);

			Downloader downloader = new DefaultDownloader();
			downloader.setProgressListener(this);
			// State 20 is set only if this call returns without throwing.
			downloader.download(url, fileName);
			// finished
			setState(20);
			Log2.debug("Downloaded..." + url + " to " + fileName);

		} catch (DownloadException e) {
			setState(21);
			Log2.error(String.format(
					"Download cancelled: [%s]: url=[%s], fileName=[%s]",
					e.getMessage(), url, fileName));
		} catch (UiException e) {
			setState(21);
			Log2.error(String.format(
					"Download cancelled: [%s]: url=[%s], fileName=[%s]",
					e.getMessage(), url, fileName));
		}
		
	}
	
	@Override
	public String toString() {
		return String.format("%s{id=[%s],url=[%s],filename=[%s],state=[%s],progress=[%s]}", getClass().getSimpleName(),id,url,fileName,state,progress);
	}
}
