/*
 * Empties the text box when a finger lifts over the clear icon on the right, then resets the
 * compound drawables. It never consumes the event.
 */
package the.cool.mobile.android.widget;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clears the text box when the clear icon is released (ACTION_UP).
 */

class ClearIconTouchListener implements View.OnTouchListener {
	final ClearableEditText editText;
	final Drawable clearIcon;
	final Drawable searchIcon;
	
	ClearIconTouchListener(ClearableEditText editText,
			Drawable clearIcon,
			Drawable searchIcon)
	{
		this.editText = editText;
		this.clearIcon = clearIcon;
		this.searchIcon = searchIcon;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		// Fixed to the right, so slot 2 of the compound drawables is checked, and a touch counts
		// only in the icon's strip at the right edge.
		String position = ClearableEditText.ClearIconPositionRight;
		if (editText.getCompoundDrawables()[
				(ClearableEditText.ClearIconPositionLeft.equals(position) ? 0 : 2)] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Example: width 400, right padding 10 and icon width 48 give a hit for any x
				// above 342.
				if ((ClearableEditText.ClearIconPositionLeft.equals(position) && (event.getX() < editText.getPaddingLeft() + clearIcon
					.getIntrinsicWidth())) ||
					(ClearableEditText.ClearIconPositionRight.equals(position) && (event.getX() > editText.getWidth() - editText.getPaddingRight() - clearIcon
					.getIntrinsicWidth()))
				) {
					// With visibility fixed at editing, icon stays null, so clearing empties the
					// right slot and leaves only the search icon.
					String visibility = ClearableEditText.ClearIconVisibilityEditing;
					Drawable icon = null;
					if (visibility.equals(ClearableEditText.ClearIconVisibilityNever)) {
						icon = null;
					} else if (visibility.equals(ClearableEditText.ClearIconVisibilityAlways)) {
						icon = clearIcon;
					} else if (visibility.equals(ClearableEditText.ClearIconVisibilityEditing)) {
						icon = null;
					} else if (visibility
							.equals(ClearableEditText.ClearIconVisibilityUnlessEditing)) {
						icon = clearIcon;
					}
					// setText also fires ClearIconWatcher, which reaches the same empty-text
					// result.
					editText.setText("");
					editText.setCompoundDrawables(searchIcon, null,
							ClearableEditText.ClearIconPositionRight.equals(position) ? icon : null, null);
				}
			}
		}
		// Returning false lets the EditText handle the touch as well, for example to place the
		// cursor.
		return false;
	}
}
