/*
 * Covers the uninstall log screen and the recycle bin (RestoreActivity) under Robolectric. Log
 * rows are made as in the app, by recording through LogRecorder and running the
 * UninstallLogService it starts, and they are counted straight from the content provider. Backups
 * are files written through SampleDevice with chosen modification times, and those times set their
 * order in the bin. The list helpers read ListView children, so they only see rows already laid
 * out. Root actions are checked through su.log and pm.log on the sample device, and the deny file
 * turns root off for one test.
 */
package com.solratra.toolbox.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import com.solratra.toolbox.uninstall.admin.LogRecorder;
import com.solratra.toolbox.uninstall.admin.SoftwareUtils;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

/** Uninstall log (list, delete, clear, recover) and recycle bin (list, row menu, restore, rescan, back to main). */
@RunWith(RobolectricTestRunner.class)
public class LogAndRecycleBinTest {
	private final Application app = RuntimeEnvironment.getApplication();
	// Far in the future, so this test's backups sort before any other backup in the shared folders.
	private static final long AT = new GregorianCalendar(2099, 0, 2, 14, 5).getTimeInMillis();

	@Before
	public void setUp() throws Exception {
		SampleDevice.start();
	}

	@After
	public void tearDown() throws Exception {
		// Backups are deleted after settle, since files left by one test would otherwise show up
		// in another test's recycle bin.
		SampleDevice.settle();
		SampleDevice.deleteBackups();
		new File(SampleDevice.HOME, "deny").delete();
	}

	/** Writes a row the way the app does: LogRecorder starts UninstallLogService, which inserts it. */
	private void log(String name, boolean system, boolean query) {
		// The package name and path both derive from name, e.g. alpha gives com.example.i5.alpha
		// and /data/app/com.example.i5.alpha-1.apk; the size of 2048 is shown as 2KB.
		UninstallAppInfo info = new UninstallAppInfo();
		info.setName(name);
		info.setPackageName("com.example.i5." + name);
		info.setFile(new File("/data/app/com.example.i5." + name + "-1.apk"));
		info.setSize(2048);
		info.setVersionName("1.0");
		// system picks the system or user label for the row; rows recorded with query true are
		// stored, yet the log screen does not list them.
		LogRecorder.record(app, system, info, true, query);
		// record only starts the service, so the test builds it from the captured intent and runs
		// one start command, which does the insert before log returns.
		Intent started = shadowOf(app).getNextStartedService();
		Robolectric.buildService(UninstallLogService.class, started).create().startCommand(0, 1);
	}

	private int rows() {
		// An unfiltered query, so the count is taken from the provider and does not depend on what
		// the screen lists.
		try (Cursor cursor = app.getContentResolver().query(LogsContract.CONTENT_URI, null, null, null, null)) {
			return cursor.getCount();
		}
	}

	/**
	 * getChildAt counts only the laid-out children, so position is relative to the first visible
	 * row.
	 */
	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	/**
	 * Index 2 of the compound drawables is the right-hand one; the result is the resource id that
	 * drawable was created from.
	 */
	private static int icon(ListView list, int position) {
		TextView action = (TextView) list.getChildAt(position).findViewById(R.id.apk_action);
		return shadowOf(action.getCompoundDrawables()[2]).getCreatedFromResId();
	}

	private static RestoreActivity open(Intent intent, File first) throws Exception {
		RestoreActivity act = Robolectric.buildActivity(RestoreActivity.class, intent).setup().get();
		// Waits until first is at index 0 of restoreItems and the list has children, so helper
		// positions start at the newest backup.
		assertTrue(SampleDevice.waitFor(() -> listed(act, first) == 0 && act.listView.getChildCount() > 0));
		return act;
	}

	/**
	 * Returns the index in restoreItems, or -1 when the file is not listed; File equality compares
	 * paths.
	 */
	private static int listed(RestoreActivity act, File file) {
		for (int i = 0; i < act.restoreItems.size(); i++) {
			if (((UninstallAppInfo) act.restoreItems.get(i)).getFile().equals(file)) {
				return i;
			}
		}
		return -1;
	}

	private static int colour(RestoreActivity act, int position) {
		return ((ColorDrawable) act.listView.getChildAt(position).findViewById(R.id.row_right_view).getBackground()).getColor();
	}

	private static String deviceLog(String name) throws Exception {
		File file = new File(SampleDevice.HOME, name);
		// Gives an empty string when the device has not written the log, so contains checks fail
		// instead of throwing.
		return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
	}

