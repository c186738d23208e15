/*
 * Drives the app's entry points other than the launcher one at a time: the alarm broadcast, the
 * SofaLogin activity, the bound IUTService and the order check. Each test arranges platform state
 * through Robolectric shadows, then idles the main looper so posted work runs before the
 * assertions. The server is started once for the class. Tests that stop it restart it in a finally
 * block, so later tests can still reach it.
 */
package com.jaldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;

import com.jaldetix.login.SofaLogin;
import com.jaldetix.payOrders.CheckOrders;
import com.jaldetix.service.UTServiceManager;
import com.jaldetix.thisiswar.JavaToC;
import com.jaldetix.update.UpdateActivity;

import example.publisher.PublisherServer;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		PublisherServer.start();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Sends the alarm broadcast with this package's activity on top; answers the notifications posted. */
	private static java.util.List<Notification> alarm(String action, String topPackage) {
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(topPackage, topPackage + ".Main");
		// Only one running task is set, so whatever the receiver reads as the top activity comes
		// from topPackage.
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		app().sendBroadcast(new Intent(action).putExtra("body", "Your energy is full"));
		// Idling delivers the broadcast and runs its work before the notifications are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric resets this state for each test, but two calls within one test share the
		// list; that is harmless here because both are expected to be empty.
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void alarmNotifiesWhenTheGameIsNotOnTop() {
		// Any package other than the app's own puts the game off the top, which is the case that
		// should post a notification.
		Notification notification = alarm("android.alarm.noti.action", "com.android.launcher").get(0);

		assertEquals("Your energy is full", notification.tickerText);
		// Tapping the notification must open the launcher activity, so the game is reached through
		// the update check.
		assertEquals(UpdateActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void alarmStaysSilentWhileTheGameIsOnTopOrForAnotherAction() {
		assertTrue(alarm("android.alarm.noti.action", app().getPackageName()).isEmpty());
		// This checks the action filter: another action posts nothing even when the game is not on
		// top.
		assertTrue(alarm("android.alarm.other.action", "com.android.launcher").isEmpty());
	}

	/** Opens SofaLogin with the game library loaded, and answers its login dialog (null cancels). */
	private static SofaLogin sofaLogin(String accountId) {
		// The library is loaded before the activity is built, because the login result is passed
		// to the native game and is checked through the native call log.
		JavaToC.LoadAllLibrary(app());
		SofaLogin login = Robolectric.buildActivity(SofaLogin.class).setup().get();
		Launch.answerLogin(accountId);
		return login;
	}

	@Test
	public void sofaLoginSendsTheUidAndFinishes() {
		SofaLogin login = sofaLogin("2002");

		assertTrue(Launch.nativeCalls().contains("setLoginResult(2002)"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void failedSofaLoginToasts() {
		SofaLogin login = sofaLogin(null);

		// A cancelled login must show a toast, make no native call and leave the activity open for
		// another try.
		assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
		assertTrue(Launch.nativeCalls().isEmpty());
		assertFalse(login.isFinishing());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void utServiceManagerBindsTheAppsService() throws Exception {
		Intent intent = new Intent("com.jaldetix.service.IUTService");
		// The service is found by resolving the app's own intent against the manifest, so the test
		// checks the declared component instead of naming a class.
		ServiceInfo declared = app().getPackageManager().resolveService(intent, 0).serviceInfo;
		Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(declared.name), intent)
				.create().get();
		IBinder binder = service.onBind(intent);
		// Robolectric does not really bind; this sets which component and binder a bindService
		// with this intent connects to.
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(declared.packageName, declared.name), binder);

		UTServiceManager.instance().bindService(app());
		// The connection callback is posted, so right after bindService the manager holds no
		// service yet.
		assertNull(UTServiceManager.instance().getService());
		shadowOf(Looper.getMainLooper()).idle();
		// The held interface's binder is the very one onBind returned, which shows the manager
		// wrapped the app's own service.
		assertSame(binder, UTServiceManager.instance().getService().asBinder());
	}

	@Test
	public void orderCheckAnswersTheSessionCode() {
		// The server's answer comes back as a string: "0" for a session it knows and, below, "1"
		// for one it does not.
		assertEquals("0", new CheckOrders().setOrders("1001", "session-1001"));
	}

	@Test
	public void orderCheckFailsForUnknownSessionsAndBadAnswers() throws Exception {
		assertEquals("1", new CheckOrders().setOrders("1001", "session-9999"));
		// An empty session gives null rather than a code, and deSet on a reply that is not an
		// order answer also gives null.
		assertNull(new CheckOrders().setOrders("1001", ""));
		assertNull(CheckOrders.deSet("http://sdk.publisher.example/update/dcsh/Version.xml"));
		// With the server stopped the request fails and setOrders answers null; the finally block
		// restarts the server for the tests that follow.
		PublisherServer.stop();
		try {
			assertNull(new CheckOrders().setOrders("1001", "session-1001"));
		} finally {
			PublisherServer.start();
		}
	}
}
