/*
 * Tests the launcher's update in two ways: whole launches against the server through
 * Launch.launcher, and direct calls to an UpdateManager built on an unstarted UpdateActivity. The
 * files directory is the shared state. Tests seed it with old packages, version files or blocking
 * paths, run the update, then read what is left. Server failures come from stopping the server or
 * replacing the library it serves, and each is undone in a finally block.
 */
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
import java.util.Arrays;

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
		// A downloaded library that is not empty and a cached Version.xml with the server's 1.0.1
		// show that the newer version was fetched and stored.
		assertTrue(new File(files, "thisiswarjs.so").length() > 0);
		assertTrue(read(new File(files, "Version.xml")).contains("<Version>1.0.1</Version>"));
		assertEquals(100, ((ProgressBar) launcher.findViewById(R.id.progressBar)).getProgress());
		// The native log's first entry shows the library was loaded and given device info before
		// the game activity was started.
		assertTrue(Launch.nativeCalls().get(0).startsWith("setDeviceInfo("));
		assertEquals(ThisIsWar.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void onlyANewerServerVersionNeedsAnUpdate() {
		// Comparing versions needs no activity, so null is passed.
		UpdateManager manager = new UpdateManager(null);
		// The first argument is the server version and the second the client's; only a strictly
		// newer server version needs an update, so 1.0.5 against 2.0.0 and equal versions do not.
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
		// Without setup, onCreate does not run, so no update task starts and the manager is driven
		// by hand.
		UpdateManager manager = new UpdateManager(Robolectric.buildActivity(UpdateActivity.class).get());
		manager.checkBigVersion();

		// The first start of 1.0.0 removes old version packages and the downloaded library but
		// keeps UserDefault.xml. It then writes 1.0.0.pkg and copies jsdata and csv.
		assertFalse(new File(files, "0.9.0.pkg").exists());
		assertFalse(new File(files, "thisiswarjs.so").exists());
		assertTrue(new File(files, "UserDefault.xml").exists());
		assertTrue(new File(files, "1.0.0.pkg").exists());
		assertTrue(read(new File(files, "jsdata.pkg")).startsWith("jsdata 1.0.0"));
		assertTrue(read(new File(files, "data/csv.pkg")).startsWith("csv 1.0.0"));

		new File(files, "thisiswarjs.so").createNewFile();
		// The second call finds 1.0.0.pkg, so it is not a first start and the library just created
		// is left alone.
		manager.checkBigVersion();
		assertTrue(new File(files, "thisiswarjs.so").exists());
	}

	@Test
	public void interruptedDataCopyIsDoneAgainAtTheNextStart() throws Exception {
		File data = new File(RuntimeEnvironment.getApplication().getFilesDir(), "data");
		// A plain file named data stands in the way of copying into a data directory.
		data.createNewFile();
		UpdateManager manager = new UpdateManager(Robolectric.buildActivity(UpdateActivity.class).get());
		manager.checkBigVersion();

		// With the blocking file gone, the test expects the next call to do the copy again.
		data.delete();
		manager.checkBigVersion();
		assertTrue(read(new File(data, "csv.pkg")).startsWith("csv 1.0.0"));
	}

	@Test
	public void clientVersionIsTheShippedOneWhenTheCachedOneIsBrokenOrOlder() throws Exception {
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		String older = "<Version><UrlRoot>http://sdk.publisher.example/update/</UrlRoot><Libs><Name>libthisiswarjs.so</Name>"
				+ "<Version>0.9.0</Version><MD5>-</MD5><Path>http://sdk.publisher.example/libs/</Path><Size>0</Size></Libs></Version>";
		UpdateManager manager = new UpdateManager(Robolectric.buildActivity(UpdateActivity.class).get());
		// A Version.xml cut before <Libs> has no library entry, so the client version is the
		// shipped 1.0.0 and an update is needed.
		Files.write(new File(files, "Version.xml").toPath(), (older.substring(0, older.indexOf("<Libs>")) + "</Version>").getBytes("UTF-8"));
		manager.checkUpdate();
		assertEquals("1.0.0", manager.mClientUpdateEntity.soEntity.strVersion);
		assertTrue(manager.mIsNeedUpdate);

		// Even with a library file in the lib directory beside files, the cached 0.9.0 is older
		// than the shipped 1.0.0, so 1.0.0 is still reported.
		File installedLibs = new File(files.getParentFile(), "lib");
		installedLibs.mkdirs();
		new File(installedLibs, "libthisiswarjs.so").createNewFile();
		Files.write(new File(files, "Version.xml").toPath(), older.getBytes("UTF-8"));
		manager.checkUpdate();
		assertEquals("1.0.0", manager.mClientUpdateEntity.soEntity.strVersion);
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
		// With no server, the dialog's positive button finishes the launcher; no native call is
		// made, so no library was loaded.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(launcher.getString(R.string.update_server_xml_error), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(launcher.isFinishing());
		assertTrue(Launch.nativeCalls().isEmpty());
	}

	@Test
	public void failedDownloadOffersRetry() throws Exception {
		// A directory at the download's .bak path makes writing the download fail.
		File blocked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "thisiswarjs.so.bak");
		blocked.mkdirs();
		Activity launcher = Launch.launcher();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(launcher.getString(R.string.update_downloading_error), shadowOf(dialog).getMessage());
		// A failed download leaves the launcher open, so the positive button can retry.
		assertFalse(launcher.isFinishing());

		blocked.delete();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A retry runs the update again, so it is awaited the same way as the first run.
		Launch.awaitUpdate(launcher);
		assertEquals(ThisIsWar.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void damagedLibraryIsNeitherKeptNorLoaded() throws Exception {
		String path = "/libs/dcsh/libthisiswarjs.so";
		byte[] library = Files.readAllBytes(new File("target/native/libthisiswarjs.so").toPath());
		// The server sends only the first half of the real library, so the download differs from
		// the file the version entry describes.
		PublisherServer.replace(path, Arrays.copyOf(library, library.length / 2));
		Activity launcher;
		try {
			launcher = Launch.launcher();
		} finally {
			// Passing null makes the server send the normal file again to later tests.
			PublisherServer.replace(path, null);
		}
		assertEquals(launcher.getString(R.string.update_downloading_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The damaged download is not kept as thisiswarjs.so, and the empty native log shows it
		// was never loaded.
		assertFalse(new File(launcher.getFilesDir(), "thisiswarjs.so").exists());
		assertTrue(Launch.nativeCalls().isEmpty());
	}
}
