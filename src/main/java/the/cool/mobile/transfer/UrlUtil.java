/*
 * Checks URL syntax only: null, empty and anything URI.create rejects fail, while relative strings
 * like a/b pass.
 */
package the.cool.mobile.transfer;

import java.net.URI;

public class UrlUtil {

	public static boolean isValidUrl(String url) {
		boolean result;

		if (url == null || url.length() == 0) {
			result = false;
		} else {
			try {
				URI.create(url);
				result = true;
			} catch (IllegalArgumentException exc) {
				result = false;
			}
		}

		return result;
	}
}
