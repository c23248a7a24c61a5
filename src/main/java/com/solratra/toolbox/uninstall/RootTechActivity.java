/*
 * Shows root tutorial item lists, either in three tabs or, outside tab mode 1, as a single static
 * panel. In tab mode the tabs get tags "1" to "3": tab 1 holds two lists, new and daily, switched
 * by buttons, and tab 3 holds an extra list. Loading a list starts a DataRequestThread with the
 * shared handler and a request code (13 new, 15 daily, 14 extra) and sets a loading flag, which
 * the static stop helpers clear. refreshTabs then reads item counts and flags to pick one view per
 * tab: the list, a loading status layout or a no-data layout.
 */
package com.solratra.toolbox.uninstall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.wap3.base.util.DebugLog;
import cn.wap3.show.model.BannerView;
import cn.wap3.show.core.ConfigManager;
import cn.wap3.show.util.InstallTimeUtil;
import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.admin.DataRequestThread;

import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * root技巧公共页
 * 现在以tabHost来分tab
 */
public class RootTechActivity extends Activity {

	protected BannerView newGroup;
	protected BannerView dailyGroup;
	protected BannerView extraGroup;

	private LinearLayout tab1Panel;

	private LinearLayout tab2Panel;
	private LinearLayout tab3Panel;
	private RelativeLayout bannerLayout;
	private Button newTabButton;
	private Button dailyTabButton;
	private ListView newListView;
	private ListView dailyListView;
	private ListView extraListView;
	RootTechItemAdapter newAdapter;
	RootTechItemAdapter dailyAdapter;
	RootTechItemAdapter extraAdapter;

	private LinearLayout newStatusLayout;
	private LinearLayout newNoDataLayout;

	private LinearLayout extraStatusLayout;
	private LinearLayout extraNoDataLayout;

	private ImageView promoImage;
	
	/** tabhost 头部点击分类图片tab */
	private TabHost tabHost;
	private TabWidget tabWidget;

	/** tab展示模式 */
	private int tabMode = 0;

	/**
	 * Item lists handed to the three adapters in onCreate. An empty list is what makes
	 * loadCurrentGroup and loadExtraGroup send a request, and its size decides what refreshTabs
	 * shows.
	 */
	List newItems = new LinkedList();
	List dailyItems = new LinkedList();
	List extraItems = new LinkedList();

	/** 当前 新口令or每日一贴 是否为新口令 */
	private boolean newTabActive = true;

	/** 当前新口令or每日一贴 是否在拉取中 */
	boolean newLoading = false;
	boolean dailyLoading = false;

	/** 额外tab是否在拉取中 */
	boolean extraLoading = false;

	/**
	 * Registered only in tab mode 1, after all three tabs are added.
	 */
	private TabHost.OnTabChangeListener tabChangeListener = new RootTechTabListener(this);

	/**
	 * Passed to each DataRequestThread together with its request code. It is created on the main
	 * thread, so its messages are handled there.
	 */
	private Handler handler = new RootTechHandler(this);

	/**
	 * 刷新不同tab下每个listview显示
	 */
	final void refreshTabs() {

		// Tags are the numbers given to addTab, so "1" is the new/daily tab and "3" the extra tab.
		// Tag 2 matches no case and changes nothing.
		switch (Integer.parseInt(tabHost.getCurrentTabTag())) {
		case 1: {
			// Everything in tab 1 is hidden first, so exactly one view ends up visible. Example:
			// with daily active, dailyItems empty and dailyLoading true, only the shared status
			// layout shows.
			newListView.setVisibility(View.GONE);
			dailyListView.setVisibility(View.GONE);
			newStatusLayout.setVisibility(View.GONE);
			newNoDataLayout.setVisibility(View.GONE);

			if (newTabActive) {
				if (newItems.size() != 0) {
					newListView.setVisibility(View.VISIBLE);
				} else if (newLoading) {
					newStatusLayout.setVisibility(View.VISIBLE);
				} else {
					newNoDataLayout.setVisibility(View.VISIBLE);
				}
			} else {
				// The daily list has no layouts of its own; it reuses the new list's status and
				// no-data layouts.
				if (dailyItems.size() != 0) {
					dailyListView.setVisibility(View.VISIBLE);
				} else if (dailyLoading) {
					newStatusLayout.setVisibility(View.VISIBLE);
				} else {
					newNoDataLayout.setVisibility(View.VISIBLE);
				}
			}

			break;
		}
		case 3: {
			extraListView.setVisibility(View.GONE);
			extraStatusLayout.setVisibility(View.GONE);
			extraNoDataLayout.setVisibility(View.GONE);

			// Data wins over loading: with items present, the list shows even while a request is
			// still running.
			if (extraItems.size() != 0) {
				extraListView.setVisibility(View.VISIBLE);
			} else if (extraLoading) {
				extraStatusLayout.setVisibility(View.VISIBLE);
			} else {
				extraNoDataLayout.setVisibility(View.VISIBLE);
			}
			
			break;
		}
		}
	}

