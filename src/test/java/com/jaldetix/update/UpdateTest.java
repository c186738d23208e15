package com.jaldetix.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ProgressBar;

import com.jaldetix.Launch;
import com.jaldetix.thisiswar.ThisIsWar;

import example.publisher.PublisherServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import vn.shg.dcsh.R;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@BeforeClass
	public static void startServer() throws Exception {
		PublisherServer.start();
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void launcherDownloadsNewerLibraryThenStartsGame() throws Exception {
		Activity launcher = Launch.launcher();

		File files = launcher.getFilesDir();
		assertTrue(new File(files, "thisiswarjs.so").length() > 0);
		assertTrue(read(new File(files, "Version.xml")).contains("<Version>1.0.1</Version>"));
		assertEquals(100, ((ProgressBar) launcher.findViewById(R.id.progressBar)).getProgress());
		assertTrue(Launch.nativeCalls().get(0).startsWith("setDeviceInfo("));
		assertEquals(ThisIsWar.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void onlyANewerServerVersionNeedsAnUpdate() {
		UpdateManager manager = new UpdateManager(null);
		assertTrue(manager.IsFileNeedUpdate("1.0.1", "1.0.0"));
		assertTrue(manager.IsFileNeedUpdate("2.0.0", "1.9.9"));
		assertFalse(manager.IsFileNeedUpdate("1.0.5", "2.0.0"));
		assertFalse(manager.IsFileNeedUpdate("1.0.0", "1.0.0"));
	}

	@Test
	public void firstStartOfAVersionReplacesOldFilesAndCopiesData() throws Exception {
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		for (String old : new String[] {"0.9.0.pkg", "thisiswarjs.so", "UserDefault.xml"}) {
			new File(files, old).createNewFile();
		}
		UpdateManager manager = new UpdateManager(Robolectric.buildActivity(UpdateActivity.class).get());
		manager.checkBigVersion();

		assertFalse(new File(files, "0.9.0.pkg").exists());
		assertFalse(new File(files, "thisiswarjs.so").exists());
		assertTrue(new File(files, "UserDefault.xml").exists());
		assertTrue(new File(files, "1.0.0.pkg").exists());
		assertTrue(read(new File(files, "jsdata.pkg")).startsWith("jsdata 1.0.0"));
		assertTrue(read(new File(files, "data/csv.pkg")).startsWith("csv 1.0.0"));

		new File(files, "thisiswarjs.so").createNewFile();
		manager.checkBigVersion();
		assertTrue(new File(files, "thisiswarjs.so").exists());
	}

	@Test
	public void unreachableServerShowsExitDialog() throws Exception {
		PublisherServer.stop();
		Activity launcher;
		try {
			launcher = Launch.launcher();
		} finally {
			PublisherServer.start();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(launcher.getString(R.string.update_server_xml_error), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(launcher.isFinishing());
		assertTrue(Launch.nativeCalls().isEmpty());
	}

	@Test
	public void failedDownloadOffersRetry() throws Exception {
		File blocked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "thisiswarjs.so.bak");
		blocked.mkdirs();
		Activity launcher = Launch.launcher();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(launcher.getString(R.string.update_downloading_error), shadowOf(dialog).getMessage());
		assertFalse(launcher.isFinishing());

		blocked.delete();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Launch.awaitUpdate(launcher);
		assertEquals(ThisIsWar.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}
}
