/*
 * Drives the settings tab, the options menu, the language switch, the first-run guide and the root
 * and ADB checks of UninstallActivity under Robolectric. Each test calls start first, which sets
 * root, ADB and the first-run flag before the activity is built. It then taps views or menu items
 * and checks what follows through toasts, dialogs, started intents, indicator drawables and stored
 * preferences. The helpers wait on asynchronous work with SampleDevice.waitFor instead of assuming
 * it has finished. tearDown deletes the deny file, so the next test starts with root available
 * unless it asks otherwise.
 */
package com.solratra.toolbox.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import cn.wap3.show.activity.WebViewActivity;

/** Settings tab, options menu, language, first-run guide and the root checks (issue 8). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * When this file exists, the root check fails: tests that create it then see rootGranted
	 * false.
	 */
	private static final File DENY = new File(SampleDevice.HOME, "deny");
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The same "setting" preferences the app reads, so the tests can seed flags before start and
	 * check them after clicks.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("setting", 0);
	/**
	 * Kept so a test can drive lifecycle steps such as pause and resume after start.
	 */
	private ActivityController<UninstallActivity> controller;
	private UninstallActivity main;

	@Before
	public void setUp() throws Exception {
		SampleDevice.start();
	}

	@After
	public void tearDown() throws Exception {
		// Lets pending work settle before the deny file is removed, so no late root check reads a
		// half-reset device.
		SampleDevice.settle();
		DENY.delete();
	}

	/** Starts the main screen (first run shows the guide, later runs check root) and waits for the load. */
	private void start(boolean firstRun, boolean rooted, boolean adb) throws Exception {
		if (!rooted) {
			DENY.createNewFile();
		}
		// Sets ADB_ENABLED to 1 or 0 because several root paths branch on it: developer settings
		// are offered only when it is 0.
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ADB_ENABLED, adb ? 1 : 0);
		// commit rather than apply, so the iftu flag is on disk before the activity reads it
		// during setup.
		prefs.edit().putBoolean("iftu", firstRun).commit();
		controller = Robolectric.buildActivity(UninstallActivity.class).setup();
		main = controller.get();
		// The app list loads in the background and appsLoading stays true until it ends; asserting
		// here stops a slow load from passing silently.
		assertTrue(SampleDevice.waitFor(() -> !UninstallActivity.appsLoading));
	}

	private void click(int id) {
		// The lookup is scoped to settings_layout, so an id that also appears in another tab
		// cannot pick up the wrong view.
		main.findViewById(R.id.settings_layout).findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private boolean toast(int id) throws Exception {
		// Polls until the latest toast matches, because toasts raised from background work may
		// arrive after the click returns.
		return SampleDevice.waitFor(() -> main.getString(id).equals(ShadowToast.getTextOfLatestToast()));
	}

	private Dialog dialog(int viewId) throws Exception {
		// An older dialog can still be the latest one, so the wait also requires that it is
		// showing and holds the wanted view.
		assertTrue(SampleDevice.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(viewId) != null));
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for the dialog holding the view and clicks the view. */
	private void press(int viewId) throws Exception {
		dialog(viewId).findViewById(viewId).performClick();
	}

	private Intent next() {
		// Each call takes the next queued intent off the stack, so consecutive calls return
		// consecutive launches in order.
		return shadowOf(main).getNextStartedActivity();
	}

	private int background(int id) {
		// Returns the drawable resource the background was built from, which is how the tests tell
		// btn_on from btn_off.
		return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void settingsRowsOpenTheirScreensAndSwitchesShowAndStoreTheirState() throws Exception {
		start(false, true, true);
		// The start-up root check must report success before tab 4, the settings tab, is opened.
		assertTrue(toast(R.string.root_granted));
		main.tabHost.setCurrentTab(4);
		assertEquals("V1.0", text(R.id.version));
		assertEquals(View.VISIBLE, main.findViewById(R.id.rootlayout).getVisibility());
		click(R.id.setting_good);
		assertEquals("market://details?id=com.solratra.toolbox.uninstall", next().getDataString());
		click(R.id.suggestview);
		Intent web = next();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").startsWith("http"));
		// rows and screens are parallel arrays: the row at index i must open the activity class at
		// index i.
		int[] rows = { R.id.rootTechPro, R.id.go2recycle, R.id.record };
		Class<?>[] screens = { RootTechActivity.class, RestoreActivity.class, UninstallLogActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			assertEquals(screens[i].getName(), next().getComponent().getClassName());
		}
		click(R.id.setting_check_root);
		assertTrue(toast(R.string.success_alarm));

		// autoBackup is read with a default of true, so the assertFalse only passes if the click
		// actually stored false.
		click(R.id.recyle_layout);
		assertEquals(R.drawable.btn_off, background(R.id.recyle_indicator));
		assertFalse(prefs.getBoolean("autoBackup", true));
		// This switch turns on only with root and ADB both present, and start gave both.
		click(R.id.uninstall_mode);
		assertTrue(toast(R.string.uninstall_toast));
		assertEquals(R.drawable.btn_on, background(R.id.uninstall_mode_indicator));
		assertTrue(prefs.getBoolean("uninstallMode", false));
		click(R.id.sortbutton);
		// The second choice of the sort dialog is sort by size, which changes both the label and
		// sortWithSize.
		press(R.id.choicedialog_second);
		assertEquals(main.getString(R.string.setting_sort_size), text(R.id.sortMode));
		assertTrue(prefs.getBoolean("sortWithSize", false));
	}

	@Test
	public void languageChoiceIsStoredAndTheMainScreenComesBackInIt() throws Exception {
		start(false, true, true);
		main.tabHost.setCurrentTab(4);
		assertEquals("Settings", text(R.id.choice_title));
		click(R.id.lang);
		// Choosing the first entry leaves the activity running, while the second entry below
		// stores locale 1 and closes it.
		press(R.id.choices_textview_1);
		assertFalse(main.isFinishing());
		click(R.id.lang);
		press(R.id.choices_textview_2);
		assertEquals(1, prefs.getInt("locale", -1));
		assertTrue(main.isFinishing());
		// The switch also sends the languageSetting broadcast, which the test finds by its action.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.solratra.toolbox.uninstall.languageSetting".equals(i.getAction())));
		Intent back = next();
		// The screen is rebuilt from the intent the finishing activity started, the same way it
		// would come back.
		main = Robolectric.buildActivity(UninstallActivity.class, back).setup().get();
		main.tabHost.setCurrentTab(4);
		assertEquals("设置", text(R.id.choice_title));
		assertEquals("简体中文", text(R.id.language));
	}

	@Test
	public void optionsMenuChecksRootOpensRootTechAndAsksBeforeQuitting() throws Exception {
		start(false, true, true);
		assertTrue(toast(R.string.root_granted)); // the start's own root check has spoken first
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		// Item ids 1, 3 and 7 are the root check, the root tech screen and quit, in the order the
		// assertions below show.
		main.onOptionsItemSelected(menu.findItem(1));
		assertTrue(toast(R.string.success_alarm));
		main.onOptionsItemSelected(menu.findItem(3));
		assertEquals(RootTechActivity.class.getName(), next().getComponent().getClassName());
		main.onOptionsItemSelected(menu.findItem(7));
		AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(quit.isShowing());
		quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(SampleDevice.waitFor(main::isFinishing));
	}

	@Test
	public void firstRunGuideAsksForRootAndRemountsSystemWhenGranted() throws Exception {
		File log = new File(SampleDevice.HOME, "su.log");
		// The length of su.log before start lets the check read only commands written during this
		// run, through substring(before).
		long before = log.length();
		start(true, true, true);
		press(R.id.buttondialog_button);
		assertTrue(SampleDevice.waitFor(() -> new String(Files.readAllBytes(log.toPath())).substring((int) before)
				.contains("mount -o remount,rw /dev/block/mtdblock3 /system")));
		assertTrue(UninstallActivity.rootGranted);
		// Granting root in the guide clears iftu, so later launches skip the guide.
		assertFalse(prefs.getBoolean("iftu", true));
	}

	@Test
	public void withoutNetworkOrRootTheBackupRecycleAndUninstallModeRowsStayOffWithAHint() throws Exception {
		start(false, false, true);
		assertTrue(SampleDevice.waitFor(() -> !UninstallActivity.rootGranted));
		main.tabHost.setCurrentTab(4);
		assertEquals(View.GONE, main.findViewById(R.id.rootlayout).getVisibility());
		click(R.id.uninstall_mode);
		assertTrue(toast(R.string.uninstall_mode_locked_hint));
		// Reading with a default of true proves that uninstallMode was stored as false, not just
		// left unset.
		assertFalse(prefs.getBoolean("uninstallMode", true));
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Clearing the active network makes the recycle row fail its network check.
		network.setActiveNetworkInfo(null);
		click(R.id.go2recycle);
		assertTrue(toast(R.string.recyle_network_not_well));
		assertNull(next());
		// Two clicks still leave the switch off: with no network or root, the row never stores
		// true.
		click(R.id.recyle_layout);
		click(R.id.recyle_layout);
		assertEquals(R.drawable.btn_off, background(R.id.recyle_indicator));
		assertFalse(prefs.getBoolean("autoBackup", true));
	}

	@Test
	public void uninstallModeWithRootButAdbOffOffersDeveloperSettings() throws Exception {
		start(false, true, false);
		assertTrue(toast(R.string.root_granted));
		click(R.id.uninstall_mode);
		press(R.id.option_textview_confirm);
		assertEquals("android.settings.APPLICATION_DEVELOPMENT_SETTINGS", next().getAction());
		// Opening developer settings does not switch the mode on; uninstallMode stays false until
		// the ADB check passes.
		assertFalse(prefs.getBoolean("uninstallMode", false));
	}

	@Test
	public void shakeModeStaysOffWithAHintWithoutASensorAndTurnsOnWithOne() throws Exception {
		start(false, true, true);
		click(R.id.shakeMode);
		assertTrue(toast(R.string.shake_mode_locked_hint));
		assertFalse(prefs.getBoolean("shakeMode", true));
		// An accelerometer is added only after the first click, so the same switch is seen refused
		// and then accepted.
		shadowOf((SensorManager) main.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		click(R.id.shakeMode);
		assertEquals(R.drawable.btn_on, background(R.id.shake_mode_indicator));
		assertTrue(prefs.getBoolean("shakeMode", false));
	}

	@Test
	public void manualRootCheckWithoutRootLeadsToRootTechOrWithAdbOffToDeveloperSettings() throws Exception {
		start(false, false, true);
		click(R.id.setting_check_root);
		press(R.id.call_confirm);
		assertEquals(RootTechActivity.class.getName(), next().getComponent().getClassName());
		// The deny file is still present, so the second check fails on root again, but with ADB
		// off it now shows the option dialog.
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ADB_ENABLED, 0);
		click(R.id.setting_check_root);
		dialog(R.id.option_textview_confirm);
	}

	@Test
	public void firstRunRefusalLeadsToRootTech() throws Exception {
		start(true, false, true);
		press(R.id.buttondialog_button);
		press(R.id.call_confirm);
		assertEquals(RootTechActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void firstRunWithAdbOffOffersDeveloperSettingsAndChecksRootAgainOnReturn() throws Exception {
		start(true, false, false);
		press(R.id.buttondialog_button);
		press(R.id.option_textview_confirm);
		assertEquals("android.settings.APPLICATION_DEVELOPMENT_SETTINGS", next().getAction());
		// Pausing and resuming is how coming back from developer settings runs the root check
		// again, and that check then clears rootCheckPending.
		controller.pause().resume();
		dialog(R.id.call_confirm);
		assertFalse(main.rootCheckPending);
	}

	@Test
	public void laterStartWithoutRootAndAdbOffShowsTheOptionDialogInsteadOfTheGuide() throws Exception {
		start(false, false, false);
		dialog(R.id.option_textview_confirm);
		// reloadPending being set shows the screen means to reload after the user returns from
		// developer settings.
		assertTrue(main.reloadPending);
	}
}
