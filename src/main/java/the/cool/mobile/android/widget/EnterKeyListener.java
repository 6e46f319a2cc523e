/*
 * Reports the enter key's down press as handled, so the editor's default action is skipped for it.
 */
package the.cool.mobile.android.widget;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Consumes the enter key presses in the text box.
 */

class EnterKeyListener implements TextView.OnEditorActionListener {
	final ClearableEditText editText;
	
	EnterKeyListener(ClearableEditText editText)
	{
		this.editText = editText;
	}
	
	public synchronized boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// A null event, or any other key or action, returns false and leaves default handling in
		// place.
		return (event != null &&
			(event.getAction() == KeyEvent.ACTION_DOWN) &&
			(event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
	}
}
