/*
 * Extends the logcat logger so that errors also appear as long toasts posted to the activity's UI
 * thread.
 */
package the.cool.mobile.android.feedback;

import android.app.Activity;

/**
 * Displays the logging output as toasts to the user
 */
public class ToastLogger extends LogcatLogger {
	Activity activity;

	public ToastLogger(Activity activity, int logLevel)
	{
		super(logLevel);
		this.activity = activity;
	}
	
	@Override
	public void error(String className, final String message) {
		super.error(className, message);
		// The toast ignores the level mask; with a null activity, only the logcat path runs.
		if (activity != null)
			activity.runOnUiThread(new ToastRunnable(this, message));
	}
}
