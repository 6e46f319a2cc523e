/*
 * Shows a preference screen built from the preferences XML resource; the platform keeps the values
 * the user picks there in the app's default shared preferences.
 */
package the.cool.mobile.downloader.ui.android;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen; BootCompletedReceiver reads its start-on-boot checkbox.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come after super.onCreate, which sets up the activity that the preferences
        // attach to.
        addPreferencesFromResource(R.xml.preferences);
    }
}
