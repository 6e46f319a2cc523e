/*
 * Posted by ToastLogger to show one error message as a long toast on the owner's activity.
 */
package the.cool.mobile.android.feedback;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final ToastLogger owner;
	final String message;

	ToastRunnable(ToastLogger owner, String message) {
		this.owner = owner;
		this.message = message;
	}
	
	@Override
	public void run() {
		Toast.makeText(owner.activity, message, Toast.LENGTH_LONG).show();
	}
}
