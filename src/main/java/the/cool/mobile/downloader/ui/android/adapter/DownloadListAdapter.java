/*
 * Renders each download task as a list row and turns model events into UI work. Added, removed or
 * state-changed events post an empty message to an UpdateHandler, which refreshes the whole list
 * if notifications are on. Progress events instead send the task's index and percentage to the
 * caller's callbackHandler. With notifications off, a progress event only sets pendingUpdate, and
 * notifyIfPending later posts one refresh.
 */
package the.cool.mobile.downloader.ui.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import the.cool.mobile.android.adapter.DataAdapter;
import the.cool.mobile.android.adapter.DataSource;
import the.cool.mobile.downloader.DownloadModel;
import the.cool.mobile.downloader.DownloadTask;
import the.cool.mobile.downloader.TaskListener;
import the.cool.mobile.downloader.ui.android.R;
import the.cool.mobile.logging.Log2;

public class DownloadListAdapter extends DataAdapter implements
	TaskListener
{
	private LayoutInflater		inflater;
	private Handler				updateHandler;
	private Handler				callbackHandler;
	private boolean				notificationsEnabled	= true;
	/**
	 * Set by a progress event that arrives while notifications are off; cleared only by the next
	 * progress event handled while they are on.
	 */
	private boolean				pendingUpdate;
	
	public DownloadListAdapter(
			Context context, DataSource dataSource, Handler callbackHandler)
	{
		super(context, dataSource);
		// With any other kind of source no task events reach this adapter, so nothing is refreshed
		// or sent.
		if (dataSource instanceof DownloadModel)
			((DownloadModel) dataSource).addListener(this);
		
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		updateHandler = new UpdateHandler(this);
		this.callbackHandler = callbackHandler;
	}
	
	@Override
	public void onTaskAdded(DownloadTask task)
	{
		updateHandler.sendEmptyMessage(0);
	}

	public void setNotificationsEnabled(boolean areUpdatesEnabled)
	{
		this.notificationsEnabled = areUpdatesEnabled;
	}
	
	public boolean getNotificationsEnabled()
	{
		return this.notificationsEnabled;
	}
	
	public void notifyIfPending()
	{
		if (pendingUpdate)
			updateHandler.sendEmptyMessage(0);		
	}

	@Override
	public void onTaskRemoved(DownloadTask task)
	{
		updateHandler.sendEmptyMessage(0);
	}
	
	@Override
	public void onProgressChanged(DownloadTask task, int progress)
	{
		if (notificationsEnabled && dataSource instanceof DownloadModel)
		{
			DownloadModel model = (DownloadModel) dataSource;
			Message msg = new Message();
			// arg1 is the task's position in the model, e.g. 2 for the third task, and arg2 its
			// progress; an index of -1 means the task was not found, so no message goes out.
			msg.arg1 = model.indexOfTask(task);
			msg.arg2 = progress;
			if (msg.arg1 != -1)
				callbackHandler.sendMessage(msg);
			else
				Log2.warn("Can't find item.");
			pendingUpdate = false;
		}
		else
			pendingUpdate = true;
	}
	
	@Override
	public void onStateChanged(DownloadTask task, int state)
	{
		updateHandler.sendEmptyMessage(0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		
		// A null convertView means there is no row to recycle, so a row is inflated and its child
		// views are looked up once and kept in a ViewHolder as the row's tag.
		if (convertView == null)
		{
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.main_item,
					parent, false);
			
			holder.urlText = (TextView) convertView.findViewById(
					R.id.textViewUrl);
			holder.fileNameText = (TextView) convertView.findViewById(
					R.id.textViewFileName);
			holder.progressBar = (ProgressBar) convertView.findViewById(
					R.id.progressBarDownload);
			holder.statusText = (TextView) convertView.findViewById(
					R.id.textViewStatus);
			holder.checkBox = (CheckBox) convertView.findViewById(
					R.id.checkBoxItem);
			holder.checkBox.setOnCheckedChangeListener(
					new CheckChangeListener(this));
			
			holder.button = (Button) convertView.findViewById(
					R.id.buttonView);
			holder.button.setOnClickListener(
					new OptionsMenuClickListener(this));
			holder.button.setOnClickListener(
					new ContextMenuClickListener(this));
			
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		
		// Every field is rebound on each call, since a recycled row still shows the task it held
		// before.
		DownloadTask task = (DownloadTask) dataSource.itemAt(position);
		holder.urlText.setText(task.getUrl());
		holder.fileNameText.setText(task.getFileName());
		holder.progressBar.setProgress(task.getProgress());
		
		// Task state codes: 0 not started, 1 started, 10 downloading,
		// 20 finished, 21 canceled
		String status = "";
		switch (task.getState())
		{
		case 0:
			status = context.getString(R.string.msg_not_started);
			break;
		case 1:
			status = context.getString(R.string.msg_started);
			break;
		// With progress 45 this reads the downloading text followed by "...45%"; "%%" writes a
		// literal percent sign.
		case 10:
			status = String.format(
					"%s...%s%%", context.getString(
							R.string.msg_downloading), task.getProgress());
			break;
		case 20:
			status = context.getString(R.string.msg_finished);
			break;
		case 21:
			status = context.getString(R.string.msg_canceled);
			break;
		default:
			break;
		}
		holder.statusText.setText(status);
		// The tag must come first: setChecked fires CheckChangeListener, which pauses or resumes
		// whichever task the checkbox is tagged with.
		holder.checkBox.setTag(task);
		holder.checkBox.setChecked(task.isPaused());
		holder.button.setTag(task);
		
		return convertView;
	}
}