	/**
	 * 程序添加tab页
	 */
	private void addTab(int textResId, int tag, int iconId, int contentViewId) {
		// Each indicator is a fresh copy of the shared tab item layout, given its own label and
		// left icon.
		View tabView = LayoutInflater.from(this).inflate(
				R.layout.base_tab_item_layout, null);
		TextView label = (TextView) tabView
				.findViewById(R.id.tab_text_left);
		label.setText(textResId);
		label
				.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
		// The tag is the number as text, which refreshTabs parses back with Integer.parseInt;
		// contentViewId names the panel shown for this tab.
		TabHost.TabSpec spec = this.tabHost.newTabSpec(String.valueOf(tag))
				.setIndicator(tabView).setContent(contentViewId);
		tabHost.addTab(spec);
	}

	/**
	 * 加载额外tab
	 */
	final void loadExtraGroup() {

		// A request starts only while the list is empty, and loading is then marked so refreshTabs
		// shows the status layout instead of the no-data layout. refreshTabs runs in either case.
		if (extraItems.size() == 0) {
			new DataRequestThread(
					this,
					DataRequestThread.buildRequestUrl(this, 14, InstallTimeUtil.getValue(this, "newIcongroupUrl")),
					handler, 14).start();
			extraLoading = true;
		}

		refreshTabs();
	}

	final void loadCurrentGroup() {

		// Example: with the daily button active, code 15 is sent and dailyItems is the list
		// checked for emptiness.
		int tab = newTabActive ? 13 : 15;
		List items = newTabActive ? newItems : dailyItems;
		// 没数据重新加载
		if (items.size() == 0) {
			new DataRequestThread(this, DataRequestThread.buildRequestUrl(this, tab,InstallTimeUtil.getValue(this, "newIcongroupUrl")), handler, tab).start();
			if (newTabActive) {
				newLoading = true;
			} else {
				dailyLoading = true;
			}
		}

		refreshTabs();
	}

	/**
	 * These static helpers let code outside the instance clear a loading flag. The screen only
	 * changes once refreshTabs runs again, because refreshTabs is what reads the flags.
	 */
	static void stopNewLoading(RootTechActivity activity) {
		activity.newLoading = false;
	}

	static void stopDailyLoading(RootTechActivity activity) {
		activity.dailyLoading = false;
	}

	static void stopExtraLoading(RootTechActivity activity) {
		activity.extraLoading = false;
	}

