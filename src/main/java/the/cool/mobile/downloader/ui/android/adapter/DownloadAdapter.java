/*
 * Download model that also serves as a list data source: itemAt returns the task at a position,
 * and adding or removing a task first registers or unregisters this model as that task's state
 * listener, then delegates to the base model.
 */
package the.cool.mobile.downloader.ui.android.adapter;

import android.content.Context;

import the.cool.mobile.android.adapter.DataSource;
import the.cool.mobile.downloader.DownloadModel;
import the.cool.mobile.downloader.DownloadTask;
import the.cool.mobile.logging.Log2;

/**
 * Extends DownloadModel to implement {@link DataSource}.
 */
public class DownloadAdapter extends DownloadModel implements DataSource
{
	public DownloadAdapter(Context context)
	{
	}
	
	@Override
	public Object itemAt(int position)
	{
		return getTask(position);
	}
	
	@Override
	public void addTask(DownloadTask task)
	{
		Log2.verbose("add: " + task);
		task.addStateListener(this);
		super.addTask(task);
	}
	
	@Override
	public DownloadTask getTask(int index)
	{
		Log2.verbose("get: " + index);
		return super.getTask(index);
	}
	
	@Override
	public void removeTask(DownloadTask task)
	{
		Log2.verbose("remove: " + task);
		task.removeStateListener(this);
		super.removeTask(task);
	}
}
