/*
 * After every text change, shows the clear icon on the right only while the box holds text, and
 * keeps the search icon on the left.
 */
package the.cool.mobile.android.widget;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Changes the visibility of the clear icon depending on the content in the
 * text box.
 */

class ClearIconWatcher implements TextWatcher {
	final ClearableEditText editText;
	final Drawable clearIcon;
	final Drawable searchIcon;
	
	ClearIconWatcher(ClearableEditText editText,
			Drawable clearIcon,
			Drawable searchIcon)
	{
		this.editText = editText;
		this.clearIcon = clearIcon;
		this.searchIcon = searchIcon;
	}
	
	
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Fixed at editing, so only that branch runs: empty text hides the icon and any text shows
		// it.
		String visibility = ClearableEditText.ClearIconVisibilityEditing;
		Drawable icon = null;
		if (visibility.equals(ClearableEditText.ClearIconVisibilityNever)) {
			icon = null;
		} else if (visibility.equals(ClearableEditText.ClearIconVisibilityAlways)) {
			icon = clearIcon;
		} else if (visibility.equals(ClearableEditText.ClearIconVisibilityEditing)) {
			// Reads the box's current text rather than s. For example, typing a shows the icon,
			// and deleting back to empty hides it.
			if (editText.getText().toString().equals("")) {
				icon = null;
			} else {
				icon = clearIcon;
			}
		} else if (visibility
				.equals(ClearableEditText.ClearIconVisibilityUnlessEditing)) {
			if (editText.getText().toString().equals("")) {
				icon = clearIcon;
			} else {
				icon = null;
			}
		}

		String position = ClearableEditText.ClearIconPositionRight;

		// Every change resets all four slots, with top and bottom set to null, and reuses the same
		// searchIcon so its bounds are kept.
		editText.setCompoundDrawables(searchIcon, null,
				ClearableEditText.ClearIconPositionRight.equals(position) ? icon : null, null);
	}

	/**
	 * The other two callbacks are empty; only onTextChanged reacts.
	 */
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void afterTextChanged(Editable s) {
	}

}
