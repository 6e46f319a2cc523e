/*
 * Stand-in for the support library's obfuscated activity base, which no registry here serves:
 * a plain Activity.
 */
package android.support.v7.app;

import android.app.Activity;

public class e extends Activity {
}
