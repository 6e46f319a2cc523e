package the.cool.mobile.downloader.ui.android;

/**
 * The styleable arrays of this app that its library widgets read.
 */
public final class Styles {
	public static final int[] ClearableEditText = R.styleable.ClearableEditText;
}
