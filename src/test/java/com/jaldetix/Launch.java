package com.jaldetix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jaldetix.thisiswar.ThisIsWar;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does: the launcher activity from the launcher intent, then the game it starts. */
public class Launch {

	/** The launcher activity from the launcher intent, once its update task has ended. */
	@SuppressWarnings("unchecked")
	public static Activity launcher() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		awaitUpdate(activity);
		return activity;
	}

	/** Runs the main looper until the update task has finished the activity or shows a dialog. */
	public static void awaitUpdate(Activity activity) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (activity.isFinishing() || dialog != null && dialog.isShowing()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("the update task did not end");
	}

	/** The launcher and its update, then the game activity it started. */
	public static ActivityController<ThisIsWar> game() throws Exception {
		Intent next = shadowOf(launcher()).getNextStartedActivity();
		return Robolectric.buildActivity(ThisIsWar.class, next).setup();
	}

	/** Answers the SDK's login dialog with this account id, or cancels it when the id is null. */
	public static void answerLogin(String accountId) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (accountId == null) {
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		} else {
			((EditText) shadowOf(dialog).getView()).setText(accountId);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The calls that reached the native game stand-in, in order. */
	public static List<String> nativeCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("thisiswarjs")) {
			calls.add(item.msg);
		}
		return calls;
	}
}
