/*
 * Opens the root tech screen through the intent the main screen's rootTechPro row starts, then
 * checks its three lists, which are filled from ReplacementServer. It also follows an extra-list
 * item, the article screen and the download link, and the retry after a failed load.
 * ReplacementServer.online is a static switch: the failure test clears it, and tearDown sets it
 * back so later tests reach the server.
 */
package com.solratra.toolbox.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

/** Root tech: opened from the settings row, its lists from the replacement server, articles and links. */
@RunWith(RobolectricTestRunner.class)
public class RootTechTest {

	@Before
	public void setUp() throws Exception {
		SampleDevice.start();
	}

	@After
	public void tearDown() throws Exception {
		SampleDevice.settle();
		ReplacementServer.online = true;
	}

	private static RootTechActivity open() throws Exception {
		UninstallActivity main = Robolectric.buildActivity(UninstallActivity.class).setup().get();
		// the settings rows act once the start-up load has finished
		assertTrue(SampleDevice.waitFor(() -> !UninstallActivity.appsLoading));
		main.findViewById(R.id.rootTechPro).performClick();
		// The screen is built from the intent the row recorded, rather than being started
		// directly.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(RootTechActivity.class, intent).setup().get();
	}

	private static String title(RootTechActivity tech, int list, int i) {
		ListView view = (ListView) tech.findViewById(list);
		// Builds row i from the adapter, so the title can be read even when that row is not on
		// screen.
		return ((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.tui_titile)).getText().toString();
	}

	@Test
	public void listsComeFromTheServerAndItemsArticlesAndDownloadOpen() throws Exception {
		RootTechActivity tech = open();
		assertTrue(SampleDevice.waitFor(() -> tech.findViewById(R.id.new_list).getVisibility() == View.VISIBLE));
		assertEquals("一键Root 13", title(tech, R.id.new_list, 0));
		tech.findViewById(R.id.daily_tab_button).performClick();
		assertTrue(SampleDevice.waitFor(() -> tech.findViewById(R.id.daily_list).getVisibility() == View.VISIBLE));
		assertEquals("备份助手 15", title(tech, R.id.daily_list, 1));
		((TabHost) tech.findViewById(R.id.root_tech_tabhost)).setCurrentTab(2);
		assertTrue(SampleDevice.waitFor(() -> tech.findViewById(R.id.extra_list).getVisibility() == View.VISIBLE));
		ListView extra = (ListView) tech.findViewById(R.id.extra_list);
		extra.getAdapter().getView(0, null, extra).performClick();
		// The first extra item opens its link built from the server data.
		assertEquals("http://prod.example/show/jump.jsp?item=14-1", shadowOf(tech).getNextStartedActivity().getDataString());

		tech.findViewById(R.id.restorePromoImage).performClick();
		Intent article = shadowOf(tech).getNextStartedActivity();
		// The article intent is handed to a newly built content activity, which shows the
		// restore_content text.
		RootTechContentActivity content = Robolectric.buildActivity(RootTechContentActivity.class, article).setup().get();
		assertEquals(tech.getString(R.string.restore_content), ((TextView) content.findViewById(R.id.content)).getText().toString());
		tech.findViewById(R.id.downloadBtn).performClick();
		assertTrue(shadowOf(tech).getNextStartedActivity().getDataString().startsWith("http://prod.example/show/jump.jsp?cid="));
	}

	@Test
	public void failedLoadStopsTheSpinnerAndTheRetryViewLoadsAgain() throws Exception {
		ReplacementServer.online = false;
		RootTechActivity tech = open();
		// When the load fails, the no-data view is shown and the status spinner is hidden.
		assertTrue(SampleDevice.waitFor(() -> tech.findViewById(R.id.noDatalayout).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, tech.findViewById(R.id.statusLayout).getVisibility());
		((TabHost) tech.findViewById(R.id.root_tech_tabhost)).setCurrentTab(2);
		assertTrue(SampleDevice.waitFor(() -> tech.findViewById(R.id.noDatalayout3).getVisibility() == View.VISIBLE));
		ReplacementServer.online = true;
		// Tapping the retry view reloads the list. Once the server is back online it holds 2
		// items.
		tech.findViewById(R.id.noDatalayout3).performClick();
		assertTrue(SampleDevice.waitFor(() -> tech.extraItems.size() == 2 && tech.findViewById(R.id.extra_list).getVisibility() == View.VISIBLE));
	}
}
