package the.cool.mobile.android.intents;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

import the.cool.mobile.logging.Log2;

/**
 * Launches an intent that lets the user choose an app to open a file
 * depending on its type
 */
public class FileOpener {
	public static void openFile(Context context, String fileName) throws OpenFileException {
		String fileExt = "";
		int extInd = fileName.lastIndexOf('.');
		// A leading dot gives no extension; report.pdf and REPORT.PDF give pdf, archive.tar.gz gives
		// gz, and a trailing dot gives an empty one.
		if (extInd > 0) {
			fileExt = fileName.substring(extInd + 1).toLowerCase(Locale.US);
		}
		Log2.verbose(String.format("fileExt=[%s]", fileExt));

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Required when the context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(
				Uri.fromFile(new File(fileName)),
				MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			// Thrown when no installed app can view this file.
			throw new OpenFileException(anfe);
		}
	}
}
