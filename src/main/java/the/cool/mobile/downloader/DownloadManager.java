/*
 * Runs each task that is added to a DownloadModel on a fixed-size thread pool, by registering
 * itself as the model's listener in the constructor; removing a task stops it only if the task
 * reports itself stoppable.
 */
package the.cool.mobile.downloader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import the.cool.mobile.logging.Log2;

public class DownloadManager implements TaskListener {
	private ExecutorService executor;
	private DownloadModel model;

	public DownloadManager(int poolSize, DownloadModel model){
		executor= Executors.newFixedThreadPool(poolSize);
		if (model==null){
			throw new IllegalArgumentException("model is null.");
		}
		this.model=model;
		model.addListener(this);
	}
	
	@Override
	public void onTaskAdded(DownloadTask task) {
		Log2.verbose(task+" added.");
		// With a pool of 2 and three tasks added, the third waits in the executor's queue until a
		// thread frees up.
		executor.execute(task);
	}

	@Override
	public void onStateChanged(DownloadTask task, int state) {
	}

	@Override
	public void onTaskRemoved(DownloadTask task){
		Log2.verbose(task+" removed.");
		if (task.isStoppable()){
			task.stop();
		}
	}

	@Override
	public void onProgressChanged(DownloadTask task, int progress) {
	}
	
}
