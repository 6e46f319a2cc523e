/*
 * Checks the main screen against a service filled with tasks in chosen states. Rows are marked by
 * click, by checkbox or by menu, and marked rows are deleted from the list and the database. The
 * row menu opens, shares or deletes a finished file but refuses a task that is still downloading.
 * The tests also cover tasks saved before the service starts, the start-on-boot setting, the back
 * and exit keys, and the progress display across pause and resume. A task's isPaused reads as its
 * mark in the list.
 */
package the.cool.mobile.downloader.ui.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import the.cool.mobile.downloader.db.DefaultDownloadTask;
import the.cool.mobile.downloader.db.TaskDbHelper;
import the.cool.mobile.downloader.ui.android.adapter.DownloadAdapter;

public class MainScreenTest extends HostTest {
	/** Adds tasks with these states to a new service, then opens the main screen. */
	private MainActivity mainWithTasks(int... states) throws Exception {
		// A new service for each call, so the only tasks listed are those added below.
		createService();
		for (int state : states) {
			DefaultDownloadTask task = new DefaultDownloadTask(url("/t.bin"), dir + "/t" + state + ".pdf");
			service.addTask(task);
			// The state is set after adding, so the task holds the requested state when the screen
			// opens.
			task.setState(state);
		}
		return launchMain(new Intent(app, MainActivity.class));
	}

	private boolean checked(MainActivity main, int position) {
		return ((CheckBox) row(main, position).findViewById(R.id.checkBoxItem)).isChecked();
	}

	/** Opens the row's menu with its button and picks an item. */
	private void rowMenu(MainActivity main, int position, int item) {
		// The row's button opens a dialog listing items, and item 0 is open, 1 is share and 2 is
		// delete.
		row(main, position).findViewById(R.id.buttonView).performClick();
		idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		idle();
	}

	@Test
	public void savedTasksAreListedAndDownloadingOnesCanceled() {
		TaskDbHelper saved = new TaskDbHelper(app);
		saved.open();
		DefaultDownloadTask running = new DefaultDownloadTask(url("/r.bin"), dir + "/r.bin");
		running.setState(10);
		running.setProgress(40);
		saved.insertTask(running);
		saved.insertTask(new DefaultDownloadTask(url("/s.bin"), dir + "/s.bin"));
		// Closed before the service opens its own helper on the same database.
		saved.closeDatabase();

		// The service loads the saved rows when it is created.
		DownloadAdapter tasks = createService().getTaskList();
		assertEquals(2, tasks.size());
		// The row saved as downloading (state 10, 40 percent) comes back canceled (21) with its
		// progress reset to 0, while the other keeps state 0.
		assertEquals(21, tasks.getTask(0).getState());
		assertEquals(0, tasks.getTask(0).getProgress());
		assertEquals(0, tasks.getTask(1).getState());
		Notification notification = postedNotification();
		assertEquals("Downloader is running", shadowOf(notification).getContentTitle());
		// The notification counts no active downloads, since the running task was canceled on
		// load.
		assertEquals("0 active downloads", shadowOf(notification).getContentText());
	}

	@Test
	public void rowsAreCheckedSelectedAndDeleted() throws Exception {
		// Three rows: finished (20), new (0) and canceled (21).
		MainActivity main = mainWithTasks(20, 0, 21);
		DownloadAdapter tasks = service.getTaskList();
		// Clicking a row marks its task and ticks the row's checkbox; clicking the checkbox again
		// clears the mark.
		main.listView.performItemClick(row(main, 1), 1, 1);
		assertTrue(tasks.getTask(1).isPaused());
		assertTrue(checked(main, 1));
		row(main, 1).findViewById(R.id.checkBoxItem).performClick();
		assertFalse(tasks.getTask(1).isPaused());

		// Selecting completed marks only task 0, the one in state 20.
		shadowOf(main).clickMenuItem(R.id.menu_select_completed);
		assertTrue(tasks.getTask(0).isPaused() && checked(main, 0));
		assertFalse(tasks.getTask(1).isPaused() || tasks.getTask(2).isPaused());
		// Binds position 1 into the row view made for position 0. Task 0 must keep its mark, so
		// reusing a view does not change the task it was last bound to.
		main.listView.getAdapter().getView(1, main.listView.getAdapter().getView(0, null, main.listView), main.listView);
		assertTrue(tasks.getTask(0).isPaused());
		shadowOf(main).clickMenuItem(R.id.menu_select_none);
		assertFalse(tasks.getTask(0).isPaused() || checked(main, 0));

		// Marks rows 0 and 2, so deleting leaves only task 1.
		main.listView.performItemClick(row(main, 0), 0, 0);
		main.listView.performItemClick(row(main, 2), 2, 2);
		long kept = tasks.getTask(1).getId();
		shadowOf(main).clickMenuItem(R.id.menu_delete_from_list);
		idle();
		assertEquals(1, tasks.size());
		assertEquals(kept, tasks.getTask(0).getId());
		assertEquals(1, main.listView.getCount());
		// The kept task's row is still saved with state 0, and it is the only row left.
		assertEquals(0, savedState(kept));
		assertEquals(1, db.getAllTasks().size());
	}

