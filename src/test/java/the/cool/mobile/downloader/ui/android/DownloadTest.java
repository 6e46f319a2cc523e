/*
 * Drives the add-to-download screen and the main screen against the local server that HostTest
 * runs. The add screen's request reaches the service as a started-service intent, and the download
 * ends saved in state 20 with the served bytes on disk. Failed downloads end in state 21, with an
 * error toast for each. Shared or viewed links prefill the address and file name. Launch extras
 * add a task through the bound service, and the service's notification leads on to the add screen.
 */
package the.cool.mobile.downloader.ui.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import the.cool.mobile.downloader.DownloadTask;
import the.cool.mobile.downloader.db.DefaultDownloadTask;
import the.cool.mobile.downloader.ui.android.adapter.DownloadAdapter;

public class DownloadTest extends HostTest {
	private AddToDownloadActivity addScreen(Intent intent) {
		return Robolectric.buildActivity(AddToDownloadActivity.class, intent).setup().get();
	}

	@Test
	public void addScreenDownloadsThroughBroadcastAndService() throws Exception {
		// A null intent gives the screen its default fields.
		AddToDownloadActivity add = addScreen(null);
		add.findViewById(R.id.buttonCancel).performClick();
		idle();
		assertTrue(add.isFinishing());
		// Cancel finishes the screen without starting the service.
		assertNull(shadowOf(app).getNextStartedService());

		add = addScreen(null);
		// The defaults are an address holding only the scheme and a path ending in a slash inside
		// the application's download directory.
		assertEquals("http://", text(add.getWindow().getDecorView(), R.id.editTextAddress));
		assertEquals(dir + "/", text(add.getWindow().getDecorView(), R.id.editTextFileName));
		String file = dir + "/f.bin";
		((EditText) add.findViewById(R.id.editTextAddress)).setText(url("/f.bin"));
		((EditText) add.findViewById(R.id.editTextFileName)).setText(file);
		// Adding finishes the screen and leaves a started-service intent behind, which
		// runStartedService then delivers to the service.
		add.findViewById(R.id.buttonAddToDownload).performClick();
		idle();
		assertTrue(add.isFinishing());
		runStartedService();
		DownloadTask task = service.getTaskList().getTask(0);
		// Waits for the task's database row to read 20, the finished state that the checks below
		// rely on.
		await(() -> savedState(task.getId()) == 20);
		// The written file must match all 100000 served bytes.
		assertArrayEquals(BODY, Files.readAllBytes(Paths.get(file)));
		assertEquals(100, task.getProgress());
		assertEquals(20, task.getState());
		assertEquals(0, service.getTaskList().getActiveCount());
	}

	@Test
	public void failedDownloadsEndCanceledWithErrorToast() throws Exception {
		launchMain(new Intent(app, MainActivity.class));
		// Three ways to fail: a path the server answers with 404, a loopback port that nothing
		// answers, and a served address paired with the bare relative file name f.bin.
		service.addTask(new DefaultDownloadTask(url("/missing"), dir + "/m.bin"));
		service.addTask(new DefaultDownloadTask("http://127.0.0.1:1/f.bin", dir + "/n.bin"));
		service.addTask(new DefaultDownloadTask(url("/f.bin"), "f.bin"));
		DownloadAdapter tasks = service.getTaskList();
		// There is one toast per failed task, so once three have been shown, every task has ended.
		await(() -> ShadowToast.shownToastCount() == 3);
		for (int i = 0; i < 3; i++) {
			assertEquals(21, tasks.getTask(i).getState());
		}
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download cancelled"));
	}

	@Test
	public void sharedOrViewedLinkFillsAddScreen() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, "a file").putExtra(Intent.EXTRA_TEXT, "http://h/a/my file.bin");
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h/b.bin?x=1"));
		for (Intent intent : new Intent[] {send, view}) {
			// Both the shared text and the viewed link must resolve to the add screen.
			assertEquals(AddToDownloadActivity.class.getName(),
					app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		}
		AddToDownloadActivity add = addScreen(send);
		assertEquals("http://h/a/my file.bin", text(add.getWindow().getDecorView(), R.id.editTextAddress));
		// The file name comes from the address's last segment and is URL-encoded, so the space
		// becomes +.
		assertEquals(dir + "/my+file.bin", text(add.getWindow().getDecorView(), R.id.editTextFileName));
		add = addScreen(view);
		assertEquals("http://h/b.bin?x=1", text(add.getWindow().getDecorView(), R.id.editTextAddress));
		// The query stays in the name, with ? and = encoded as %3F and %3D.
		assertEquals(dir + "/b.bin%3Fx%3D1", text(add.getWindow().getDecorView(), R.id.editTextFileName));
	}

	@Test
	public void launchExtrasAddTaskThroughBoundService() throws Exception {
		createService();
		String file = dir + "/g.bin";
		// The address and file name travel as extras in the launch intent, and the screen hands
		// them to the service as a new task at position 0.
		MainActivity main = launchMain(new Intent(app, MainActivity.class)
				.putExtra(AppConstants.EXTRA_URL, url("/g.bin")).putExtra(AppConstants.EXTRA_FILE_NAME, file));
		DownloadTask task = service.getTaskList().getTask(0);
		String finished = app.getString(R.string.msg_finished);
		// Waits until both the saved row reads 20 and the first row's status text shows the
		// finished message.
		await(() -> savedState(task.getId()) == 20 && finished.equals(text(row(main, 0), R.id.textViewStatus)));
		assertArrayEquals(BODY, Files.readAllBytes(Paths.get(file)));
	}

	@Test
	public void notificationOpensAddScreen() {
		createService();
		Notification notification = postedNotification();
		// The notification's content intent is replayed to open the main screen, which then starts
		// the add screen.
		MainActivity main = launchMain(shadowOf(notification.contentIntent).getSavedIntent());
		assertEquals(AddToDownloadActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
