/*
 * Relays an add-download broadcast to DownloaderService by copying the url and file-name extras
 * into a start intent, and the service then creates the task.
 */
package the.cool.mobile.downloader.ui.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import the.cool.mobile.logging.Log2;

public class AddDownloadReceiver extends BroadcastReceiver {

    @Override
	public void onReceive(Context context, Intent intent) {
		Log2.debug("received");
		
	    Intent i = new Intent(context, DownloaderService.class);
	    
	    // Without extras the service is still started, but with a bare intent, so it only makes
	    // sure its download manager exists and adds no task.
	    if (intent.getExtras() != null) {
	        Bundle bundle = intent.getExtras();
	        i.putExtra(AppConstants.EXTRA_URL, bundle.getString(AppConstants.EXTRA_URL));
	        i.putExtra(AppConstants.EXTRA_FILE_NAME, bundle.getString(AppConstants.EXTRA_FILE_NAME));
	    }
	    
	    context.startService(i);
	    
	}

}
