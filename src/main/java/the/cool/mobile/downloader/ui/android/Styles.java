package the.cool.mobile.downloader.ui.android;

/**
 * This app's styleable arrays and attribute indexes that its library widgets read.
 */
public final class Styles {
	public static final int[] ClearableEditText = R.styleable.ClearableEditText;
	public static final int ClearableEditText_showSearchIcon = R.styleable.ClearableEditText_showSearchIcon;
}
