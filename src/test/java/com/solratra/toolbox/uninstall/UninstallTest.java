/*
 * Runs the uninstall paths of UninstallActivity under Robolectric and checks their effects on the
 * sample device. The paths cover one app or a batch, user or system apps, and device-admin apps,
 * each with and without root or uninstall mode. Each test installs sample packages, starts the
 * screen through start(root), taps a row with tapRow and confirms dialogs with
 * clickInLatestDialog. It then checks the uninstaller intent, the commands written to su.log and
 * pm.log, backup files, reports received by ReplacementServer, rows in the uninstall log provider
 * and the app's toasts. setUp and tearDown clear the logs, flags and fail files and restore static
 * state, so each test starts from the same device.
 */
package com.solratra.toolbox.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.admin.SoftwareUtils;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

import stubserver.ReplacementServer;

/** Uninstall jobs: one app, many, system and device-admin apps; log rows, backups, reports, package broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class UninstallTest {
	/**
	 * User-app backups land here named after the apk file, so a test can assert on their size or
	 * existence.
	 */
	private static final File USER_BAK = new File("/sdcard/uninstall/userApps");
	private static final File SYS_BAK = new File("/sdcard/uninstall/systemApps");
	/**
	 * Backup files that tests expect to be created; tearDown deletes them so a later test cannot
	 * see a stale backup.
	 */
	private final List<File> backups = new ArrayList<>();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		SampleDevice.start();
		// Deleting both command logs means a contains check can only match commands issued by the
		// current test.
		new File(SampleDevice.HOME, "su.log").delete();
		new File(SampleDevice.HOME, "pm.log").delete();
		// rootGranted is static and outlives an activity, so it is reset here; start then waits
		// until it matches the wanted value.
		UninstallActivity.rootGranted = false;
		ReplacementServer.online = true;
		Settings.Secure.putInt(app.getContentResolver(), "adb_enabled", 1);
		// Clearing iftu keeps the first-run guide dialog from covering the dialogs these tests
		// click.
		app.getSharedPreferences("setting", 0).edit().putBoolean("iftu", false).commit();
	}

	@After
	public void tearDown() throws Exception {
		SampleDevice.settle();
		for (File file : backups) {
			file.delete();
		}
		new File(SampleDevice.HOME, "deny").delete();
		// The pm-fail file forces pm failures for a named package; leaving it behind would fail
		// uninstalls in later tests.
		new File(SampleDevice.HOME, "pm-fail").delete();
		ReplacementServer.online = true;
	}

	@Test
	public void userAppWithoutRootAsksSystemUninstallerAndBacksUpApk() throws Exception {
		// install returns the apk file of a 4096-byte package, and the backup is expected under
		// USER_BAK with the same name.
		File apk = SampleDevice.install("com.example.i4.one", "一号", false, 4096);
		backups.add(new File(USER_BAK, apk.getName()));
		UninstallActivity main = start(false);
		tapRow(main, false, "com.example.i4.one");
		clickInLatestDialog(R.id.message_confirm);
		Intent delete = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals(Uri.parse("package:com.example.i4.one"), delete.getData());
		// A backup length of exactly 4096 shows that the whole apk was copied before the uninstall
		// started.
		assertEquals(4096, new File(USER_BAK, apk.getName()).length());
		assertTrue(SampleDevice.waitFor(() -> reportFor("com.example.i4.one") != null));
		// The report for a user app without a registered device carries these query fields in this
		// order.
		assertTrue(reportFor("com.example.i4.one").contains("&appType=2&appVersion=1.0&appHasRegDevice=0&"));
	}

	@Test
	public void userAppInUninstallModeIsRemovedWithPmThroughRootShell() throws Exception {
		SampleDevice.install("com.example.i4.two", "二号", false, 4096);
		backups.add(new File(USER_BAK, "com.example.i4.two-1.apk"));
		app.getSharedPreferences("setting", 0).edit().putBoolean("uninstallMode", true).commit();
		UninstallActivity main = start(true);
		tapRow(main, false, "com.example.i4.two");
		// In uninstall mode with root, a second confirmation comes before pm runs, hence the two
		// clicks.
		clickInLatestDialog(R.id.message_confirm);
		clickInLatestDialog(R.id.message_confirm);
		assertTrue(SampleDevice.waitFor(() -> ("二号" + main.getString(R.string.uninstall_succ_tip)).equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(log("pm.log").contains("uninstall com.example.i4.two\n"));
	}

	@Test
	public void aSecondConfirmDialogClosesTheFirstSoEachDialogsButtonsCloseOnlyItself() throws Exception {
		SampleDevice.install("com.example.i4.twice", "两次", false, 4096);
		app.getSharedPreferences("setting", 0).edit().putBoolean("uninstallMode", true).commit();
		UninstallActivity main = start(true);
		tapRow(main, false, "com.example.i4.twice");
		clickInLatestDialog(R.id.message_confirm);
		Dialog first = ShadowDialog.getLatestDialog();
		tapRow(main, false, "com.example.i4.twice");
		clickInLatestDialog(R.id.message_confirm);
		// Opening the second confirmation closes the first, so the first no longer shows once the
		// second is up.
		assertFalse(first.isShowing());
		// count_dismiss closes the dialog it belongs to, leaving no dialog showing.
		clickInLatestDialog(R.id.count_dismiss);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void systemAppWithRootIsBackedUpAndItsApkAndOdexRemoved() throws Exception {
		File apk = SampleDevice.install("com.example.i4.sys", "系统三", true, 4096);
		// The odex sits beside the apk with the same base name, and both must be removed for the
		// system uninstall to count as done.
		File odex = new File(apk.getPath().replace(".apk", ".odex"));
		odex.createNewFile();
		backups.add(new File(SYS_BAK, apk.getName()));
		UninstallActivity main = start(true);
		tapRow(main, true, "com.example.i4.sys");
		clickInLatestDialog(R.id.message_confirm);
		clickInLatestDialog(R.id.message_confirm);
		assertTrue(SampleDevice.waitFor(() -> ("系统三" + main.getString(R.string.uninstall_succ_tip)).equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(4096, new File(SYS_BAK, apk.getName()).length());
		assertFalse(apk.exists() || odex.exists());
		// A system app's apk sits under /system, so the root shell remounts it read-write before
		// deleting.
		assertTrue(log("su.log").contains("mount -o remount,rw /dev/block/mtdblock3 /system\n"));
		assertFalse(log("su.log").contains("chmod 0777")); // no folder is left world-writable
		assertEquals(2, AppSettings.getFirstUninstallSuccess(main)); // message 16 showed the first-success dialog
	}

	@Test
	public void systemAppWithoutRootOffersRootTech() throws Exception {
		SampleDevice.install("com.example.i4.sysn", "系统四", true, 4096);
		UninstallActivity main = start(false);
		tapRow(main, true, "com.example.i4.sysn");
		clickInLatestDialog(R.id.message_confirm);
		clickInLatestDialog(R.id.call_confirm);
		assertEquals(RootTechActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void activeDeviceAdminGetsTextDialogWithoutRootAndWithRootIsRemovedThenRebootRecorded() throws Exception {
		File apk = SampleDevice.install("com.example.i4.admin", "管理器", false, 4096);
		DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Marking a component of the package as an active admin sends both uninstall paths into
		// their device-admin branch.
		shadowOf(dpm).setActiveAdmin(new ComponentName("com.example.i4.admin", "com.example.i4.admin.Admin"));
		UninstallActivity plain = start(false);
		tapRow(plain, false, "com.example.i4.admin");
		clickInLatestDialog(R.id.message_confirm);
		TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messagedialog_text);
		// Without root the admin app is not removed: a text dialog starting with the app label and
		// a space is shown, and the apk stays.
		assertTrue(text.getText().toString().startsWith("管理器 "));
		assertTrue(apk.exists());

		// start(false) created the deny file, so it is removed here to let the second start gain
		// root.
		new File(SampleDevice.HOME, "deny").delete();
		UninstallActivity rooted = start(true);
		tapRow(rooted, false, "com.example.i4.admin");
		clickInLatestDialog(R.id.message_confirm);
		assertFalse(apk.exists());
		String reboot = new File(app.getFilesDir(), "reboot").getAbsolutePath();
		// With root the admin app goes, and su.log shows the reboot file made executable and then
		// run.
		assertTrue(log("su.log").contains("chmod 700 " + reboot + "\n" + reboot + "\n"));
	}

	@Test
	public void batchUninstallAsksOnceAndUninstallsEveryCheckedApp() throws Exception {
		SampleDevice.install("com.example.i4.b1", "批一", false, 4096);
		SampleDevice.install("com.example.i4.b2", "批二", false, 4096);
		backups.add(new File(USER_BAK, "com.example.i4.b1-1.apk"));
		backups.add(new File(USER_BAK, "com.example.i4.b2-1.apk"));
		app.getSharedPreferences("setting", 0).edit().putBoolean("multiSelectMode", true).commit();
		UninstallActivity main = start(true);
		// Tab 1 holds the user list; in multi-select mode tapping a row checks it instead of
		// opening a dialog.
		main.tabHost.setCurrentTab(1);
		tapRow(main, false, "com.example.i4.b1");
		tapRow(main, false, "com.example.i4.b2");
		main.findViewById(R.id.uninstallbar).performClick();
		clickInLatestDialog(R.id.message_confirm);
		// A single confirmation covers the whole batch, and uninstall_done comes only after every
		// checked app was handled.
		assertTrue(SampleDevice.waitFor(() -> main.getString(R.string.uninstall_done).equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(log("pm.log").contains("uninstall com.example.i4.b1\n") && log("pm.log").contains("uninstall com.example.i4.b2\n"));
	}

	@Test
	public void removedPackageWritesOneUninstallLogRowThroughLogService() throws Exception {
		File apk = SampleDevice.install("com.example.i4.log", "日志", false, 4096);
		backups.add(new File(USER_BAK, apk.getName()));
		app.getSharedPreferences("setting", 0).edit().putBoolean("uninstallMode", true).commit();
		UninstallActivity main = start(true);
		tapRow(main, false, "com.example.i4.log");
		clickInLatestDialog(R.id.message_confirm);
		clickInLatestDialog(R.id.message_confirm);
		assertTrue(SampleDevice.waitFor(() -> log("pm.log").contains("uninstall com.example.i4.log\n")));
		// pm.log only proves pm ran; the log row is written after the package manager drops the
		// package and PACKAGE_REMOVED arrives.
		packageRemoved("com.example.i4.log");
		try (Cursor row = logRows("com.example.i4.log")) {
			// Exactly one row must exist, so the broadcast path and the worker must not both write
			// a success row.
			assertEquals(1, row.getCount());
			row.moveToFirst();
			// Column indexes follow UninstallLogActivity.projection: 1 is the label, 2 the size, 3
			// the backup file name under USER_BAK, 7 the result text and 8 the version.
			assertEquals("日志", row.getString(1));
			assertEquals(4096, row.getLong(2));
			assertTrue(new File(USER_BAK, row.getString(3)).exists());
			assertEquals(0, row.getInt(5));
			assertEquals(main.getString(R.string.uninstall_succ_tip), row.getString(7));
			assertEquals("1.0", row.getString(8));
		}
	}

	@Test
	public void reportThatCannotBeSentIsKeptAndSentAtNextLaunch() throws Exception {
		File apk = SampleDevice.install("com.example.i4.rep", "报告", false, 4096);
		backups.add(new File(USER_BAK, apk.getName()));
		// While the server is offline the report cannot be sent, so it waits in collect.xml under
		// the app's files directory.
		ReplacementServer.online = false;
		UninstallActivity main = start(false);
		tapRow(main, false, "com.example.i4.rep");
		clickInLatestDialog(R.id.message_confirm);
		File collect = new File(app.getFilesDir(), "collect.xml");
		assertTrue(SampleDevice.waitFor(() -> read(collect).contains("appPackage=\"com.example.i4.rep\"")));
		ReplacementServer.online = true;
		// Launching SplashActivity sends the stored reports, and a sent entry is removed from
		// collect.xml.
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(SampleDevice.waitFor(() -> reportFor("com.example.i4.rep") != null && !read(collect).contains("com.example.i4.rep")));
	}

	@Test
	public void packageBroadcastsUpdateListsAndCounts() throws Exception {
		SampleDevice.install("com.example.i4.gone", "走了", false, 4096);
		UninstallActivity main = start(false);
		int users = main.userAdapter.getCount();
		packageRemoved("com.example.i4.gone");
		// The removed package leaves both the adapter and userApps, and the count label shows the
		// new total.
		assertEquals(users - 1, main.userAdapter.getCount());
		assertFalse(listed(main.userApps, "com.example.i4.gone"));
		assertTrue(((TextView) main.findViewById(R.id.userappnum)).getText().toString().contains(String.valueOf(users - 1)));

		SampleDevice.install("com.example.i4.new", "新来", false, 4096);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.i4.new")));
		SampleDevice.waitFor(() -> true);
		// One app removed and one added brings the count back to the starting value users.
		assertEquals(users, main.userAdapter.getCount());
		assertTrue(listed(main.userApps, "com.example.i4.new"));
		assertEquals(main.getString(R.string.success_userapp, "新来"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedUninstallShowsFailureAndWritesFailedRow() throws Exception {
		SampleDevice.install("com.example.i4.fail", "失败", false, 4096);
		backups.add(new File(USER_BAK, "com.example.i4.fail-1.apk"));
		// The package name in pm-fail makes pm fail for that package only, which drives the
		// failure path.
		Files.write(new File(SampleDevice.HOME, "pm-fail").toPath(), "com.example.i4.fail".getBytes());
		app.getSharedPreferences("setting", 0).edit().putBoolean("uninstallMode", true).commit();
		UninstallActivity main = start(true);
		tapRow(main, false, "com.example.i4.fail");
		clickInLatestDialog(R.id.message_confirm);
		clickInLatestDialog(R.id.message_confirm);
		assertTrue(SampleDevice.waitFor(() -> ("失败" + main.getString(R.string.uninstall_failed_tip)).equals(ShadowToast.getTextOfLatestToast())));
		// The failure row is written by UninstallLogService, which Robolectric does not run by
		// itself, so the test runs it here.
		runStartedServices();
		try (Cursor row = logRows("com.example.i4.fail")) {
			assertTrue(row.moveToFirst());
			assertEquals(main.getString(R.string.uninstall_failed_tip), row.getString(7));
		}
	}

	@Test
	public void failedUninstallOfAppWhoseApkIsGoneEndsWithFailureNotCrash() throws Exception {
		File apk = SampleDevice.install("com.example.i4.lost", "丢失", false, 4096);
		Files.write(new File(SampleDevice.HOME, "pm-fail").toPath(), "com.example.i4.lost".getBytes());
		UninstallActivity main = start(true);
		apk.delete();
		// The apk is deleted after the list loaded, and the worker is started directly with info
		// built for the package, so the failure must be handled without the file.
		new UninstallWorker(main.firstAdapter, SoftwareUtils.buildAppInfo(main, "com.example.i4.lost")).start();
		assertTrue(SampleDevice.waitFor(() -> ("丢失" + main.getString(R.string.uninstall_failed_tip)).equals(ShadowToast.getTextOfLatestToast())));
		runStartedServices();
		assertEquals(1, logRows("com.example.i4.lost").getCount());
	}

	@Test
	public void batchOnSystemTabWithoutRootShowsRootTechDialog() throws Exception {
		app.getSharedPreferences("setting", 0).edit().putBoolean("multiSelectMode", true).commit();
		UninstallActivity main = start(false);
		// No tab is selected, so the bar acts on the tab the screen opens on, and without root
		// that leads to the root tech call dialog.
		main.findViewById(R.id.uninstallbar).performClick();
		SampleDevice.waitFor(() -> true);
		assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.call_confirm) != null);
	}

	private UninstallActivity start(boolean root) throws Exception {
		if (!root) {
			// The root check reads the deny file, so it must exist before the activity is built.
			new File(SampleDevice.HOME, "deny").createNewFile();
		}
		UninstallActivity main = Robolectric.buildActivity(UninstallActivity.class).setup().get();
		// Waiting until rootGranted equals root as well as for the load, since the root check runs
		// apart from the list load and can finish later.
		assertTrue(SampleDevice.waitFor(() -> !UninstallActivity.appsLoading && UninstallActivity.rootGranted == root));
		return main;
	}

	private static void tapRow(UninstallActivity main, boolean sys, String pkg) throws Exception {
		ListView list = (ListView) main.findViewById(sys ? R.id.listView : R.id.userListView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((UninstallAppInfo) list.getAdapter().getItem(i)).getPackageName().equals(pkg)) {
				// A fresh row view from the adapter is passed, with position i also used as the
				// id, so the list's item click handler runs as for a real tap.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				// The result is ignored; the call only gives posted work a turn before the caller
				// continues.
				SampleDevice.waitFor(() -> true);
				return;
			}
		}
		// Reached only when no row of that list carries the package, which fails the test with the
		// package named.
		fail(pkg + " not listed");
	}

	private static void clickInLatestDialog(int id) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails fast when the expected dialog was never shown or was already closed, instead of
		// clicking a view of a dead dialog.
		assertTrue(dialog.isShowing());
		dialog.findViewById(id).performClick();
		SampleDevice.waitFor(() -> true);
	}

	private static String reportFor(String pkg) {
		// The reports list is copied first, so the stream walks a snapshot while reports may still
		// be added. A report is matched by its appPackage field between ampersands.
		return new ArrayList<>(ReplacementServer.reports).stream().filter(r -> r.contains("&appPackage=" + pkg + "&")).findFirst().orElse(null);
	}

	/** The system's side of an uninstall: the package leaves the package manager and PACKAGE_REMOVED goes out. */
	private void packageRemoved(String pkg) throws Exception {
		shadowOf(app.getPackageManager()).removePackage(pkg);
		// The package leaves the package manager before the broadcast, so receivers that look it
		// up no longer find it.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
		SampleDevice.waitFor(() -> true);
		runStartedServices();
	}

	/** Runs the services the app started (UninstallLogService), as the host would. */
	private void runStartedServices() {
		Intent intent;
		// Drains every queued start, building a new UninstallLogService for each intent and
		// running its start command.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			Robolectric.buildService(UninstallLogService.class, intent).create().startCommand(0, 1);
		}
	}

	private Cursor logRows(String pkg) {
		// The rows use UninstallLogActivity.projection, filtered by package and by the fixed qury
		// value the log screen uses.
		return app.getContentResolver().query(LogsContract.CONTENT_URI, UninstallLogActivity.projection,
				"pkgName=? and qury=?", new String[] { pkg, "否查询" }, null);
	}

	private static boolean listed(List<?> apps, String pkg) {
		return apps.stream().anyMatch(a -> ((UninstallAppInfo) a).getPackageName().equals(pkg));
	}

	private static String read(File file) throws Exception {
		// A missing file reads as empty, so waitFor conditions can poll before the file has been
		// created.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
	}

	private static String log(String name) throws Exception {
		return read(new File(SampleDevice.HOME, name));
	}
}
