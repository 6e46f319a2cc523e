/*
 * Click listener that opens the options menu of the activity held as the adapter's context, so
 * that context must be an Activity.
 */
package the.cool.mobile.downloader.ui.android.adapter;

import android.app.Activity;
import android.view.View;

class OptionsMenuClickListener implements View.OnClickListener
{
	final DownloadListAdapter	adapter;
	
	OptionsMenuClickListener(DownloadListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v)
	{
		((Activity) adapter.context).openOptionsMenu();
	}
}
