/*
 * Checks the download model without Android. A manager attached to a model runs the tasks added to
 * it, the model's active count follows each task's state until the task is removed, progress
 * becomes a percentage of a known total, task keys compare by id, and addresses are checked for
 * syntax.
 */
package the.cool.mobile.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import the.cool.mobile.downloader.db.DefaultDownloadTask;
import the.cool.mobile.transfer.UrlUtil;

public class ModelTest {
	@Test
	public void managerRunsAddedTasksAndModelCountsActiveOnes() throws Exception {
		// A manager needs a model, so null is rejected.
		assertThrows(IllegalArgumentException.class, () -> new DownloadManager(1, null));
		DownloadModel model = new DownloadModel();
		new DownloadManager(1, model);
		// Nothing answers on loopback port 1 here, so the download fails and the task must end in
		// state 21.
		DefaultDownloadTask task = new DefaultDownloadTask("http://127.0.0.1:1/a.bin", "no-folder.bin");
		model.addTask(task);
		// Polls at most 250 times at 20 ms each, about 5 s, until the task has failed and no task
		// counts as active.
		for (int i = 0; i < 250 && (task.getState() != 21 || model.getActiveCount() != 0); i++) {
			Thread.sleep(20);
		}
		assertEquals(21, task.getState());
		assertEquals(0, model.getActiveCount());
		// Moving the task back to state 10 makes it count as active again, so the model follows
		// state changes as they happen.
		task.setState(10);
		assertEquals(1, model.getActiveCount());
		model.removeTask(task);
		assertEquals(0, model.size());
		assertEquals(0, model.getActiveCount());
		// Once removed, the task's state changes no longer reach the model's count.
		task.setState(10);
		assertEquals(0, model.getActiveCount());
	}

	@Test
	public void progressIsPercentOfKnownTotal() {
		DefaultDownloadTask task = new DefaultDownloadTask("http://h/a", "/tmp/a");
		// 512 of 2048 bytes is 25 percent.
		task.onProgress(512, 2048);
		assertEquals(25, task.getProgress());
		// An unknown total (-1) leaves the last percentage unchanged at 25.
		task.onProgress(4096, -1);
		assertEquals(25, task.getProgress());
	}

	@Test
	public void taskKeysAreEqualById() {
		assertEquals(new TaskKey(3), new TaskKey(3));
		assertEquals(new TaskKey(3).hashCode(), new TaskKey(3).hashCode());
		assertNotEquals(new TaskKey(3), new TaskKey(4));
		// A Long holding the same number is not a TaskKey, so the two are not equal.
		assertNotEquals(new TaskKey(3), Long.valueOf(3));
	}

	@Test
	public void urlsAreCheckedForSyntax() {
		assertFalse(UrlUtil.isValidUrl(null));
		assertFalse(UrlUtil.isValidUrl(""));
		// A space makes the address invalid.
		assertFalse(UrlUtil.isValidUrl("http://h/a b"));
		assertTrue(UrlUtil.isValidUrl("http://h/a.bin"));
	}
}
