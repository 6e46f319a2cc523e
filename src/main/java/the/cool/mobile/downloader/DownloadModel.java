/*
 * Keeps the ordered list of download tasks and passes their events on to the registered
 * TaskListeners. Adding a task subscribes the model to the task's progress and state events and
 * then announces the task, which is how DownloadManager learns to run it. Removing a task
 * unsubscribes first, so the task sends no further events, and then announces the removal. State
 * events also keep a map of active tasks keyed by TaskKey, which getActiveCount reads.
 */
package the.cool.mobile.downloader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import the.cool.mobile.logging.Log2;

public class DownloadModel implements ProgressListener,StateListener{
	private List<TaskListener> listeners=new ArrayList<TaskListener>();
	private List<DownloadTask> tasks=new ArrayList<DownloadTask>();
	/**
	 * Gates every forwarding loop; nothing in this class sets it away from true.
	 */
	private boolean notifying=true;
	/**
	 * Written from the threads that run the tasks, because DefaultDownloadTask.run calls setState
	 * there.
	 */
	private Map<TaskKey, DownloadTask> activeTasks=new ConcurrentHashMap<TaskKey, DownloadTask>();
	public void addListener(TaskListener listener){
		listeners.add(listener);
	}
	public int size(){
		return tasks.size();
	}
	
	public void addTask(DownloadTask task){
		tasks.add(task);
		task.addProgressListener(this);
		task.addStateListener(this);
		if (notifying){
			for (TaskListener listener:listeners){
				listener.onTaskAdded(task);
			}
		}
	}
	public Iterable<DownloadTask> getTasks() {
		return tasks;
	}
	public DownloadTask getTask(int index){
		return tasks.get(index);
	}
	public void removeTask(DownloadTask task){
		task.removeProgressListener(this);
		task.removeStateListener(this);
		if (activeTasks.containsKey(new TaskKey(task.getId()))){
			activeTasks.remove(new TaskKey(task.getId()));
		}
		tasks.remove(task);
		
		if (notifying){
			for (TaskListener listener:listeners){
				listener.onTaskRemoved(task);
			}
		}
		
	}
	@Override
	public void onProgressChanged(DownloadTask task, int progress) {
		if (notifying){
			for (int i=0;i<listeners.size();i++){
				listeners.get(i).onProgressChanged(task, progress);
			}
		}
	}

	@Override
	public void onStateChanged(DownloadTask task, int state) {
		// state 10 marks a running task as active; the other listed states drop it
		switch (task.getState()) {
		case 10:activeTasks.put(new TaskKey(task.getId()), task);break;
		case 0:
		case 1:
		case 20:
		case 21:
			Log2.verbose(String.format("state changed: taskid=[%s], state=[%s]",task.getId(),state));
			for (TaskKey key:activeTasks.keySet()){
				Log2.verbose(String.format("id=[%s],contains=[%s]",key.getId(),activeTasks.containsKey(new TaskKey(key.getId()))));
			}
			if (activeTasks.containsKey(new TaskKey(task.getId()))){
				if (activeTasks.remove(new TaskKey(task.getId()))==null){
					Log2.warn("Failed to remove: "+task);
				}else
					Log2.verbose("Removed: "+task);
			}
		default:
			break;
		}
		if (notifying){
			for (int i=0;i<listeners.size();i++){
				listeners.get(i).onStateChanged(task, state);
			}
		}
	}
	public int getActiveCount(){
		return activeTasks.size();
	}
	public int indexOfTask(DownloadTask task) {
		return tasks.indexOf(task);
	}

}
