/*
 * Covers the settings screen. It checks clearing the picture cache through ClearDialog, the help,
 * about and menu links, and the version check that may offer, download and install a newer
 * package. settings() opens the screen from the main screen's rl_setting row, checks that the main
 * screen finishes, and returns the started SettingActivity. With the installed version left as is,
 * the update tests expect no offer. With versionCode lowered to 0, they expect an update dialog
 * both from settings and at launch.
 */
package com.galdemex.qzxyvplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdemex.qzxyvplayer.setting.AboutActivity;
import com.galdemex.qzxyvplayer.setting.GuideActivity;
import com.galdemex.qzxyvplayer.setting.SettingActivity;
import com.galdemex.qzxyvplayer.utils.ClearDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen and the update check. */
public class SettingTest extends AppTestBase {

	static SettingActivity settings() throws Exception {
		MainActivity main = launch();
		main.findViewById(R.id.rl_setting).performClick();
		assertTrue(main.isFinishing());
		return follow();
	}

	@Test
	public void clearCacheDeletesThePictureCache() throws Exception {
		SettingActivity settings = settings();
		// The cache folder lives under QZXYVPlayer/cache on external storage and must already hold
		// files after launch.
		File cache = new File(Environment.getExternalStorageDirectory(), "QZXYVPlayer/cache");
		assertTrue(cache.list().length > 0);
		settings.findViewById(R.id.setting_clear).performClick();
		// Cancel leaves the folder in place; only clear_ok deletes it and dismisses the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.clear_consel).performClick();
		assertTrue(cache.exists());
		settings.findViewById(R.id.setting_clear).performClick();
		Dialog clear = ShadowDialog.getLatestDialog();
		clear.findViewById(R.id.clear_ok).performClick();
		assertFalse(cache.exists());
		assertFalse(clear.isShowing());
	}

	@Test
	public void clearDeletesNestedFoldersAndLeavesMissingOnes() throws Exception {
		File root = Files.createTempDirectory("cache").toFile();
		assertTrue(new File(root, "a/b/c").mkdirs());
		assertTrue(new File(root, "a/b/c/pic").createNewFile());
		assertTrue(new File(root, "a/pic").createNewFile());
		new File(root, "empty").mkdir();
		// ClearDialog.delete must remove files and folders at every depth, empty ones included,
		// and the root itself.
		ClearDialog.delete(root);
		assertFalse(root.exists());
		// A second call on a root that no longer exists must not throw, since the test would fail
		// on any exception.
		ClearDialog.delete(root);
		assertFalse(root.exists());
	}

	@Test
	public void helpAboutMenuAndBack() throws Exception {
		SettingActivity settings = settings();
		settings.findViewById(R.id.setting_help).performClick();
		Intent help = started();
		assertEquals(GuideActivity.class.getName(), target(help));
		// Building GuideActivity from the started intent checks that the help screen sets up with
		// that intent.
		Robolectric.buildActivity(GuideActivity.class, help).setup();
		settings.findViewById(R.id.setting_about).performClick();
		AboutActivity about = follow();
		assertTrue(((TextView) about.findViewById(R.id.textView3)).getText().toString().endsWith("1.0"));
		// Help and about leave the settings screen open; only the menu link finishes it.
		assertFalse(settings.isFinishing());
		settings.findViewById(R.id.setting_menu).performClick();
		assertEquals(MainActivity.class.getName(), target(started()));
		assertTrue(settings.isFinishing());
		// A new SettingActivity is needed because the menu link finished the previous one.
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), target(started()));
	}

	@Test
	public void currentVersionIsQuietAtStartAndSaidFromSettings() throws Exception {
		SettingActivity settings = settings();
		// With the current version, launch shows no alert; the refresh button only toasts
		// soft_update_no.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		settings.findViewById(R.id.setting_refresh).performClick();
		assertEquals(settings.getString(R.string.soft_update_no), toast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newerVersionDownloadsTheApkAndOpensTheInstaller() throws Exception {
		SettingActivity settings = settings();
		// Lowering the installed versionCode to 0 makes the server's version count as newer.
		shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName())
				.versionCode = 0;
		settings.findViewById(R.id.setting_refresh).performClick();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(settings.getString(R.string.soft_update_title),
				shadowOf(notice).getTitle().toString());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After idle() the download has run, so the installer intent has been started, the bar
		// reads 100 and the progress dialog has closed.
		idle();
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		ProgressBar progress = (ProgressBar) download.findViewById(R.id.update_progress);
		Intent install = started();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(100, progress.getProgress());
		assertFalse(download.isShowing());
		// The file handed to the installer must hold exactly the bytes of
		// stubs/server/apk/qzxyvplayer.apk.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/apk/qzxyvplayer.apk")),
				Files.readAllBytes(Paths.get(install.getData().getPath())));

		// at start too
		launch();
		assertEquals(settings.getString(R.string.soft_update_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
