package the.cool.mobile.downloader.ui.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import the.cool.mobile.downloader.db.DefaultDownloadTask;
import the.cool.mobile.downloader.db.TaskDbHelper;

/** Does the host's part: a local HTTP server, the service's start and binding. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	static final byte[] BODY = new byte[100000];
	static HttpServer server;
	final Application app = RuntimeEnvironment.getApplication();
	final String dir = ((DownloaderApplication) app).getDownloadDir();
	ServiceController<DownloaderService> serviceController;
	ActivityController<MainActivity> mainController;
	DownloaderService service;
	TaskDbHelper db;

	/** Serves BODY for paths ending in .bin, 404 for the others. */
	@BeforeClass
	public static void serve() throws Exception {
		new Random(1).nextBytes(BODY);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().endsWith(".bin");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? BODY.length : -1);
			if (found) {
				exchange.getResponseBody().write(BODY);
			}
			exchange.close();
		});
		server.start();
	}

	@AfterClass
	public static void stopServing() {
		server.stop(0);
	}

	static String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Creates the service and registers its binder, as the host does before an activity binds it. */
	DownloaderService createService() {
		serviceController = Robolectric.buildService(DownloaderService.class).create();
		service = serviceController.get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, DownloaderService.class), service.onBind(null));
		return service;
	}

	/** Delivers the next started-service intent to the service, created first if need be. */
	void runStartedService() {
		if (service == null) {
			createService();
		}
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull(started);
		serviceController.withIntent(started).startCommand(0, 1);
	}

	/** Launches the main screen; the service it starts is started before it connects. */
	MainActivity launchMain(Intent intent) {
		if (service == null) {
			createService();
		}
		mainController = Robolectric.buildActivity(MainActivity.class, intent).create();
		// Robolectric lists the binding after the start among the started services.
		assertEquals(2, shadowOf(app).getAllStartedServices().size());
		runStartedService();
		shadowOf(app).clearStartedServices();
		mainController.start().postCreate(null).resume().visible();
		idle();
		return mainController.get();
	}

	/** The service's notification as the notification manager holds it. */
	Notification postedNotification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(AppConstants.NOTIFY_ID_UPDATE_ALL);
	}

	/** The list row at a position, as the host laid it out. */
	static View row(MainActivity activity, int position) {
		idle();
		return activity.listView.getChildAt(position);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	int savedState(long id) {
		if (db == null) {
			db = new TaskDbHelper(app);
			db.open();
		}
		for (Object task : db.getAllTasks()) {
			if (((DefaultDownloadTask) task).getId() == id) {
				return ((DefaultDownloadTask) task).getState();
			}
		}
		return -1;
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(20);
		}
		idle();
		assertTrue(done.getAsBoolean());
	}
}
