/*
 * Per-row cache of the child views found once in getView, stored as the row's tag so a recycled
 * row is rebound without looking them up again.
 */
package the.cool.mobile.downloader.ui.android.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder
{
	Button 				button;
	CheckBox 			checkBox;
	TextView 			urlText;
	TextView			fileNameText;
	ProgressBar 		progressBar;
	TextView 			statusText;
	
	final DownloadListAdapter	owner;
	
	ViewHolder(DownloadListAdapter owner)
	{
		this.owner = owner;
	}
}