	@Test
	public void settingsRecordRowOpensLogNewestFirstWithRestoreIconWhereBackupExists() throws Exception {
		SampleDevice.backup(true, "com.example.i5.alpha-1.apk", System.currentTimeMillis());
		log("alpha", true, false);
		log("beta", false, false);
		ContentValues time = new ContentValues();
		// alpha's removeTime is moved back to a fixed time, so beta sorts first and alpha's
		// formatted time is known.
		time.put("removeTime", new GregorianCalendar(2020, 0, 2, 14, 5).getTimeInMillis());
		app.getContentResolver().update(LogsContract.CONTENT_URI, time, "pkgName=?", new String[] { "com.example.i5.alpha" });

		UninstallActivity main = Robolectric.buildActivity(UninstallActivity.class).setup().get();
		assertTrue(SampleDevice.waitFor(() -> !UninstallActivity.appsLoading));
		main.findViewById(R.id.record).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		UninstallLogActivity act = Robolectric.buildActivity(UninstallLogActivity.class, intent).setup().get();
		ListView list = (ListView) act.findViewById(R.id.logList);

		assertEquals(2, list.getChildCount());
		assertEquals(act.getString(R.string.user_application) + " beta " + act.getString(R.string.uninstall_succ_tip),
				text(list, 0, R.id.log_summary));
		// Detail line: package name, 2048 bytes shown as 2KB, then the version name.
		assertEquals("com.example.i5.beta " + act.getString(R.string.apk_size) + "2KB "
				+ act.getString(R.string.app_version) + "1.0", text(list, 0, R.id.log_detail));
		assertTrue(text(list, 1, R.id.log_summary).startsWith(act.getString(R.string.system_application) + " alpha"));
		assertEquals(act.getString(R.string.remove_time) + "2020/01/02 14:05:00", text(list, 1, R.id.log_time));
		// Only alpha has a backup on the device, so only its row gets restore_enabled.
		assertEquals(R.drawable.restore_disabled, icon(list, 0));
		assertEquals(R.drawable.restore_enabled, icon(list, 1));
	}

