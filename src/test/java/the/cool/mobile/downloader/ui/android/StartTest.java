package the.cool.mobile.downloader.ui.android;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import the.cool.mobile.downloader.db.DefaultDownloadTask;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherShowsServiceTasksAndAd() throws Exception {
		DownloaderService service = Robolectric.buildService(DownloaderService.class).create().get();
		service.addTask(new DefaultDownloadTask("http://127.0.0.1/a.bin", "/tmp/a.bin"));
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(AppConstants.PACKAGE, DownloaderService.class.getName()), service.onBind(null));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.listViewDownloads);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals("http://127.0.0.1/a.bin", ((TextView) list.getChildAt(0).findViewById(R.id.textViewUrl)).getText().toString());
		LinearLayout ad = (LinearLayout) activity.findViewById(R.id.LinearLayoutAd);
		assertEquals(AdView.class, ad.getChildAt(0).getClass());
	}
}
