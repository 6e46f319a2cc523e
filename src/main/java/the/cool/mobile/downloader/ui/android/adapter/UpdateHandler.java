/*
 * Handler that refreshes a DownloadListAdapter's whole list on every message, whatever it holds,
 * unless the adapter's notifications are disabled; it keeps the adapter only through a weak
 * reference.
 */
package the.cool.mobile.downloader.ui.android.adapter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class UpdateHandler extends Handler
{
	WeakReference<DownloadListAdapter> adapterRef;
	
	public UpdateHandler(DownloadListAdapter downloadListAdapter)
	{
		adapterRef = new WeakReference<>(downloadListAdapter);
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (adapterRef.get().getNotificationsEnabled())
			adapterRef.get().notifyDataSetChanged();
		super.handleMessage(msg);
	}
}