	/**
	 * Dispatches on the clicked view's id. The four promo views open RootTechContentActivity with
	 * item 1 to 4, which selects the root, backup, restore or more text there.
	 */
	public void onBtnClick(View view) {

		switch (view.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.refreshBtn:
			// Opens the wireless settings screen through AppSettings; no list is reloaded here.
			AppSettings.openWirelessSettings(this);
			break;
		case R.id.new_tab_button:
			// The guard makes a tap on the button that is already active do nothing, so no second
			// request starts.
			if (!newTabActive) {
				newTabActive = true;
				loadCurrentGroup();
			}
			break;
		case R.id.daily_tab_button:
			if (newTabActive) {
				newTabActive = false;
				loadCurrentGroup();
				MobclickAgent.onEvent(this, "roottech", "richang");
			}
			break;
		// Tapping the no-data layout retries whichever tab 1 list is currently selected.
		case R.id.noDatalayout: {
			DebugLog.debug("test", "nonetwork_tab1");
			loadCurrentGroup();
			break;
		}
		case R.id.imageBanner: {
			DebugLog.debug("test", "nonetwork_tab1");
			Intent intent = new Intent(this, RootTechContentActivity.class);
			intent.putExtra("item", 1);
			startActivity(intent);
			break;
		}
		case R.id.backupPromoImage: {
			Intent intent = new Intent(this, RootTechContentActivity.class);
			intent.putExtra("item", 2);
			startActivity(intent);
			break;
		}
		case R.id.restorePromoImage: {
			Intent intent = new Intent(this, RootTechContentActivity.class);
			intent.putExtra("item", 3);
			startActivity(intent);
			break;
		}
		case R.id.morePromoImage: {
			Intent intent = new Intent(this, RootTechContentActivity.class);
			intent.putExtra("item", 4);
			startActivity(intent);
			break;
		}
		case R.id.downloadBtn: {
			AppSettings.openJumpUrl(this);
			MobclickAgent.onEvent(this, "r88download", "main");
			break;
		}
		case R.id.noDatalayout3: {
			loadExtraGroup();
			break;
		}

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.root_tech_index);

		tabMode = ConfigManager.getInstance().getTabMode();

		newTabButton = (Button) findViewById(R.id.new_tab_button);

		dailyTabButton = (Button) findViewById(R.id.daily_tab_button);

		newListView = (ListView) findViewById(R.id.new_list);
		dailyListView = (ListView) findViewById(R.id.daily_list);

		newAdapter = new RootTechItemAdapter(this, newItems);
		dailyAdapter = new RootTechItemAdapter(this, dailyItems);

		newListView.setAdapter(newAdapter);
		dailyListView.setAdapter(dailyAdapter);

		extraListView = (ListView) findViewById(R.id.extra_list);
		extraAdapter = new RootTechItemAdapter(this, extraItems);
		extraListView.setAdapter(extraAdapter);

		promoImage = (ImageView) findViewById(R.id.promoImage);

		extraStatusLayout = (LinearLayout) findViewById(R.id.statusLayout3);
		extraNoDataLayout = (LinearLayout) findViewById(R.id.noDatalayout3);

		newStatusLayout = (LinearLayout) findViewById(R.id.statusLayout);
		newNoDataLayout = (LinearLayout) findViewById(R.id.noDatalayout);

		tabHost = (TabHost) findViewById(R.id.root_tech_tabhost);
		tabHost.setup();
		tabWidget = tabHost.getTabWidget();
		
		tab1Panel = (LinearLayout) findViewById(R.id.tab1panel);
		tab2Panel = (LinearLayout) findViewById(R.id.tab2panel);
		tab3Panel = (LinearLayout) findViewById(R.id.tab3panel);
		bannerLayout = (RelativeLayout) findViewById(R.id.bannerLayout);

		// Only tab mode 1 builds the tabs. Any other mode hides the banner, tabs 1 and 3 and the
		// promo image, and shows tab 2's panel alone.
		if (tabMode == 1) {

			addTab(R.string.tab_roottech_1, 1,
					R.drawable.roottech_tab_icon, R.id.tab1panel);
			addTab(R.string.tab_roottech_2, 2,
					R.drawable.classical_icon, R.id.tab2panel);
			addTab(R.string.tab_roottech_3, 3,
					R.drawable.extra_icon, R.id.tab3panel);
			// Set only after the tabs exist, so the current-tab change made by the first addTab
			// does not reach the listener.
			tabHost.setOnTabChangedListener(tabChangeListener);

			promoImage.setVisibility(View.VISIBLE);

			// Selecting tab 0 directly would not notify the listener, because addTab already made
			// it current. Switching to tab 1 and back makes the listener fire for tab 0.
			tabHost.setCurrentTab(1);
			tabHost.setCurrentTab(0);

		} else {
			bannerLayout.setVisibility(View.GONE);
			tab1Panel.setVisibility(View.GONE);
			tab3Panel.setVisibility(View.GONE);
			tab2Panel.setVisibility(View.VISIBLE);
			promoImage.setVisibility(View.GONE);

			MobclickAgent.onEvent(this, "roottech", "jiaocheng");
		}
	}

}