	@Test
	public void queryRowsAreNotListedAndAnEmptyLogShowsTheEmptyView() {
		log("gamma", false, true);
		UninstallLogActivity act = Robolectric.buildActivity(UninstallLogActivity.class).setup().get();
		// The only row is a query row, so the log counts as empty: the empty layout shows and the
		// list is gone.
		assertEquals(View.VISIBLE, act.findViewById(R.id.emptyLayout).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.logList).getVisibility());
	}

	@Test
	public void deleteOneEntryFromItsMenuThenClearAllAfterConfirm() {
		log("alpha", false, false);
		log("beta", false, false);
		UninstallLogActivity act = Robolectric.buildActivity(UninstallLogActivity.class).setup().get();
		ListView list = (ListView) act.findViewById(R.id.logList);

		AlertDialog menu = SampleDevice.contextMenu(list, 0);
		// A row without a backup offers only delete; deleting row 0, the newest (beta), leaves
		// alpha.
		assertEquals(1, menu.getListView().getCount());
		shadowOf(menu).clickOnItem(0);
		assertEquals(1, list.getCount());
		assertEquals("alpha", ((LogEntry) list.getItemAtPosition(0)).appName);

		act.findViewById(R.id.exportBtn).performClick();
		// exportBtn asks before clearing everything; the negative button keeps the remaining row
		// in the provider.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(1, rows());
		act.findViewById(R.id.exportBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the list is refreshed after the clear before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows());
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, act.findViewById(R.id.emptyLayout).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void recoverOpensTheRecycleBinScrolledToThatBackup() throws Exception {
		// Seven user backups a minute apart: the target, one newer and five older, so the target
		// is second and the list has rows to scroll.
		long time = new GregorianCalendar(2001, 0, 1).getTimeInMillis();
		File target = SampleDevice.backup(false, "com.example.i5.delta-1.apk", time);
		SampleDevice.backup(false, "com.example.i5.newer.apk", time + 60000L);
		for (int i = 1; i <= 5; i++) {
			SampleDevice.backup(false, "com.example.i5.older" + i + ".apk", time - i * 60000L);
		}
		log("delta", false, false);
		UninstallLogActivity log = Robolectric.buildActivity(UninstallLogActivity.class).setup().get();
		AlertDialog menu = SampleDevice.contextMenu((ListView) log.findViewById(R.id.logList), 0);
		// With a backup present the menu gains a second item, which starts the bin with the
		// backup's file name in apkFile.
		assertEquals(2, menu.getListView().getCount());
		shadowOf(menu).clickOnItem(1);
		Intent intent = shadowOf(log).getNextStartedActivity();
		assertEquals(target.getName(), intent.getStringExtra("apkFile"));

		// As on a touch device: the host otherwise may flip touch mode when the list is attached, which drops a
		// selection made before (the scan can finish before the first layout).
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		RestoreActivity act = Robolectric.buildActivity(RestoreActivity.class, intent).setup().get();
		// Scrolled: the backup's row sits 10 px below the top of the list (the newer row above it is cut off).
		assertTrue(SampleDevice.waitFor(() -> {
			// k is the target's position among the visible children; k > 0 keeps the newer,
			// cut-off row above it.
			int k = listed(act, target) - act.listView.getFirstVisiblePosition();
			return k > 0 && k < act.listView.getChildCount() && act.listView.getChildAt(k).getTop() == 10;
		}));
	}

	@Test
	public void logScreenButtonOpensRecycleBinNewestFirstColouredBySource() throws Exception {
		// A real archive (the app's own packaged resources) gives the row its label.
		File sys = SampleDevice.backup(true, "com.example.i5.sys-1.apk", AT);
		// Copying sets a new modification time, so it is set back to AT to keep this backup the
		// newest.
		Files.copy(new File("target/app.ap_").toPath(), sys.toPath(), StandardCopyOption.REPLACE_EXISTING);
		sys.setLastModified(AT);
		File user = SampleDevice.backup(false, "com.example.i5.user-1.apk", AT - 60000L);
		UninstallLogActivity logScreen = Robolectric.buildActivity(UninstallLogActivity.class).setup().get();
		logScreen.findViewById(R.id.backup_delete).performClick();
		RestoreActivity act = open(shadowOf(logScreen).getNextStartedActivity(), sys);

		// Newest first by modification time: sys at AT is at 0, and user, a minute older, is at 1.
		assertEquals(1, listed(act, user));
		String label = act.getString(R.string.app_name);
		assertEquals(label, text(act.listView, 0, R.id.app_name));
		// The second line joins the label, file_size and the file's formatted byte length.
		assertEquals(label + " " + act.getString(R.string.file_size) + SoftwareUtils.formatSize(sys.length()),
				text(act.listView, 0, R.id.row_item_icon));
		assertEquals(act.getString(R.string.time_backup) + "2099/01/02 14:05:00", text(act.listView, 0, R.id.row_date));
		// System and user backups get different colours, e.g. 0xff7fcce5 for the system row at 0
		// and 0xff83b817 for the user row at 1.
		assertEquals(0xff7fcce5, colour(act, 0));
		assertEquals(0xff83b817, colour(act, 1));

		// Bin row menus offer restore, then delete; deleting removes the file at once, and the
		// list is rebuilt with sys still at index 0.
		AlertDialog menu = SampleDevice.contextMenu(act.listView, 1);
		assertEquals(act.getString(R.string.restore) + act.getString(R.string.delete),
				"" + menu.getListView().getAdapter().getItem(0) + menu.getListView().getAdapter().getItem(1));
		shadowOf(menu).clickOnItem(1);
		assertFalse(user.exists());
		assertTrue(SampleDevice.waitFor(() -> listed(act, user) < 0 && listed(act, sys) == 0));
	}

	@Test
	public void tappingBackupNamesRestoresThemAsRoot() throws Exception {
		File sys = SampleDevice.backup(true, "com.example.i5.sysr-1.apk", AT);
		File user = SampleDevice.backup(false, "com.example.i5.userr-1.apk", AT - 60000L);
		RestoreActivity act = open(new Intent(), sys);
		// later is written after the bin has scanned, so it can only appear through a later
		// rescan.
		File later = SampleDevice.backup(false, "com.example.i5.later-1.apk", AT - 120000L);

		// Restoring a system backup runs as root: remount /system read-write, copy into
		// /system/app, then chmod 644, each logged in su.log.
		act.listView.getChildAt(0).findViewById(R.id.app_name).performClick();
		String su = deviceLog("su.log");
		assertTrue(su.contains("mount -o remount,rw /dev/block/mtdblock3 /system"));
		assertTrue(su.contains("cp '" + sys.getAbsolutePath() + "' '/system/app/" + sys.getName() + "'"));
		assertTrue(su.contains("chmod 644 '/system/app/" + sys.getName() + "'"));
		// The restore is followed by a rescan that lists later at index 2, being the oldest.
		assertTrue(SampleDevice.waitFor(() -> listed(act, later) == 2));

		act.listView.getChildAt(1).findViewById(R.id.app_name).performClick();
		// A user backup is reinstalled with install -r, which is logged in pm.log.
		assertTrue(deviceLog("pm.log").contains("install -r " + user.getAbsolutePath()));
	}

	@Test
	public void withoutRootSystemBackupNeedsRootAndUserBackupGoesToTheInstaller() throws Exception {
		File sys = SampleDevice.backup(true, "com.example.i5.sysn-1.apk", AT);
		File user = SampleDevice.backup(false, "com.example.i5.usern-1.apk", AT - 60000L);
		RestoreActivity act = open(new Intent(), sys);
		// The deny file is created only after the bin opens, so root is missing just for the
		// restore taps.
		new File(SampleDevice.HOME, "deny").createNewFile();

		act.listView.getChildAt(0).findViewById(R.id.app_name).performClick();
		// The system restore stops at the needroot toast, and no copy command reaches su.log.
		assertEquals(act.getString(R.string.recovery_failed_needroot), ShadowToast.getTextOfLatestToast());
		assertFalse(deviceLog("su.log").contains("cp '" + sys.getAbsolutePath()));

		act.listView.getChildAt(1).findViewById(R.id.app_name).performClick();
		// The user backup falls back to the platform installer: ACTION_VIEW on the file URI with
		// the apk MIME type.
		Intent installer = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(user), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
	}

	@Test
	public void confirmButtonRescansOnlyAfterConfirm() throws Exception {
		File first = SampleDevice.backup(false, "com.example.i5.first-1.apk", AT);
		RestoreActivity act = open(new Intent(), first);
		// added is newer than first, so a rescan would place it at index 0.
		File added = SampleDevice.backup(false, "com.example.i5.added-1.apk", AT + 60000L);

		act.findViewById(R.id.restoreSoft).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The sleep and idle give a scan that was started anyway time to show before checking that
		// added is still missing.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1, listed(act, added));
		act.findViewById(R.id.restoreSoft).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(SampleDevice.waitFor(() -> listed(act, added) == 0));
	}

	@Test
	public void settingsOpensRecycleBinWhoseBackButtonReturnsToMainScreenOnTabTwo() throws Exception {
		UninstallActivity main = Robolectric.buildActivity(UninstallActivity.class).setup().get();
		assertTrue(SampleDevice.waitFor(() -> !UninstallActivity.appsLoading));
		main.findViewById(R.id.go2recycle).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		RestoreActivity act = Robolectric.buildActivity(RestoreActivity.class, open).setup().get();

		// The back button finishes the bin and starts UninstallActivity with CLEAR_TOP; the new
		// instance must then open on tab 2.
		act.findViewById(R.id.backBtn).performClick();
		Intent back = shadowOf(act).getNextStartedActivity();
		assertTrue(act.isFinishing());
		assertEquals(UninstallActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// A standard activity started with CLEAR_TOP alone is finished and created anew from this intent.
		UninstallActivity again = Robolectric.buildActivity(UninstallActivity.class, back).setup().get();
		assertTrue(SampleDevice.waitFor(() -> !UninstallActivity.appsLoading));
		assertEquals(2, again.tabHost.getCurrentTab());
	}

	@Test
	public void withoutNetworkNeitherEntryOpensTheRecycleBin() throws Exception {
		// With no active network, neither the log screen's backup_delete nor the main screen's
		// go2recycle opens the bin, and each shows its own toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		UninstallLogActivity logScreen = Robolectric.buildActivity(UninstallLogActivity.class).setup().get();
		logScreen.findViewById(R.id.backup_delete).performClick();
		assertNull(shadowOf(logScreen).getNextStartedActivity());
		assertEquals(app.getString(R.string.hint_no_network), ShadowToast.getTextOfLatestToast());

		UninstallActivity main = Robolectric.buildActivity(UninstallActivity.class).setup().get();
		assertTrue(SampleDevice.waitFor(() -> !UninstallActivity.appsLoading));
		main.findViewById(R.id.go2recycle).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(app.getString(R.string.recyle_network_not_well), ShadowToast.getTextOfLatestToast());
	}
}
