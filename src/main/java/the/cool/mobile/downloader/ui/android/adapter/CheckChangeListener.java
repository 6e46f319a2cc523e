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
		// getView sets the tag before the check, so binding a row only writes back the shown task's
		// own paused flag.
		if (buttonView.getTag() != null)
			((DownloadTask) buttonView.getTag()).setPaused(isChecked);
	}
}
