/*
 * Click listener that opens the hosting activity's context menu for the clicked view, so the
 * adapter's context must be a MainActivity.
 */
package the.cool.mobile.downloader.ui.android.adapter;

import android.view.View;

import the.cool.mobile.downloader.ui.android.MainActivity;

class ContextMenuClickListener implements View.OnClickListener
{
	final DownloadListAdapter	adapter;
	
	ContextMenuClickListener(DownloadListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v)
	{
		((MainActivity) adapter.context).openContextMenu(v);
	}
}
