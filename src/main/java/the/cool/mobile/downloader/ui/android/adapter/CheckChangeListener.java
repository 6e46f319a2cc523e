package the.cool.mobile.downloader.ui.android.adapter;

import android.widget.CompoundButton;

import the.cool.mobile.downloader.DownloadTask;
import the.cool.mobile.logging.Log2;

/**
 * Checked means paused: toggling a row's checkbox pauses or resumes the task in its tag.
 */
class CheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
	final DownloadListAdapter	adapter;
	
	CheckChangeListener(DownloadListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked)
	{
		Log2.verbose(String.format("item=[%s], checked=[%s]",
				buttonView, isChecked));
		// The tag is still null on a freshly inflated row, so the first setChecked there changes
		// no task.
		if (buttonView.getTag() != null)
			((DownloadTask) buttonView.getTag()).setPaused(isChecked);
	}
}
