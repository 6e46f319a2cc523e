/*
 * Wraps a tracker obtained from the context, used to send exceptions, screen views and events, and
 * to start or stop tracking. Start and stop need the context to be an Activity.
 */
package the.cool.mobile.android.intents;

import android.app.Activity;
import android.content.Context;

import com.google.a.a.a.ao;
import com.google.a.a.a.at;
import com.google.a.a.a.au;
import com.google.a.a.a.bg;
import com.google.a.a.a.p;

public class Analytics {

	private Context context;
	private p tracker;

	public Analytics(Context context) {
		this.context = context;
		this.tracker = p.a(context);
	}

	public void setLogLevel() {
		ao.a(context).d().a(at.INFO);
	}

	public void sendException(Exception ex, boolean fatal) {
		// This is the name of the thread calling sendException, which need not be the thread that
		// threw.
		String threadName=Thread.currentThread().getName();
		bg exceptionParser = new bg(context, null);
		tracker.a(au.a(
			exceptionParser.a(threadName, ex),
			fatal).a());
	}

	public void sendScreenView(String screenName) {
		// The value is set on the tracker before the hit is built and sent.
		tracker.a("&cd", screenName);
		tracker.a(au.b().a());
	}

	public void sendClassEvent(String category, String action, long value) {
		// The simple name of the context's class, such as MainActivity for an activity of that
		// name.
		String label = context.getClass().getSimpleName();
		sendEvent(label, category, action, value);
	}

	public void sendEvent(String category, String label, String action, long value) {
		tracker.a(au.a(category, label, action, value).a());
	}

	public void startTracking() {
		// Checked first, so a non-activity context fails with IllegalArgumentException rather than
		// ClassCastException at the cast.
		if (!(context instanceof Activity)) {
			throw new IllegalArgumentException("context");
		}
		tracker.a((Activity) context);
	}

	public void stopTracking() {
		if (!(context instanceof Activity)) {
			throw new IllegalArgumentException("context");
		}
		tracker.b((Activity) context);
	}
}
