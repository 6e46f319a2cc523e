/*
 * Holds the shared intent-extra keys, the package name used to address DownloaderService, and the
 * single id under which the service notification is both posted and cancelled.
 */
package the.cool.mobile.downloader.ui.android;

public final class AppConstants {
	public static final String PACKAGE = "the.cool.mobile.downloader.ui.android";

	public static final String EXTRA_URL   = "url";
	public static final String EXTRA_FILE_NAME = "file.name";
	public static final String EXTRA_SHOW_ADD_DIALOG = "launch.from.notify";

	public static final int NOTIFY_ID_UPDATE_ALL = 12345;
}