	@Test
	public void rowMenuOpensSharesAndDeletes() throws Exception {
		// Maps pdf to a MIME type so that opening t20.pdf yields a typed view intent.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
		MainActivity main = mainWithTasks(20, 10);
		rowMenu(main, 0, 0);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(dir + "/t20.pdf", view.getData().getPath());
		// Opening a task still downloading (state 10) starts nothing and shows a toast instead.
		rowMenu(main, 1, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(app.getString(R.string.msg_can_view_only_finished_item), ShadowToast.getTextOfLatestToast());

		rowMenu(main, 0, 1);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The share subject puts a fixed prefix before the file's name.
		assertEquals("[Downloader] Check out t20.pdf", send.getStringExtra(Intent.EXTRA_SUBJECT));

		long finished = service.getTaskList().getTask(0).getId();
		// A long click brings up the same item list; item 2 is delete.
		row(main, 1).performLongClick();
		idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		idle();
		assertEquals(2, service.getTaskList().size());
		// A row that is still downloading is refused deletion, so the list keeps both rows.
		assertEquals("Item can't be deleted while downloading.", ShadowToast.getTextOfLatestToast());
		rowMenu(main, 0, 2);
		assertEquals(1, service.getTaskList().size());
		assertEquals(10, service.getTaskList().getTask(0).getState());
		// Deleting the finished row removes it from the list and its saved row from the database
		// (-1 means not found).
		assertEquals(-1, savedState(finished));
	}

	@Test
	public void settingsStartServiceOnBoot() throws Exception {
		MainActivity main = mainWithTasks();
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		Intent open = shadowOf(main).getNextStartedActivity();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
		CheckBoxPreference onBoot = (CheckBoxPreference) settings.findPreference(app.getString(R.string.key_start_service_on_boot));
		// The checkbox starts unchecked, so the boot broadcast below starts no service.
		assertFalse(onBoot.isChecked());
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertNull(shadowOf(app).getNextStartedService());
		// Once it is checked, the same broadcast starts the service.
		onBoot.setChecked(true);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals(DownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void exitStopsServiceAndBackMovesTaskToBack() throws Exception {
		MainActivity main = mainWithTasks();
		// Back is consumed and moves the task to the background without finishing the screen.
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shadowOf(main).isTaskMovedToBack());
		assertFalse(main.isFinishing());
		// Exit stops the service and finishes the screen.
		shadowOf(main).clickMenuItem(R.id.menu_exit);
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertTrue(main.isFinishing());
	}

	@Test
	public void progressWaitsWhilePausedAndRefreshesOnResume() throws Exception {
		MainActivity main = mainWithTasks(10);
		DefaultDownloadTask task = (DefaultDownloadTask) service.getTaskList().getTask(0);
		task.setProgress(30);
		idle();
		assertEquals("Downloading...30%", text(row(main, 0), R.id.textViewStatus));
		// While the screen is paused, progress changes are not drawn, so the bar stays at 30.
		mainController.pause();
		task.setProgress(60);
		idle();
		assertEquals(30, ((ProgressBar) row(main, 0).findViewById(R.id.progressBarDownload)).getProgress());
		// Resuming redraws the row with the task's current progress, 60.
		mainController.resume();
		idle();
		assertEquals(60, ((ProgressBar) row(main, 0).findViewById(R.id.progressBarDownload)).getProgress());
		assertEquals("Downloading...60%", text(row(main, 0), R.id.textViewStatus));
	}
}
