/*
 * Gives a readable trace of one app start and asserts nothing. The server is started once for the
 * class, and the launcher runs until its update ends. The trace then prints the launcher's view
 * tree, the files it left, the stored config, any dialog that is showing, the activity the
 * launcher started if there is one, and the native call log. printView walks the tree depth-first,
 * so indentation shows nesting and output order follows child order.
 */
package com.jaldetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldetix.thisiswar.ThisIsWar;
import com.jaldetix.thisiswar.UserInfo;

import example.publisher.PublisherServer;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import vn.soha.game.sdk.utils.Utils;

/**
 * Starts the app under Robolectric as Android does (UserInfo, then the launcher activity from the launcher
 * intent) against the stand-in server, lets the update run, and prints each screen and what reached the native
 * game stand-in. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@BeforeClass
	public static void startServer() throws Exception {
		PublisherServer.start();
	}

	@Test
	public void start() throws Exception {
		System.out.println("== Application " + RuntimeEnvironment.getApplication().getClass().getName() + " started: "
				+ UserInfo.MODEL + ", " + UserInfo.osName + ", OpenUDID " + UserInfo.OpenUDID);
		// Launch.launcher returns once the launcher is finishing or shows a dialog, so both
		// outcomes reach the printing below.
		Activity launcher = Launch.launcher();
		printScreen(launcher);
		for (File file : launcher.getFilesDir().listFiles()) {
			System.out.println("   file " + file.getName() + " " + file.length() + " bytes");
		}
		System.out.println("   MySoha config: " + Utils.getString(launcher, "vcc.com.sohagame"));
		// In these tests the launcher finishes only after starting the game; on an update error it
		// stays open with a dialog, and no next intent is read.
		if (launcher.isFinishing()) {
			printScreen(Robolectric.buildActivity(ThisIsWar.class, shadowOf(launcher).getNextStartedActivity()).setup().get());
		}
		System.out.println("== Reached the native game: " + Launch.nativeCalls());
	}

	private static void printScreen(Activity activity) {
		System.out.println("== Screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
		printView(activity.findViewById(android.R.id.content), "   ");
		// The latest dialog may already be dismissed, which is why isShowing is checked before it
		// is printed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("   dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		}
	}

	private static void printView(View view, String indent) {
		String line = indent + view.getClass().getSimpleName();
		// Views without an id report View.NO_ID (-1), and only a real resource id can be turned
		// into an entry name.
		if (view.getId() > 0) {
			line += " #" + view.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		if (view instanceof ProgressBar) {
			// The percent sign is right only while the bar's max is 100, which is the ProgressBar
			// default.
			line += " " + ((ProgressBar) view).getProgress() + "%";
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printView(((ViewGroup) view).getChildAt(i), indent + "   ");
			}
		}
	}
}
