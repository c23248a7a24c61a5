/*
 * Drives UninstallActivity's third tab (index 2) under Robolectric, against a sample device and a
 * replacement list server. The tests check the downloaded category lists, their row labels, icons
 * and install marks, the offline retry path, uninstalling with and without root, and the help
 * dialog. Each test builds the activity through start, which keeps it in main so the row helper
 * can use it as the ListView's context. Visibility and list contents are polled through
 * SampleDevice.waitFor rather than checked once. tearDown resets the server and device state that
 * single tests change, so the tests do not depend on their order.
 */
package com.solratra.toolbox.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.solratra.toolbox.uninstall.admin.AppSettings;

import stubserver.ReplacementServer;

/** Tab 2: the category lists from the replacement server, their rows, uninstall button, times and help. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListsTest {
	private UninstallActivity main;

	@Before
	public void setUp() throws Exception {
		SampleDevice.start();
		SampleDevice.installSamples();
	}

	/**
	 * Resets what single tests change: the reader apk under /sdcard/uninstall/userApps is removed,
	 * the server is set back online after the offline test, and the deny file that the no-root
	 * test creates is deleted.
	 */
	@After
	public void tearDown() throws Exception {
		SampleDevice.settle();
		new File("/sdcard/uninstall/userApps/com.example.reader-1.apk").delete();
		ReplacementServer.online = true;
		new File(SampleDevice.HOME, "deny").delete();
	}

	/**
	 * setup creates, starts and resumes the activity; the instance is stored in main, which row
	 * later needs.
	 */
	private UninstallActivity start() throws Exception {
		main = Robolectric.buildActivity(UninstallActivity.class).setup().get();
		return main;
	}

	/**
	 * Asks the adapter for a fresh row view, passing null so that no view is recycled; the new
	 * ListView only supplies a parent and is never shown.
	 */
	private View row(CategoryListAdapter adapter, int i) {
		return adapter.getView(i, null, new ListView(main));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void tabShowsTheThreeListsDownloadedFromTheServer() throws Exception {
		start();
		main.tabHost.setCurrentTab(2);
		assertTrue(SampleDevice.waitFor(() -> main.tabLayoutA.getVisibility() == View.VISIBLE));
		View browser = row(main.firstAdapter, 0);
		assertEquals("浏览器", text(browser, R.id.appLabel));
		// The status line is tipAppVer formatted with 1200, the version that the server list gives
		// for this row.
		assertEquals(main.getString(R.string.tipAppVer, 1200), text(browser, R.id.appStatus));
		ImageView icon = (ImageView) browser.findViewById(R.id.appIcon);
		// The icon is set after the row is built, so this polls until the drawable is a bitmap 32
		// px wide.
		assertTrue(SampleDevice.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 32));
		// After a successful download the stored sys version is 2; compare the -1 that remains
		// when the download fails below.
		assertEquals(2, AppSettings.getDownloadedVersion(main).getSysVersion());

		// Each filter switches which layout is visible: sys shows tabLayoutB with secondAdapter,
		// and user shows tabLayoutC with thirdAdapter.
		main.findViewById(R.id.filter_sys_layout).performClick();
		assertTrue(SampleDevice.waitFor(() -> main.tabLayoutB.getVisibility() == View.VISIBLE));
		assertEquals("手机锁", text(row(main.secondAdapter, 0), R.id.appLabel));
		main.findViewById(R.id.filter_user_layout).performClick();
		assertTrue(SampleDevice.waitFor(() -> main.tabLayoutC.getVisibility() == View.VISIBLE));
		assertEquals("游戏中心", text(row(main.thirdAdapter, 0), R.id.appLabel));
		// installed apps get the uninstall button, the others the "not installed" mark
		assertEquals(R.drawable.uplevel_yes, shadowOf(((ImageView) row(main.thirdAdapter, 0).findViewById(R.id.inBtn)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.uplevel_no, shadowOf(((ImageView) browser.findViewById(R.id.inBtn)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void offlineShowsTheRetryViewAndATapRetries() throws Exception {
		// Going offline before start makes the first fetch fail, so list A's state layout shows in
		// place of tabLayoutA.
		ReplacementServer.online = false;
		start();
		main.tabHost.setCurrentTab(2);
		assertTrue(SampleDevice.waitFor(() -> main.stateLayoutA.getVisibility() == View.VISIBLE));
		ReplacementServer.online = true;
		main.stateLayoutA.performClick();
		// The server is back online before the tap, so the retry succeeds; a count of 2 shows that
		// the whole list was loaded.
		assertTrue(SampleDevice.waitFor(() -> main.tabLayoutA.getVisibility() == View.VISIBLE && main.firstAdapter.getCount() == 2));
	}

	@Test
	public void failedDownloadKeepsTheListUnmarkedSoItIsFetchedAgain() throws Exception {
		start();
		// Waiting for versionLoaded first lets that step finish against the live server, so the
		// stop only hits the list download.
		assertTrue(SampleDevice.waitFor(() -> main.versionLoaded));
		ReplacementServer.stop(); // unreachable: the download fails with an IOException
		main.tabHost.setCurrentTab(2);
		assertTrue(SampleDevice.waitFor(() -> main.stateLayoutA.getVisibility() == View.VISIBLE));
		// Gives any late write time to land, so that the checks on the stored version and the file
		// are not passed too early.
		Thread.sleep(300);
		assertEquals(-1, AppSettings.getDownloadedVersion(main).getSysVersion());
		assertFalse(new File(main.getFilesDir(), "sysapp.json").exists());
		ReplacementServer.start();
		main.stateLayoutA.performClick();
		assertTrue(SampleDevice.waitFor(() -> main.tabLayoutA.getVisibility() == View.VISIBLE));
	}

	@Test
	public void installedRowUninstallsWithRootAfterTheConfirmDialog() throws Exception {
		// Preferences file setting: iftu off, uninstallMode on and autoBackup off; adb_enabled is
		// set to 1 before start.
		RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit()
				.putBoolean("iftu", false).putBoolean("uninstallMode", true).putBoolean("autoBackup", false).commit();
		Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "adb_enabled", 1);
		start();
		main.tabHost.setCurrentTab(2);
		assertTrue(SampleDevice.waitFor(() -> UninstallActivity.rootGranted && main.tabLayoutA.getVisibility() == View.VISIBLE));
		main.findViewById(R.id.filter_user_layout).performClick();
		assertTrue(SampleDevice.waitFor(() -> main.tabLayoutC.getVisibility() == View.VISIBLE));
		// su.log is deleted first, so the later check sees only the commands from this uninstall.
		File su = new File(SampleDevice.HOME, "su.log");
		su.delete();
		// Row 1 of the user list is the installed reader; its button opens a confirm dialog that
		// names the app, and nothing runs before confirming.
		row(main.thirdAdapter, 1).findViewById(R.id.inBtn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) confirm.findViewById(R.id.messagedialog_text)).getText().toString().contains("阅读"));
		confirm.findViewById(R.id.message_confirm).performClick();
		// Polled, because the command is logged only after the confirm button is clicked.
		assertTrue(SampleDevice.waitFor(() -> su.exists() && Files.readString(su.toPath()).contains("pm uninstall com.example.reader")));
	}

	@Test
	public void withoutRootAUserAppGoesToTheSystemUninstallerAndASystemAppToTheRootDialog() throws Exception {
		// The deny file leaves rootGranted false, and the browser is installed with the flag true
		// as the system app of this test.
		new File(SampleDevice.HOME, "deny").createNewFile();
		SampleDevice.install("com.example.browser", "浏览器", true, 1024);
		RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().putBoolean("iftu", false).commit();
		start();
		main.tabHost.setCurrentTab(2);
		assertTrue(SampleDevice.waitFor(() -> main.tabLayoutA.getVisibility() == View.VISIBLE && !UninstallActivity.rootGranted));
		row(main.firstAdapter, 0).findViewById(R.id.inBtn).performClick();
		// Without root, the system row's button opens a dialog whose call_confirm starts
		// RootTechActivity.
		assertTrue(SampleDevice.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.call_confirm) != null));
		ShadowDialog.getLatestDialog().findViewById(R.id.call_confirm).performClick();
		assertEquals(RootTechActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.filter_user_layout).performClick();
		assertTrue(SampleDevice.waitFor(() -> main.tabLayoutC.getVisibility() == View.VISIBLE));
		// The user app skips any dialog and goes straight to the platform uninstaller, through
		// ACTION_DELETE with a package: URI.
		row(main.thirdAdapter, 1).findViewById(R.id.inBtn).performClick();
		Intent delete = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.reader", delete.getDataString());
	}

	@Test
	public void helpShowsTheUpdateDateAndTheTabTheTimesSum() throws Exception {
		start();
		assertTrue(SampleDevice.waitFor(() -> main.versionLoaded));
		main.tabHost.setCurrentTab(2);
		// The hint is read right after switching, without polling, which is why loading must be
		// finished first.
		assertEquals(main.getString(R.string.times_sum, 2710), ((TextView) main.findViewById(R.id.timesshow_hint_id)).getText().toString());
		main.findViewById(R.id.help_button).performClick();
		// The expected message is update_version_info formatted with today's date as a yyyyMMdd
		// integer, the same format that UpdateDateDialog passes to it.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		assertEquals(main.getString(R.string.update_version_info, Integer.parseInt(today)), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
	}
}
