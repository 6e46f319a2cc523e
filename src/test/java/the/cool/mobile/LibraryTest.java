/*
 * Runs Robolectric checks of the library pieces the downloader uses: the clearable address field,
 * the leveled logger, analytics hits, the intent helpers that fail when no app answers, and the
 * task database. Every test builds what it needs from the test application. activity() gives a
 * fully set-up add-to-download screen, whose layout holds the clearable field and whose context
 * the toast logger needs. The analytics test reads back the hits that the application's tracker
 * keeps in sending order.
 */
package the.cool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.a.a.a.p;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import the.cool.mobile.android.WrappedException;
import the.cool.mobile.android.feedback.LogcatLogger;
import the.cool.mobile.android.feedback.ToastLogger;
import the.cool.mobile.android.intents.Analytics;
import the.cool.mobile.android.intents.FileOpener;
import the.cool.mobile.android.intents.OpenFileException;
import the.cool.mobile.android.intents.ShareHelper;
import the.cool.mobile.android.widget.ClearableEditText;
import the.cool.mobile.downloader.db.DefaultDownloadTask;
import the.cool.mobile.downloader.db.TaskDbHelper;
import the.cool.mobile.downloader.ui.android.AddToDownloadActivity;
import the.cool.mobile.downloader.ui.android.R;
import the.cool.mobile.logging.Log2;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Activity activity() {
		// setup() runs create, start, postCreate, resume and visible, so the views are inflated
		// and attached before any test finds them.
		return Robolectric.buildActivity(AddToDownloadActivity.class).setup().get();
	}

	private void touchUp(TextView field, float x) {
		// A release event at the given x and a fixed y of 10. The tests vary only x, because the
		// field clears on a release near its right edge, where the icon sits.
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
	}

	@Test
	public void clearableEditTextShowsIconClearsAndConsumesEnter() {
		ClearableEditText field = (ClearableEditText) activity().findViewById(R.id.editTextAddress);
		// Index 2 of the compound drawables is the right-hand one. The screen opens with text
		// already in the field, so the clear icon shows.
		assertNotNull(field.getCompoundDrawables()[2]);
		field.setText("");
		assertNull(field.getCompoundDrawables()[2]);
		field.setText("http://h/a.bin");
		// A 400 px wide layout gives the touch points meaning: x = 5 is at the far left and leaves
		// the text alone, while x = 395 lands inside the right-hand icon and clears it.
		field.layout(0, 0, 400, 60);
		touchUp(field, 5);
		assertEquals("http://h/a.bin", field.getText().toString());
		touchUp(field, 395);
		assertEquals("", field.getText().toString());
		assertNull(field.getCompoundDrawables()[2]);
		TextView.OnEditorActionListener enter = shadowOf(field).getOnEditorActionListener();
		// An Enter key-down sent with IME_NULL is consumed (true), while a Done action is passed
		// on (false).
		assertTrue(enter.onEditorAction(field, EditorInfo.IME_NULL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
		assertFalse(enter.onEditorAction(field, EditorInfo.IME_ACTION_DONE, null));
	}

	@Test
	public void log2PassesLevelBitsAndToastsErrors() {
		// With this mask, verbose and debug are dropped and warn and error get through, as the two
		// entries read back below show. The entries are found under this test class's name as
		// their tag.
		Log2.setLogger(new LogcatLogger(24));
		Log2.verbose("v");
		Log2.debug("d");
		Log2.warn("w");
		// A null message is still logged, as the text "(null)".
		Log2.error(null);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LibraryTest");
		assertEquals(2, logs.size());
		assertEquals(Log.WARN, logs.get(0).type);
		assertEquals("(null)", logs.get(1).msg);
		Log2.setLogger(new ToastLogger(activity(), 0));
		Log2.error("failed");
		// Runs the pending main-looper work so the toast has been shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("failed", ShadowToast.getTextOfLatestToast());
		// The count is still two because the toast logger writes no logcat entry of its own.
		assertEquals(2, ShadowLog.getLogsForTag("LibraryTest").size());
	}

	@Test
	public void analyticsSendsHitsAndTracksOnlyActivities() {
		Analytics analytics = new Analytics(app);
		analytics.sendScreenView("Screen");
		analytics.sendClassEvent("click", "button", 1);
		analytics.sendException(new IllegalStateException("broken"), true);
		// Three sends give three hits, in order: the screen name under &cd, the event's values
		// (the number 1 as "1"), and the exception's description under &exd.
		List<Map<String, String>> hits = p.a(app).hits;
		assertEquals(3, hits.size());
		assertEquals("Screen", hits.get(0).get("&cd"));
		assertTrue(hits.get(1).values().containsAll(Arrays.asList("click", "button", "1")));
		assertTrue(hits.get(2).get("&exd").contains("broken"));
		// This Analytics was built on the application, not an activity, so both tracking calls
		// reject it with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, analytics::startTracking);
		assertThrows(IllegalArgumentException.class, analytics::stopTracking);
	}

	@Test
	public void openerAndShareFailWhenNoAppTakesTheIntent() {
		Activity activity = activity();
		// Makes starting an activity fail when no activity resolves the intent. Each helper must
		// turn that failure into its own exception type.
		shadowOf(app).checkActivities(true);
		assertThrows(OpenFileException.class, () -> FileOpener.openFile(activity, "/sdcard/a.pdf"));
		assertThrows(WrappedException.class, () -> ShareHelper.share(activity, "Share", "title", "text"));
	}

	@Test
	public void taskDbHelperInsertsUpdatesDeletesAndReads() {
		TaskDbHelper db = new TaskDbHelper(app);
		db.open();
		DefaultDownloadTask a = new DefaultDownloadTask("http://h/a", "/d/a");
		DefaultDownloadTask b = new DefaultDownloadTask("http://h/b", "/d/b");
		DefaultDownloadTask c = new DefaultDownloadTask("http://h/c", "/d/c");
		for (DefaultDownloadTask task : Arrays.asList(a, b, c)) {
			// insertTask returns the new row id, and afterwards the task holds that same id.
			assertEquals(db.insertTask(task), task.getId());
		}
		a.setState(20);
		a.setProgress(100);
		assertEquals(1, db.updateTask(a));
		assertEquals(1, db.deleteTask(b.getId()));
		// A second delete of the same id finds no row and reports 0.
		assertEquals(0, db.deleteTask(b.getId()));
		List<?> all = db.getAllTasks();
		// Only a and c remain, in insertion order, and they compare equal to the objects as last
		// updated (a with state 20 and progress 100).
		assertEquals(Arrays.asList(a, c), all);
		// An empty list deletes nothing; passing the two remaining rows removes both, leaving the
		// table empty.
		assertEquals(0, db.deleteTasks(new ArrayList<Object>()));
		assertEquals(2, db.deleteTasks(all));
		assertTrue(db.getAllTasks().isEmpty());
	}
}
