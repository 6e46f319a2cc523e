/*
 * Starts DownloaderService on a received broadcast only if the preference stored under
 * key_start_service_on_boot is true, and treats an unset preference as false. The start intent
 * carries no extras, so the service adds no task.
 */
package the.cool.mobile.downloader.ui.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import the.cool.mobile.logging.Log2;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
	public void onReceive(Context context, Intent intent) {
		Log2.debug("received");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean startOnBoot = prefs.getBoolean(context.getString(R.string.key_start_service_on_boot), false);
		if (startOnBoot) {
		    Intent serviceIntent = new Intent(context, DownloaderService.class);
		    context.startService(serviceIntent);			
		}
	}

}
