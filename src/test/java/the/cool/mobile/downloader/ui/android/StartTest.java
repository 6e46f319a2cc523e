/*
 * Opens the main screen from a bare launcher intent with one task already in the service. It then
 * checks that the list has room beside the ad slot, that the row shows the task's address, that
 * the slot holds an ad view, and that a screen view named Main was recorded.
 */
package the.cool.mobile.downloader.ui.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import com.google.a.a.a.p;
import com.google.ads.AdView;

import org.junit.Test;

import the.cool.mobile.downloader.db.DefaultDownloadTask;

public class StartTest extends HostTest {
	@Test
	public void launcherShowsServiceTasksAndAd() throws Exception {
		// Only the row's address text is checked, so nothing needs to be served at this address.
		createService().addTask(new DefaultDownloadTask("http://127.0.0.1/a.bin", "/tmp/a.bin"));
		MainActivity activity = launchMain(new Intent(Intent.ACTION_MAIN));
		// As the host laid the screen out: the ad leaves the list its room.
		assertTrue(activity.listView.getHeight() > 0);
		assertEquals("http://127.0.0.1/a.bin", text(row(activity, 0), R.id.textViewUrl));
		LinearLayout ad = (LinearLayout) activity.findViewById(R.id.LinearLayoutAd);
		assertEquals(AdView.class, ad.getChildAt(0).getClass());
		// The application's tracker must hold a screen-view hit with "Main" under &cd.
		assertTrue(p.a(app).hits.stream().anyMatch(hit -> "Main".equals(hit.get("&cd"))));
	}
}
