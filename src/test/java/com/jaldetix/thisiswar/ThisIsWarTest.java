/*
 * Tests the game activity's side of the native bridge. Most tests call the static JavaToC entry
 * points as the native game would, idle the main looper so posted UI work runs, and check two
 * logs: the native call log and the SDK's log tag. Before each test the whole launch path runs,
 * which loads the library and sets up the game activity; the log is then cleared. UserInfo's
 * static fields carry login state between the bridge and the assertions.
 */
package com.jaldetix.thisiswar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.Button;

import com.jaldetix.Launch;

import cn.jpush.android.api.JPushInterface;

import example.publisher.PublisherServer;

import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import vn.shg.dcsh.R;
import vn.soha.game.sdk.SohaSDK;

@RunWith(RobolectricTestRunner.class)
public class ThisIsWarTest {

	private ActivityController<ThisIsWar> game;

	@BeforeClass
	public static void startServer() throws Exception {
		PublisherServer.start();
	}

	@Before
	public void startGame() throws Exception {
		game = Launch.game();
		// Clearing after launch drops setDeviceInfo and other start-up calls, so index-based
		// checks such as calls.size() - 3 see only this test's calls.
		ShadowLog.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The native game asks for login; the SDK's dialog is answered with this account id, or cancelled. */
	private static void logIn(String accountId) {
		JavaToC.logIn();
		// The login dialog comes from posted work, so the looper is idled before the dialog can be
		// answered.
		idle();
		Launch.answerLogin(accountId);
	}

	private static List<String> sdkCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SohaSDK")) {
			calls.add(item.msg);
		}
		return calls;
	}

	@Test
	public void logInTellsTheGameAndShowsMySohaButton() {
		logIn("1001");

		assertTrue(Launch.nativeCalls().contains("setLoginResult(1001)"));
		assertEquals("1001", UserInfo.uid);
		assertTrue(UserInfo.accessToken.length() > 0);
		ViewGroup content = (ViewGroup) game.get().findViewById(android.R.id.content);
		// The last child of the content view is expected to be the button that is added after a
		// successful login.
		assertEquals("MySoha", ((Button) content.getChildAt(content.getChildCount() - 1)).getText().toString());
	}

	@Test
	public void failedLoginTellsTheGameNothing() {
		logIn(null);
		// A blank id fails just as a cancel does; uid stays an empty string here, while after a
		// logout it is null.
		logIn("  ");

		assertFalse(Launch.nativeCalls().toString().contains("setLoginResult"));
		assertEquals("", UserInfo.uid);
	}

	@Test
	public void afterASwitchRequestOnlyAnotherAccountChangesTheUid() {
		logIn("1001");
		UserInfo app = (UserInfo) game.get().getApplication();
		// isChangeUid marks a pending account switch; the game should get changeUid only when the
		// new uid differs from the old one.
		app.isChangeUid = true;
		logIn("1001");
		assertFalse(Launch.nativeCalls().contains("changeUid()"));

		app.isChangeUid = true;
		logIn("1002");
		List<String> calls = Launch.nativeCalls();
		// changeUid comes right after setLoginResult, so the game has the new uid before it is
		// told to switch.
		assertEquals(Arrays.asList("setLoginResult(1002)", "changeUid()"), calls.subList(calls.size() - 2, calls.size()));
	}

	@Test
	public void logoutClearsTheUidThatGetUserInfoSends() {
		logIn("1001");
		JavaToC.getUserInfo();
		JavaToC.doLogout();
		idle();
		JavaToC.getUserInfo();

		assertNull(UserInfo.uid);
		List<String> calls = Launch.nativeCalls();
		// getUserInfo answers through setLoginResult with the current uid. With one logout call in
		// between, size - 3 is the first answer and size - 1 is the second.
		assertEquals("setLoginResult(1001)", calls.get(calls.size() - 3));
		assertEquals("setLoginResult(null)", calls.get(calls.size() - 1));
	}

	@Test
	public void paymentReachesTheGameOnlyWhenPaid() {
		JavaToC.paySH();
		idle();
		// Without a paid order nothing reaches the game, even after the 3 seconds that the
		// confirmation takes below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(Launch.nativeCalls().toString().contains("setVnOrderInfos"));

		SohaSDK.setPaidOrder("order-7");
		JavaToC.paySH();
		idle();
		// The game is not told at once: the order is confirmed with the SDK only after a delay,
		// which the 3-second idleFor covers.
		assertFalse(Launch.nativeCalls().toString().contains("setVnOrderInfos"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(sdkCalls().contains("order confirmed order-7"));
		assertTrue(Launch.nativeCalls().contains("setVnOrderInfos(orderInfo, order-7)"));
	}

	@Test
	public void exitGameEndsTheGame() {
		JavaToC.exitGame();
		idle();
		// Exit is delayed. idle runs only work that is due now, so the activity stays open until
		// the clock is advanced.
		assertFalse(game.get().isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(game.get().isFinishing());
		// Beyond finishing, the process is killed; ShadowProcess records this instead of ending
		// the test JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void communityScreensOpen() {
		JavaToC.dashboard();
		idle();
		assertEquals("Dashboard", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		JavaToC.forums();
		idle();
		assertEquals("Forums", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		JavaToC.dashProfile();
		idle();
		assertEquals("Profile", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void setTokenSetsPushAliasAndTellsTheGame() {
		JavaToC.setToken("token-42");

		assertEquals("token-42", JPushInterface.alias);
		assertTrue(Launch.nativeCalls().contains("setDeviceToken(token-42)"));
	}

	@Test
	public void backKeyAsksBeforeExit() {
		game.get().onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.get().getString(R.string.exit_message), shadowOf(dialog).getMessage());
		// The neutral button dismisses the question and keeps the game; only the positive button
		// ends it.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(game.get().isFinishing());

		game.get().onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.get().isFinishing());
	}

	@Test
	public void ringingCallTellsTheGame() {
		TelephonyManager tm = (TelephonyManager) game.get().getSystemService(Context.TELEPHONY_SERVICE);
		// Off-hook alone must not reach the game; only the ringing state does, and it comes with
		// the caller's number.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(Launch.nativeCalls().contains("setIsSHPay()"));
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "0123");
		assertTrue(Launch.nativeCalls().contains("setIsSHPay()"));
	}

	@Test
	public void createKeyhashLogsTheCertificateHash() throws Exception {
		Signature signature = new Signature(new byte[] {1, 2, 3, 4});
		// Robolectric's package info has no signatures at first, so one is planted for
		// createKeyhash to read.
		shadowOf(game.get().getPackageManager()).getInternalMutablePackageInfo(game.get().getPackageName()).signatures =
				new Signature[] {signature};
		game.get().createKeyhash();

		// The expected value is Base64 of the SHA-1 digest of the certificate bytes. With DEFAULT
		// flags it ends in a newline, as the logged message must.
		String hash = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(signature.toByteArray()), Base64.DEFAULT);
		assertEquals(hash, ShadowLog.getLogsForTag("KEY HASH:").get(0).msg);
	}

	@Test
	public void lifecycleReachesTheSdk() {
		// The controller drives the lifecycle in order; result code -1 is Activity.RESULT_OK.
		game.pause().resume().newIntent(new Intent());
		shadowOf(game.get()).callOnActivityResult(1, -1, null);
		game.pause().stop().destroy();

		// containsAll ignores order and repeats, so the pause logged twice still matches.
		assertTrue(sdkCalls().containsAll(Arrays.asList("onPause", "onResume", "onNewIntent",
				"onActivityResult 1 -1", "onDestroy")));
	}
}
