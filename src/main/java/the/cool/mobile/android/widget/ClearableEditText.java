package the.cool.mobile.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import the.cool.mobile.downloader.ui.android.Styles;

/**
 * Text box with a right-side clear icon, shown only while the box has text, and an optional left
 * search icon.
 */
public class ClearableEditText extends EditText {

	/**
	 * When to show the clear icon in the text box.
	 */
	static final String ClearIconVisibilityNever = "never";
	static final String ClearIconVisibilityAlways = "always";
	static final String ClearIconVisibilityEditing = "editing";
	static final String ClearIconVisibilityUnlessEditing = "unlessEditing";

	/**
	 * On which side of the text box to place the clear icon.
	 */
	static final String ClearIconPositionLeft = "left";
	static final String ClearIconPositionRight = "right";

	/**
	 * Whether to show an additional search icon to the left of the text box.
	 */
	private boolean showSearchIcon;

	public ClearableEditText(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// Visibility and position are fixed here; the touch listener and watcher repeat the same
		// values and must stay in step.
		final String clearIconVisibility = ClearIconVisibilityEditing;
		final String clearIconPosition = ClearIconPositionRight;

		TypedArray styledAttrs = context.obtainStyledAttributes(
				attrs, Styles.ClearableEditText);
		final int count = styledAttrs.getIndexCount();
		// Only showSearchIcon is read; any other index is ignored.
		for (int i = 0; i < count; ++i)
		{
			int attr = styledAttrs.getIndex(i);
			switch (attr) {
			case Styles.ClearableEditText_showSearchIcon:
				showSearchIcon = styledAttrs.getBoolean(attr, false);
				break;
			}
		}
		// Must come after every read from the array.
		styledAttrs.recycle();

		// Before Ice Cream Sandwich the platform edit text background is set explicitly.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setBackgroundResource(android.R.drawable.edit_text);
		}

		this.setOnEditorActionListener(new EnterKeyListener(this));

		// Prepare drawables for its different use cases later on.
		final Drawable clearIcon = getResources()
				.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// setCompoundDrawables draws nothing without bounds, so the shared clear icon gets its
		// natural size here once.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		// never
		Drawable never = null;
		// always
		Drawable always = clearIcon;
		// editing
		Drawable editing = null;
		// unlessEditing
		Drawable unlessEditing = clearIcon;

		// The initial clear icon is chosen as for an empty text box.
		final String initialText = "";

		Drawable rightIcon = null;

		if (clearIconVisibility.equals(ClearIconVisibilityNever)) {
			// Show no clear icon.
			rightIcon = never;
		} else if (clearIconVisibility.equals(ClearIconVisibilityAlways)) {
			// Keep on displaying the clear icon.
			rightIcon = always;
		} else if (clearIconVisibility.equals(ClearIconVisibilityEditing)) {
			// The box starts empty, so in editing mode no clear icon is shown at first.
			if (initialText.equals("")) {
				rightIcon = editing;
			} else {
				rightIcon = always;
			}
		} else if (clearIconVisibility
				.equals(ClearIconVisibilityUnlessEditing)) {
			if (initialText.equals("")) {
				rightIcon = unlessEditing;
			} else {
				rightIcon = null;
			}
		}

		final Drawable searchIcon = getResources().getDrawable(
				android.R.drawable.ic_search_category_default);
		if (showSearchIcon) {
			// The search icon takes the clear icon's size, so both sides match.
			searchIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		} else {
			// Zero-width icon when no search icon is shown.
			searchIcon.setBounds(0, 0, 0, clearIcon.getIntrinsicHeight());
		}
		// The left slot always holds the search icon, even at zero width when hidden.
		setCompoundDrawables(searchIcon, null,
				clearIconPosition.equals(ClearIconPositionRight) ? rightIcon : null, null);

		// The listeners reuse these drawables, so their bounds carry over.
		this.setOnTouchListener(new ClearIconTouchListener(this, clearIcon, searchIcon));
		this.addTextChangedListener(new ClearIconWatcher(this, clearIcon, searchIcon));
	}

	/**
	 * Resizes the search icon in the left slot as the constructor does; the listeners hold the
	 * same drawable, so the new bounds carry over.
	 */
	public void setShowSearchIcon(boolean showSearchIcon) {
		this.showSearchIcon = showSearchIcon;
		final Drawable clearIcon = getResources()
				.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		Drawable[] icons = getCompoundDrawables();
		icons[0].setBounds(0, 0, showSearchIcon ? clearIcon.getIntrinsicWidth() : 0, clearIcon.getIntrinsicHeight());
		setCompoundDrawables(icons[0], icons[1], icons[2], icons[3]);
	}
}
