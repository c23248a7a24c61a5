/*
 * Tests tab 3, which moves apps between the phone and the SD card, along with the single move and
 * the four web searches from a row's action sheet. Root is refused by creating the deny file under
 * HOME before start(false), and granted by its absence. A move is verified through the pm.log file
 * under HOME, read only past the length noted in setUp, so lines written by earlier tests cannot
 * match. Moves run on worker threads, so results are awaited with SampleDevice.waitFor. Dialogs,
 * started intents and toasts are read back through Robolectric shadows.
 */
package com.solratra.toolbox.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

/** Tab 3 (move apps between phone and SD card), the single move and the web search from the action sheet, on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoveAndSearchTest {
	static final String PHONE = "com.example.i7.phone";
	static final String CARD = "com.example.i7.card";
	static final String BROKEN = "com.example.i7.broken";
	/**
	 * start(false) creates this file to make the root check fail. tearDown deletes it.
	 */
	private File deny = new File(SampleDevice.HOME, "deny");
	/**
	 * The length of pm.log when the test begins. pmLog returns only the text written after it.
	 */
	private long pmStart;
	UninstallActivity main;

	@Before
	public void setUp() throws Exception {
		SampleDevice.start();
		pmStart = new File(SampleDevice.HOME, "pm.log").length();
		// The card is mounted by default. One test removes it after start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "adb_enabled", 1);
		// Reset because start waits until this static flag equals the wanted value. A true left
		// over from an earlier test would let start(true) return before the root check has run.
		UninstallActivity.rootGranted = false;
	}

	@After
	public void tearDown() throws Exception {
		SampleDevice.settle();
		deny.delete();
		new File(SampleDevice.APPS, BROKEN + "-1.apk").delete();
	}

	/**
	 * A user app on the phone (its apk under data/app) whose manifest allows external storage: movable.apk holds only
	 * a manifest with android:installLocation="preferExternal", made with `aapt package -M AndroidManifest.xml`.
	 */
	static File installOnPhone(String pkg) throws Exception {
		// install writes an apk into APPS. That file is deleted so the package's only apk is the
		// copy under data/app.
		SampleDevice.install(pkg, pkg, false, 1).delete();
		File apk = new File(SampleDevice.HOME, "data/app/" + pkg + "-1.apk");
		apk.getParentFile().mkdirs();
		Files.copy(MoveAndSearchTest.class.getResourceAsStream("/movable.apk"), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ApplicationInfo app = shadowOf(pm).getInternalMutablePackageInfo(pkg).applicationInfo;
		// Points the package's source paths at the copy, which places the app on phone storage.
		app.sourceDir = app.publicSourceDir = apk.getAbsolutePath();
		return apk;
	}

	/** Starts the main screen with root granted or refused, and waits until its lists are loaded and root checked. */
	static UninstallActivity start(boolean root) throws Exception {
		if (!root) {
			new File(SampleDevice.HOME, "deny").createNewFile();
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().putBoolean("iftu", false).commit();
		UninstallActivity main = Robolectric.buildActivity(UninstallActivity.class).setup().get();
		// Waits for both the app load and the root check, up to 20 s.
		assertTrue(SampleDevice.waitFor(() -> !UninstallActivity.appsLoading && UninstallActivity.rootGranted == root));
		return main;
	}

	static void clickRow(ListView list, String pkg) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((UninstallAppInfo) list.getAdapter().getItem(i)).getPackageName().equals(pkg)) {
				// getView(i, null, list) builds a new row, so a package can be clicked even when
				// its row is not on screen.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		fail(pkg + " not listed");
	}

	private String pmLog() throws Exception {
		File log = new File(SampleDevice.HOME, "pm.log");
		byte[] all = log.exists() ? Files.readAllBytes(log.toPath()) : new byte[0];
		// Until pm.log exists the result is empty. Otherwise it is the bytes after pmStart,
		// decoded as text.
		return new String(all, (int) pmStart, (int) (all.length - pmStart));
	}

	private ListView page(int tab, int list) throws Exception {
		// Selects tab 3, then clicks the layout for the phone page (system_layout) or the card
		// page (user_layout).
		main.tabHost.setCurrentTab(3);
		main.findViewById(tab).performClick();
		// A condition that is always true makes waitFor idle the looper once for 100 ms and
		// return.
		SampleDevice.waitFor(() -> true);
		ListView view = (ListView) main.findViewById(list);
		assertEquals(View.VISIBLE, view.getVisibility());
		return view;
	}

	/** The move-failed message (MoveFailedDialog, msgs 6 and 8) is the dialog on top. */
	private static boolean moveFailedShown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.message_textview_confirm) != null;
	}

	@Test
	public void selectedAppsMoveToTheCardAndBackWithRoot() throws Exception {
		File phoneApk = installOnPhone(PHONE);
		// The card app's 1000-byte apk stays in APPS, not under data/app. The tests expect it on
		// the card page, shown as app_status_outer.
		File cardApk = SampleDevice.install(CARD, "i7card", false, 1000);
		main = start(true);
		clickRow(page(R.id.system_layout, R.id.primary_root_listview), PHONE);
		SampleDevice.waitFor(() -> true);
		TextView button = (TextView) main.findViewById(R.id.primary_root_button);
		// The batch button shows the number selected, here 1.
		assertEquals(String.format(main.getString(R.string.batch_uninstall_count), 1), button.getText().toString());
		button.performClick();
		// Moving to the card runs pm install -r -s on the app's apk. The move must also have
		// closed its progress dialog.
		assertTrue(SampleDevice.waitFor(() -> pmLog().contains("install -r -s " + phoneApk.getAbsolutePath() + "\n")
				&& !ShadowDialog.getLatestDialog().isShowing()));

		clickRow(page(R.id.user_layout, R.id.second_root_listview), CARD);
		button.performClick();
		// Moving back to the phone uses -f in place of -s.
		assertTrue(SampleDevice.waitFor(() -> pmLog().contains("install -r -f " + cardApk.getAbsolutePath() + "\n")
				&& !ShadowDialog.getLatestDialog().isShowing()));
	}

	private void moveFromSheet(String pkg, int state) {
		main.tabHost.setCurrentTab(1);
		clickRow((ListView) main.findViewById(R.id.userListView), pkg);
		TextView more = ShadowDialog.getLatestDialog().findViewById(R.id.sheet_showmore);
		// The sheet item shows the app's current storage, app_status_inner on the phone or
		// app_status_outer on the card. Clicking it starts the move.
		assertEquals(main.getString(state), more.getText().toString());
		more.performClick();
	}

	@Test
	public void oneAppMovesFromItsActionSheetToTheOtherStorage() throws Exception {
		File phoneApk = installOnPhone(PHONE);
		File cardApk = SampleDevice.install(CARD, "i7card", false, 1000);
		main = start(true);
		moveFromSheet(PHONE, R.string.app_status_inner);
		assertTrue(SampleDevice.waitFor(() -> pmLog().contains("install -r -s " + phoneApk.getAbsolutePath() + "\n")
				&& main.tabHost.getCurrentTab() == 3 && main.primaryTab));
		moveFromSheet(CARD, R.string.app_status_outer);
		assertTrue(SampleDevice.waitFor(() -> pmLog().contains("install -r -f " + cardApk.getAbsolutePath() + "\n")
				&& main.tabHost.getCurrentTab() == 3 && !main.primaryTab));
	}

	private void search(int item) {
		main.tabHost.setCurrentTab(1);
		clickRow((ListView) main.findViewById(R.id.userListView), CARD);
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
		// Runs posted work so that the intent the sheet item starts is recorded.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theSheetsFourSearchesOpenTheBrowserOnTheEngineWithTheApp() throws Exception {
		SampleDevice.install(CARD, "i7card", false, 1000);
		main = start(false);
		int[] items = {R.id.sheet_option_net, R.id.sheet_option_baike, R.id.sheet_option_dream, R.id.sheet_option_poisoned};
		// The first two items open one engine with the label and then the package name. The last
		// two open the other engine the same way.
		String[] words = {"wap.baidu.com/s?from=YOUR_FROM_ID&vit=uni&word=i7card", "wap.baidu.com/s?from=YOUR_FROM_ID&vit=uni&word=" + CARD,
				"google.com.hk/search?q=i7card", "google.com.hk/search?q=" + CARD};
		for (int i = 0; i < items.length; i++) {
			search(items[i]);
			Intent browse = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browse.getAction());
			assertEquals("http://" + words[i], browse.getDataString());
		}
	}

	@Test
	public void withoutRootThePlainListLaunchesAppsAndItsButtonOpensRootTech() throws Exception {
		installOnPhone(PHONE);
		ComponentName launcher = new ComponentName(PHONE, PHONE + ".Main");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(launcher, filter);
		main = start(false);
		clickRow(page(R.id.system_layout, R.id.primary_listview), PHONE);
		// Without root the plain list launches the tapped app through its launcher activity.
		assertEquals(launcher, shadowOf(main).getNextStartedActivity().getComponent());
		main.findViewById(R.id.primary_button).performClick();
		assertEquals(RootTechActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.user_layout).performClick();
		// Without root the card page shows its empty layout and hides the result layout.
		assertEquals(View.VISIBLE, main.findViewById(R.id.batch_empty_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.batch_result_layout).getVisibility());
	}

	@Test
	public void noCardOrAFailedInstallShowsTheMoveFailedMessage() throws Exception {
		installOnPhone(PHONE);
		File broken = SampleDevice.install(BROKEN, "i7broken", false, 1);
		broken.delete();
		// The package stays listed, but pm finds a directory where the apk should be, so its
		// install fails.
		broken.mkdir(); // listed by the app, but pm finds no apk file there
		main = start(true);
		// Removing the card after start makes the move to the card fail before any pm call. The
		// final assertion checks that no -s install was logged.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		clickRow(page(R.id.system_layout, R.id.primary_root_listview), PHONE);
		main.findViewById(R.id.primary_root_button).performClick();
		assertTrue(SampleDevice.waitFor(MoveAndSearchTest::moveFailedShown));
		ShadowDialog.getLatestDialog().dismiss();

		clickRow(page(R.id.user_layout, R.id.second_root_listview), BROKEN);
		main.findViewById(R.id.primary_root_button).performClick();
		// The broken app's move to the phone does reach pm with -f, and the failure message
		// follows.
		assertTrue(SampleDevice.waitFor(() -> pmLog().contains("install -r -f " + broken.getAbsolutePath() + "\n")
				&& moveFailedShown()));
		assertFalse(pmLog().contains("install -r -s"));
	}

	@Test
	public void withoutABrowserTheSearchToasts() throws Exception {
		SampleDevice.install(CARD, "i7card", false, 1000);
		main = start(false);
		// With activity checking on, starting a browser that nothing resolves fails. The search
		// then shows the msg_rooted toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		search(R.id.sheet_option_dream);
		assertEquals(main.getString(R.string.msg_rooted), ShadowToast.getTextOfLatestToast());
	}
}
