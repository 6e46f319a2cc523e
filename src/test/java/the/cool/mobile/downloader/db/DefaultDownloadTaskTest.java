package the.cool.mobile.downloader.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DefaultDownloadTaskTest {
	@Test
	public void progressIsPercentOfKnownTotal() {
		DefaultDownloadTask task = new DefaultDownloadTask("http://h/a", "/tmp/a");
		task.onProgress(512, 2048);
		assertEquals(25, task.getProgress());
		task.onProgress(4096, -1);
		assertEquals(25, task.getProgress());
	}
}
