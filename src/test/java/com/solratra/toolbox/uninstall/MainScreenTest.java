/*
 * Drives the uninstall main screen under Robolectric against five sample packages installed before
 * each test: two system apps and three user apps. It checks the list rows and counts, per-tab
 * search, sorting by size, multi-select by button and by shake, and the back-key sequence. Every
 * test gets its screen from start(), which waits in real time until loading ends and the user list
 * holds three apps. The helpers tab, back and idle then advance the main looper by 100 ms so
 * posted work runs before an assertion. Assertions also read static UninstallActivity fields and
 * the "setting" preferences.
 */
package com.solratra.toolbox.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

/** Main screen (issue 3): app lists and tabs, search, sort, multi-select, back key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MainScreenTest {

	@Before
	public void setUp() throws Exception {
		// The packages have to be in the package manager before start() builds the activity,
		// because the activity loads them on its own start-up.
		SampleDevice.start();
		SampleDevice.installSamples();
	}

	@After
	public void tearDown() throws Exception {
		// Waits for the app's worker threads, so their posts cannot land on the looper of the next
		// test.
		SampleDevice.settle();
	}

	@Test
	public void tabsListSystemAndUserAppsWithRowsCountsAndTitles() throws Exception {
		UninstallActivity main = start();
		// Child 1 of the system list is the music app, whose apk is 2 * 1024 * 1024 bytes, so its
		// summary reads "2MB".
		View row = list(main, R.id.listView).getChildAt(1);
		assertEquals("音乐", text(row, R.id.row_item_text));
		assertEquals(main.getString(R.string.row_summary_template, "2MB"), text(row, R.id.row_item_summary));
		assertEquals(main.getString(R.string.sys_app_count, 2), text(main, R.id.sysappnum));

		tab(main, 1);
		assertEquals(main.getString(R.string.manage_userapp), text(main, R.id.choice_title));
		assertEquals(main.getString(R.string.userapp_summary), text(main, R.id.header_a));
		assertEquals(main.getString(R.string.user_app_count, 3), text(main, R.id.userappnum));
		// This is the default order. By size the order is 游戏中心 (5 MB), 阅读 (1500 KB), 便签 (80 KB),
		// as the sort test expects.
		assertEquals(Arrays.asList("便签", "游戏中心", "阅读"), labels(main, R.id.userListView));
	}

	@Test
	public void searchNarrowsTheTabsListAndClearingRestoresIt() throws Exception {
		// Starts only after the logs provider holds the load's five query rows, so those
		// background writes are done before any typing.
		UninstallActivity main = startWithQueryRows();
		tab(main, 1);
		main.searchInput.setText("中心");
		assertEquals(Arrays.asList("游戏中心"), labels(main, R.id.userListView));
		main.searchInput.setText("");
		assertEquals(Arrays.asList("便签", "游戏中心", "阅读"), labels(main, R.id.userListView));
		main.searchInput.setText("xyz");
		// "xyz" matches none of the three labels, so the adapter is empty and the no-result layout
		// is shown.
		assertEquals(0, main.userAdapter.getCount());
		assertEquals(View.VISIBLE, main.noResultLayout.getVisibility());
	}

	@Test
	public void searchIsPerTabShowsSystemHitsDespiteAnEmptyUserListAndRemovedAppsStayGone() throws Exception {
		UninstallActivity main = startWithQueryRows();
		tab(main, 1);
		main.searchInput.setText("xyz");
		// The user tab is left empty by "xyz". The no-result view on tab 0 must depend only on tab
		// 0's own query.
		tab(main, 0);
		main.searchInput.setText("音");
		assertEquals(Arrays.asList("音乐"), labels(main, R.id.listView));
		assertEquals(View.GONE, main.noResultLayout.getVisibility());
		main.searchInput.setText("游戏");
		assertEquals(0, main.sysAdapter.getCount());
		assertEquals(View.VISIBLE, main.noResultLayout.getVisibility());

		// The removal broadcast drops the music package. Once the query is cleared only the
		// calendar app remains, and the user list is whole again.
		main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.android.music")));
		idle();
		main.searchInput.setText("");
		assertEquals(Arrays.asList("日历"), labels(main, R.id.listView));
		assertEquals(Arrays.asList("便签", "游戏中心", "阅读"), labels(main, R.id.userListView));
	}

	@Test
	public void sortBySizeIsStoredAndAppliedAtTheNextStart() throws Exception {
		UninstallActivity main = start();
		tab(main, 1);
		main.findViewById(R.id.sortbutton).performClick();
		// The second choice in the sort dialog selects sorting by size. The choice is stored as
		// sortWithSize, which the next start reads.
		ShadowDialog.getLatestDialog().findViewById(R.id.choicedialog_second).performClick();
		idle();
		List<String> bySize = Arrays.asList("游戏中心", "阅读", "便签");
		assertEquals(bySize, labels(main, R.id.userListView));
		assertTrue(prefs().getBoolean("sortWithSize", false));

		// A second activity in the same test has no state from the first, so the size order it
		// shows must come from the stored preference.
		UninstallActivity next = start();
		tab(next, 1);
		assertEquals(bySize, labels(next, R.id.userListView));
	}

	@Test
	public void multiSelectButtonAndShakeToggleTheModeAndRowsGetChecked() throws Exception {
		UninstallActivity main = startWithAccelerometer();
		tab(main, 1);
		// The button both turns the mode on and shows a notice dialog with an ok_confirm view. The
		// mode is kept in a static field and in the preferences.
		main.findViewById(R.id.choiceuninstall).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ok_confirm).isShown());
		assertTrue(UninstallActivity.multiSelectMode && prefs().getBoolean("multiSelectMode", false));

		ListView list = list(main, R.id.userListView);
		// Checks rows in three ways: an item click, a tap on the row's text, and a long click
		// whose sheet item sheet_show does the checking. The test expects each of them to check
		// one row, which gives a count of 3.
		list.performItemClick(list.getChildAt(0), 0, 0);
		list.getChildAt(1).findViewById(R.id.row_item_text).performClick();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.sheet_show).performClick();
		idle();
		assertEquals(main.getString(R.string.selected_count, 3), text(main, R.id.itemhint));

		// A 30 m/s² reading along x is past the threshold. The shake leaves multi-select, clears
		// all three checks and sets the count back to 0.
		shake(30f);
		assertFalse(UninstallActivity.multiSelectMode || prefs().getBoolean("multiSelectMode", true));
		assertEquals(Arrays.asList(false, false, false), main.userChecked);
		assertEquals(main.getString(R.string.selected_count, 0), text(main, R.id.itemhint));
	}

	@Test
	public void shakeActsOnlyOnTheListTabsAndPastTheThresholdAndTheNoticeShowsOnce() throws Exception {
		UninstallActivity main = startWithAccelerometer();
		// 12 along x is below the threshold, so the mode stays off.
		shake(12f);
		assertFalse(UninstallActivity.multiSelectMode);
		tab(main, 2);
		// Tab 2 is not a list tab, so even a strong shake is ignored there.
		shake(30f);
		assertFalse(UninstallActivity.multiSelectMode);
		tab(main, 0);
		Thread.sleep(1000); // ShakeHelper's quiet time after a shake, in real time
		shake(30f);
		assertTrue(UninstallActivity.multiSelectMode);

		main.findViewById(R.id.choiceuninstall).performClick();
		Dialog notice = ShadowDialog.getLatestDialog();
		// With the mode on, the button turns it off. The latest dialog is the notice.
		assertTrue(notice.findViewById(R.id.ok_confirm) != null && !UninstallActivity.multiSelectMode);
		main.findViewById(R.id.choiceuninstall).performClick();
		// Turning the mode back on creates no new dialog, so the notice appears only once.
		assertTrue(UninstallActivity.multiSelectMode && ShadowDialog.getLatestDialog() == notice);
	}

	@Test
	public void backReturnsToTab0ThenLeavesMultiSelectThenTheQuitDialogEndsTheApp() throws Exception {
		UninstallActivity main = start();
		tab(main, 3);
		// Back from a tab other than 0 only switches to tab 0.
		back(main);
		assertEquals(0, main.tabHost.getCurrentTab());
		main.findViewById(R.id.choiceuninstall).performClick();
		// On tab 0 with multi-select on, back leaves the mode and clears the stored flag. Only the
		// third back press opens the quit dialog.
		back(main);
		assertFalse(UninstallActivity.multiSelectMode || prefs().getBoolean("multiSelectMode", true));
		back(main);
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.quit_title), shadowOf(quit).getTitle().toString());
		quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	private static UninstallActivity start() throws Exception {
		UninstallActivity main = Robolectric.buildActivity(UninstallActivity.class).setup().get();
		// waitFor polls for up to 20 s of real time. Three filtered user apps means the load has
		// filled the user list.
		assertTrue(SampleDevice.waitFor(() -> !UninstallActivity.appsLoading && main.userFiltered.size() == 3));
		idle();
		return main;
	}

	private static UninstallActivity startWithAccelerometer() throws Exception {
		// The sensor has to be added before the activity starts, so it exists when the screen
		// registers its accelerometer listener.
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return start();
	}

	/** Sends an accelerometer reading of the given size along x (gravity along y) and lets the debounce pass. */
	private static void shake(float x) {
		// Gravity is put on y so that only the x value varies between shakes.
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, SensorManager.GRAVITY_EARTH, 0f }).build());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** Starts the screen and waits until the load has written one query row an app (QueryRecordTask). */
	private static UninstallActivity startWithQueryRows() throws Exception {
		UninstallActivity main = start();
		assertTrue(SampleDevice.waitFor(() -> {
			// Selects the logs rows whose qury column holds the given string. Five rows means one
			// for each sample app.
			try (Cursor rows = main.getContentResolver().query(LogsContract.CONTENT_URI, null, "qury=?",
					new String[] { "是查询" }, null)) {
				return rows.getCount() == 5;
			}
		}));
		return main;
	}

	private static void tab(UninstallActivity main, int index) {
		// Clicks the tab's indicator view, so the TabHost's tab-change handling runs as it does on
		// a tap.
		main.tabHost.getTabWidget().getChildTabViewAt(index).performClick();
		idle();
	}

	private static void back(UninstallActivity main) {
		// Sends a full press, down then up, as the framework delivers it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static ListView list(UninstallActivity main, int id) {
		return (ListView) main.findViewById(id);
	}

	/** The labels of the rows the list shows. */
	private static List<String> labels(UninstallActivity main, int id) {
		ListView list = list(main, id);
		List<String> labels = new ArrayList<>();
		// Iterates the adapter rather than the child views, so rows scrolled off screen are
		// counted as well.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			labels.add(((UninstallAppInfo) list.getAdapter().getItem(i)).getLabel());
		}
		return labels;
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	private static String text(UninstallActivity main, int id) {
		// Searches the whole window from the decor view, which covers views inside the tab
		// contents too.
		return text(main.getWindow().getDecorView(), id);
	}

	private static SharedPreferences prefs() {
		// The preferences file in which the screen stores sortWithSize and multiSelectMode.
		return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
	}
}
