/*
 * Posts and cancels the service's single status notification, always under NOTIFY_ID_UPDATE_ALL,
 * so each new post replaces the last. The title is the app name formatted into
 * msg_format_service_is_running, and the text is the caller's contentText. Tapping the
 * notification opens MainActivity with EXTRA_SHOW_ADD_DIALOG set, and that flag makes the screen
 * open the add dialog.
 */
package the.cool.mobile.downloader.ui.android;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationHelper {

	public static void cancelNotification(Context context) {
		getNotificationManager(context).cancel(AppConstants.NOTIFY_ID_UPDATE_ALL);
	}
	
    @SuppressLint("StringFormatMatches")
    public static void showNotification(
            Context context, 
            int icon, 
            String contentText) {

        // When the notification was last updated.
        long when = System.currentTimeMillis();
        
        Notification notification = new Notification(icon, contentText, when);

        // Start the activity when the user clicks on the notification.
        String title = String.format(context.getString(R.string.msg_format_service_is_running), context.getString(R.string.app_name));
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(AppConstants.EXTRA_SHOW_ADD_DIALOG, true);
        // Request code 0 with no flags means later posts reuse an existing matching PendingIntent
        // instead of creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        notification.setLatestEventInfo(context, title, contentText, pendingIntent);

        getNotificationManager(context).notify(
                AppConstants.NOTIFY_ID_UPDATE_ALL,
                notification
        );
    }
    
	private static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

}
