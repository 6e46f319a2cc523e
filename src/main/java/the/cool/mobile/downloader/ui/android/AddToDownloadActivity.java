/*
 * Form screen where the user enters a download address and a target path, prefilled from the
 * intent that opened it. onCreate first sets defaults, then overrides them from shared text
 * (subject plus text extras), and finally from the intent's data URI, so the data URI wins when
 * both are present. The add button passes both fields to DownloaderApplication.addDownload, which
 * broadcasts the request, and both buttons close the screen. Analytics screen tracking runs
 * between onStart and onStop.
 */
package the.cool.mobile.downloader.ui.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.net.URLEncoder;

import the.cool.mobile.android.feedback.ToastLogger;
import the.cool.mobile.android.intents.Analytics;
import the.cool.mobile.logging.Log2;

public class AddToDownloadActivity extends ActionBarActivity implements View.OnClickListener {
	
	private DownloaderApplication app;
	private EditText addressField;
	private EditText fileNameField;
	private Analytics analytics;
	
	/**
	 * Puts the caret after the last character so the user can append to the prefilled text.
	 */
	private void moveCursorToEnd(EditText e) {
		int pos = e.getText().length();
		e.setSelection(pos);
	}
	
	private void fillFields(String url) {
		addressField.setText(url);
		fileNameField.setText(String.format("%s/%s", app.getDownloadDir(), URLEncoder.encode(app.getFileName(url))));
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.buttonCancel:
			finish();
			break;

		case R.id.buttonAddToDownload:
			DownloaderApplication application = (DownloaderApplication) getApplication();
			// Both fields are passed exactly as typed, with no checks in this method.
			application.addDownload(addressField.getText().toString(), fileNameField.getText().toString());
			finish();
			break;	
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_dialog);
		
		// From here on, Log2 output goes through a ToastLogger bound to this activity.
		Log2.setLogger(new ToastLogger(this, 0));
		analytics = new Analytics(this);
		
		addressField = (EditText)findViewById(R.id.editTextAddress);
		fileNameField = (EditText)findViewById(R.id.editTextFileName);
		Button buttonDownloadAdd = (Button)findViewById(R.id.buttonAddToDownload);
		buttonDownloadAdd.setOnClickListener(this);
		
		Button buttonCancel = (Button)findViewById(R.id.buttonCancel);
		buttonCancel.setOnClickListener(this);

		app = (DownloaderApplication)getApplication();

		// These defaults remain when the launch intent supplies no URL.
		addressField.setText("http://");
		fileNameField.setText(app.getDownloadDir() + "/");
		
		Intent launchIntent = getIntent();
		if (launchIntent != null) {
			Log2.verbose(String.format("intent=[%s]", launchIntent));
			
			Bundle bundle = launchIntent.getExtras();
			
			if (bundle != null) {
				Log2.verbose(String.format("bundle=[%s]", bundle));
				// A share is used only if it carries both subject and text. The text is taken as
				// the URL, and the subject is only logged.
				if (bundle.containsKey(Intent.EXTRA_SUBJECT)
					&& bundle.containsKey(Intent.EXTRA_TEXT)) {
					String subject = bundle.getString(Intent.EXTRA_SUBJECT);
					String url = bundle.getString(Intent.EXTRA_TEXT);
					Log2.debug(String.format("url=[%s]", url));
					Log2.debug(String.format("subject=[%s]", subject));
					
					if (url != null) {
						fillFields(url);
					}
				}
			}
			
			// This runs after the extras check, so a data URI overwrites fields that were filled
			// from shared text.
			if (launchIntent.getData() != null) {
				fillFields(launchIntent.getDataString());
			}
		}
		
		moveCursorToEnd(addressField);
		moveCursorToEnd(fileNameField);
	}
	
    @Override
    protected void onStart() {
        super.onStart();
        analytics.setLogLevel();
        analytics.startTracking();
        analytics.sendScreenView("AddToDownload");
    }

    @Override
    protected void onStop() {
        super.onStop();
        analytics.stopTracking();
    }
}
