/*
 * Sends text through a system chooser of apps that handle ACTION_SEND, and turns a
 * missing-activity failure into a WrappedException.
 */
package the.cool.mobile.android.intents;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import the.cool.mobile.android.WrappedException;

/** Lets the user choose an app to share a text with */
public class ShareHelper {
    public static void share(Activity activity, String chooserTitle, String title, String text) throws WrappedException {
        // Plain text is the default MIME type.
        shareWithType(activity, chooserTitle, title, text, "text/plain");
    }

    public static void shareWithType(Activity activity, String chooserTitle, String title, String text, String type) throws WrappedException {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The MIME type decides which apps the chooser lists.
        shareIntent.setType(type);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        // The title travels as the subject extra, next to the text.
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);

        try {
            activity.startActivity(Intent.createChooser(shareIntent, chooserTitle));
        } catch (ActivityNotFoundException anf) {
            throw new WrappedException(anf);
        }
    }
}
