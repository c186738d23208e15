/*
 * Checks the Application's start work: logging the app's open and its install, storing the config
 * fetched from the server, and filling device fields in UserInfo. That work runs in the background
 * after onCreate. Before each test the stored preferences are polled until both the install flag
 * and the download link are present. Two tests then call onCreate again by hand to see what a
 * second start does.
 */
package com.jaldetix.thisiswar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Build;
import android.preference.PreferenceManager;

import example.publisher.PublisherServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import vn.soha.game.sdk.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	private UserInfo app;

	@BeforeClass
	public static void startServer() throws Exception {
		PublisherServer.start();
	}

	/** The app as Android started it, once its background work (install log, config) is done. */
	@Before
	public void awaitStart() throws Exception {
		app = (UserInfo) RuntimeEnvironment.getApplication();
		// 500 polls of 20 ms give up after 10 seconds; the test then goes on, and its own
		// assertions report what is missing.
		for (int i = 0; i < 500 && (Utils.getString(app, "log_install_app") == null
				|| Utils.getString(app, "http://sohacorp.vn/mysoha") == null); i++) {
			Thread.sleep(20);
		}
	}

	@Test
	public void startLogsOpenAndInstallAndStoresConfig() {
		assertNotNull(PreferenceManager.getDefaultSharedPreferences(app).getString("log_open_app", null));
		assertEquals("1", Utils.getString(app, "log_install_app"));
		assertEquals("example.mysoha", Utils.getString(app, "vcc.com.sohagame"));
		assertEquals("example.mysoha.LoginActivity", Utils.getString(app, "vcc.com.sohagame.LoginActivity"));
		assertEquals("http://sdk.publisher.example/mysoha/download", Utils.getString(app, "http://sohacorp.vn/mysoha"));
		assertEquals(Build.MODEL, UserInfo.MODEL);
		assertEquals("Android " + Build.VERSION.RELEASE, UserInfo.osName);
		assertNotEquals("not", UserInfo.OpenUDID);
	}

	@Test
	public void secondStartLogsNothingAgain() throws Exception {
		String openUdid = UserInfo.OpenUDID;
		ShadowLog.clear();
		app.onCreate();
		// A fixed wait gives any logging from the second start time to appear before the logs are
		// checked.
		Thread.sleep(200);

		assertEquals(openUdid, UserInfo.OpenUDID);
		assertTrue(ShadowLog.getLogsForTag("LogStat").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("SohaCorpCpi").isEmpty());
	}

	@Test
	public void configServerDownGivesUpAfterThreeRetries() throws Exception {
		// Clearing the stored package name makes this start fetch the config again.
		Utils.saveString(app, "vcc.com.sohagame", null);
		PublisherServer.stop();
		try {
			ShadowLog.clear();
			app.onCreate();
			// Four ServiceHelper lines are the first try plus three retries; the loop stops as
			// soon as four have arrived.
			for (int i = 0; i < 500 && ShadowLog.getLogsForTag("ServiceHelper").size() < 4; i++) {
				Thread.sleep(20);
			}
			// The extra wait would catch a fifth attempt, which the exact count of 4 then rejects.
			Thread.sleep(200);
		} finally {
			PublisherServer.start();
		}
		assertEquals(4, ShadowLog.getLogsForTag("ServiceHelper").size());
		assertNull(Utils.getString(app, "vcc.com.sohagame"));
	}
}
