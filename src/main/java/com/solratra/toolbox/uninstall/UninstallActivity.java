/*
 * Main screen of an app uninstaller. onCreate reads the "setting" preferences, builds five tabs
 * tagged "0" to "4", connects every view to its adapter or listener helper, registers a
 * package-change receiver, and finally starts this activity as a background thread. run() fills
 * loadedUserApps and loadedSysApps, then posts messages 0, 1, 3 and 2 to UninstallHandler in that
 * order. searchApps and sortApps change userFiltered and sysFiltered in place; those lists back
 * the two AppsListAdapter instances, and refreshView redraws for the current tab tag. Query rows
 * in the logs provider, marked in the qury column, are what search matches against, and
 * syncQueryRecords keeps them in step with the installed app names.
 */
package com.solratra.toolbox.uninstall;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import cn.wap3.base.ApplicationAppContext;
import cn.wap3.base.util.ConnectivityUtil;
import cn.wap3.base.util.DebugLog;
import cn.wap3.net.DataLoader;
import cn.wap3.show.activity.WebViewActivity;
import cn.wap3.show.bean.ShowTitle;
import cn.wap3.show.common.CommonManager;
import cn.wap3.show.util.ActivityHelper;
import cn.wap3.show.view.ShowView;
import cn.wap3.update.common.UpdateManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.solratra.toolbox.shell.RootShell;
import com.solratra.toolbox.uninstall.admin.AppLists;
import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.admin.ExceptionLogger;
import com.solratra.toolbox.uninstall.admin.LocaleSwitcher;
import com.solratra.toolbox.uninstall.admin.LogRecorder;
import com.solratra.toolbox.uninstall.admin.PostDelayCallback;
import com.solratra.toolbox.uninstall.admin.ShakeHelper;
import com.solratra.toolbox.uninstall.admin.SoftwareUtils;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;
import com.solratra.toolbox.uninstall.model.UninstallVersion;
import com.solratra.toolbox.uninstall.view.ChoiceDialog;
import com.solratra.toolbox.uninstall.view.LanguageChoiceDialog;
import com.solratra.toolbox.uninstall.view.ButtonDialog;
import com.solratra.toolbox.uninstall.view.OptionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements Runnable so that run() can load the installed apps on the thread started at the end
 * of onCreate. Every tab decision parses the TabHost's current tag as an int, so the tags set in
 * addTab must stay numeric.
 */
public class UninstallActivity extends Activity implements Runnable {
	
	private Button refreshButton;
	RelativeLayout tabLayoutA;
	RelativeLayout tabLayoutB;
	RelativeLayout tabLayoutC;
	LinearLayout stateLayoutA;
	LinearLayout stateLayoutB;

	TabHost tabHost;
	private TabWidget tabWidget;
	private Button actionButton;
	private Button sortButton;

	private TextView sysCountText;

	private TextView userCountText;

	private ListView userListView;
	private ListView sysListView;

	private LinearLayout batchBar;

	private LinearLayout bottomBar;// 第一页底部批量操作按钮区域

	TextView selectedCountText;

	private Button footerButton;

	private LinearLayout settingsLayout;// 设置页layout
	private ListView firstListView;
	private ListView secondListView;
	private ListView thirdListView;
	TextView headerTextA;
	TextView headerTextB;
	private ShowView adView;
	private TextView timesText;
	private LinearLayout timesLayout;// 加分
	private ImageButton helpButton;
	private RelativeLayout recycleLayout;// 回收站
	View recycleIndicator;
	private LinearLayout rootLayout;
	Button primaryButton;
	Button primaryRootButton;
	ListView primaryListView;
	ListView secondaryListView;
	ListView primaryRootListView;
	ListView secondaryRootListView;
	RelativeLayout batchResultLayout;
	LinearLayout batchEmptyLayout;
	private RelativeLayout selectBar;// 搜索布局
	RelativeLayout noResultLayout;

	private RelativeLayout tabSystemLayout;// 加分页系统应用选项卡
	private RelativeLayout tabUserLayout;// 加分页用户应用选项卡
	View tabSystemIndicator;// 加分页系统应用指示条
	View tabUserIndicator;// 加分页用户应用指示条
	private RelativeLayout filterAllLayout;// 加分页第一页
	private RelativeLayout filterSysLayout;// 加分页第二页
	private RelativeLayout filterUserLayout;// 加分页第三页
	private TextView hintText;// 加分hint
	private LinearLayout hintLayout;// 加分hint layout
	CategoryListAdapter firstAdapter;
	EditText searchInput;
	private TextView versionText;// "版本号"
	TextView titleText;
	private TextView localeText;// "语言"
	private TextView sortSizeText;// "按体积大小排序"
	View shakeIndicator;
	View uninstallIndicator;
	CategoryListAdapter thirdAdapter;
	CategoryListAdapter secondAdapter;
	AppSelectionAdapter primaryAdapter;
	AppSelectionAdapter primaryRootAdapter;
	AppSelectionAdapter secondaryAdapter;
	AppSelectionAdapter secondaryRootAdapter;

	AppsListAdapter userAdapter;
	AppsListAdapter sysAdapter;
	
	/**
	 * loadedUserApps and loadedSysApps are filled by SoftwareUtils.loadInstalledApps in run(),
	 * which executes off the UI thread.
	 */
	List loadedUserApps = new LinkedList();
	List loadedSysApps = new LinkedList();
	/**
	 * userFiltered and sysFiltered are handed to userAdapter and sysAdapter in onCreate. They are
	 * only cleared and refilled, never reassigned, so the adapters keep seeing the same list
	 * objects.
	 */
	List userFiltered = new LinkedList();
	List sysFiltered = new LinkedList();
	/**
	 * syncQueryRecords indexes userApps with positions found in userAppNames, and sysApps with
	 * positions from sysAppNames, so each name list must stay parallel to its app list.
	 */
	List userAppNames = new LinkedList();
	List sysAppNames = new LinkedList();
	List userApps = new LinkedList();
	List sysApps = new LinkedList();
	/**
	 * Per-row check flags given to the AppsListAdapter instances. resetSelection and refreshView
	 * set each entry to false but never change the list size.
	 */
	List userChecked = new ArrayList();
	List sysChecked = new ArrayList();
	/**
	 * Static, so the flag outlives one activity instance. onCreate sets it to true again, and
	 * onSettingItemClick ignores every click until markAppsLoaded clears it.
	 */
	static boolean appsLoading = true;
	public static  boolean enabledFlag = true;
	public static  boolean rootGranted = false;
	public static  boolean multiSelectMode = false;
	/**
	 * multiSelectMode, autoBackup, shakeMode and uninstallMode are overwritten from the "setting"
	 * preferences in onCreate. These initial values only apply before that happens.
	 */
	public static boolean autoBackup = true;
	public static  boolean shakeMode = true;
	public static  boolean uninstallMode = false;
	UninstallHandler handler;
	/**
	 * Projection for every logs query. Code reads the cursor by position: 0 is the row id, 1 is
	 * appName and 9 is qury. Reordering this array would change which values searchApps and
	 * syncQueryRecords compare.
	 */
	static String[] logColumns = new String[] { BaseColumns._ID, "appName",
			"apksize", "apkfile", "pkgName", "isSysApp", "removeTime",
			"result", "appVersion", "qury" };
	/**
	 * Read from the "locale" preference. refreshView maps 0, 1 and 2 to language labels; any other
	 * value leaves the label text unchanged.
	 */
	int localeIndex = 0;
	/**
	 * 更新
	 */
	boolean reloadPending = false;
	boolean rootCheckPending = false;
	boolean loadingFlag = false;
	/**
	 * Becomes true in checkVersion when the cached versions are used, or through
	 * markVersionLoaded. loadCategory and the tag-2 branch of refreshView compare against
	 * newVersion only after this is true.
	 */
	boolean versionLoaded = false;
	private boolean shakeAvailable = false;
	boolean hasUpdate = false;
	/**
	 * Chooses the comparator in sortApps: true selects scoreComparator and false selects
	 * nameComparator. Loaded from the "sortWithSize" preference.
	 */
	boolean sortWithSize;
	/**
	 * newVersion holds the latest per-category versions, and downloadedVersion holds what is
	 * already stored locally. loadCategory compares the two for categoryIndex to decide whether a
	 * download is needed.
	 */
	UninstallVersion newVersion;
	UninstallVersion downloadedVersion;
	private PackageChangeReceiver packageReceiver;
	private ShakeHelper shakeHelper;
	private DataLoader versionChecker;
	/**
	 * Given to shakeHelper in onCreate and invoked through it when a shake is detected.
	 */
	private PostDelayCallback postDelayCallback = new ShakeListener(UninstallActivity.this);
	private ApplicationAppContext appContext;
	/**
	 * 加分
	 */
	List firstItems = new ArrayList();
	List thirdItems = new ArrayList();
	List secondItems = new ArrayList();
	
	/**
	 * The category that loadCategory and downloadNewVersionIfVisible work on. It starts at 1 and
	 * is passed both to getVersion and to AppLists.downloadAppList.
	 */
	int categoryIndex = 1;
	private View.OnClickListener filterClickListener = new AppFilterClickListener(this);
	View filterAllIndicator;
	View filterSysIndicator;
	View filterUserIndicator;
	/**
	 * primaryList, primaryRootList and secondaryList back the batch adapters. secondaryList backs
	 * both secondaryAdapter and secondaryRootAdapter, so a change to it shows in whichever of the
	 * two is visible.
	 */
	List primaryList = new LinkedList();
	List primaryRootList = new LinkedList();
	List secondaryList = new LinkedList();
	/**
	 * Selects which list refreshBatchViews shows: true uses the primary lists and false uses
	 * secondaryList.
	 */
	boolean primaryTab = true;
	private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
	private View.OnKeyListener enterKeyListener = new EnterKeyListener(this);
	List extraListA;
	List extraListB;
	List extraListC;
	Comparator scoreComparator = new ScoreComparator(this);
	Comparator nameComparator = new NameComparator(this);
	
	private TabHost.OnTabChangeListener tabChangeListener = new TabChangeListener(
			this);
	
	/**
	 * Inflates a label-and-icon tab indicator and adds a tab whose tag is tabId as a string.
	 * onCreate adds the tabs with ids 0 to 4 in that order, so each tag equals its tab index, and
	 * setCurrentTab(index) and the parsed tag always agree.
	 */
	private void addTab(int labelId, int tabId, int drawableId, int viewId) {
		View labelView = LayoutInflater.from(this).inflate(
				R.layout.tabmenu_item , null);
		TextView label = (TextView) labelView.findViewById(R.id.text);
		label.setText(labelId);
		ImageView icon = (ImageView) labelView.findViewById(R.id.icon);
		icon.setImageResource(drawableId);
		String tag = String.valueOf(tabId);
		TabHost.TabSpec spec = tabHost.newTabSpec(tag).setIndicator(labelView)
				.setContent(viewId);
		tabHost.addTab(spec);
	}

	/**
	 * 记录一条查询用的卸载日志
	 */
	void recordLog(Context context, UninstallAppInfo info) {
		// A null info writes nothing. Otherwise one row is inserted, marked as a query record
		// rather than a removal.
		if (info != null) {
			ContentValues values = new ContentValues();
			values.clear();
			long removeTime = System.currentTimeMillis();
			// The file name is derived from the display name, so an app named "Notes" is stored as
			// "Notes.apk".
			String apkFile = info.getName() + ".apk";
			// isSysApp is always written as 0 here, whether the app is a user or a system app.
			values.put("isSysApp", Integer.valueOf(0));
			values.put("apksize", Long.valueOf(info.getSize()));
			values.put("apkfile", apkFile);
			values.put("appName", info.getName());
			values.put("removeTime", Long.valueOf(removeTime));
			values.put("pkgName", info.getPackageName());
			String result = context.getString(R.string.uninstall_log_query_result);
			values.put("result", result);
			values.put("appVersion", info.getVersionName());
			// searchApps and syncQueryRecords select rows by this exact marker string, so it must
			// match theirs character for character.
			values.put("qury", "是查询");
			// An insert failure is logged and swallowed, and the debug lines below still run.
			try {
				getContentResolver().insert(LogsContract.CONTENT_URI, values);
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.warn("UninstallActivity", "onStart insert  error!");
			}
			DebugLog.debug("UninstallActivity", "QURY=true RESULT=" + result);
			DebugLog.debug("UninstallActivity", "recordLog");
		}
	}

	/**
	 * 按应用名过滤列表，输入为空时显示全部
	 */
	void searchApps(String input, boolean isSys) {
		// Wraps the input for a LIKE substring match. For example, "map" becomes "%map%" and
		// matches appName values that contain "map" anywhere.
		String[] args = { "%" + input + "%" };
		noResultLayout.setVisibility(View.GONE);
		// Empty input skips the query and restores both filtered lists to the full app lists. Both
		// paths keep the chosen sort order (sortApps refreshes the view).
		if (input.length() > 0) {
			// Newest rows come first because of "removeTime DESC". Only rows whose qury column
			// carries the marker can add apps to the result.
			Cursor cursor = getContentResolver().query(LogsContract.CONTENT_URI,
					logColumns, "appName like ?", args, "removeTime DESC");
			// A null cursor leaves both filtered lists and the view as they were.
			if (cursor != null) {
				// Only the side being searched is cleared, so the other tab keeps its previous
				// result.
				if (isSys) {
					sysFiltered.clear();
				} else {
					userFiltered.clear();
				}
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						// Each query row is matched by exact name against the full app list. The
						// contains check stops an app from being added twice when several rows
						// share its name.
						if (cursor.getString(9).equals("是查询") && isSys) {
							for (int i = 0; i < sysApps.size(); i++) {
								if (cursor.getString(1).equals(
										((UninstallAppInfo) sysApps.get(i)).getName())
										&& !sysFiltered.contains(sysApps.get(i))) {
									sysFiltered.add((UninstallAppInfo) sysApps.get(i));
								}
							}
						} else if (cursor.getString(9).equals("是查询")) {
							for (int i = 0; i < userApps.size(); i++) {
								if (cursor.getString(1).equals(
										((UninstallAppInfo) userApps.get(i)).getName())
										&& !userFiltered.contains(userApps.get(i))) {
									userFiltered.add((UninstallAppInfo) userApps.get(i));
								}
							}
						}
						DebugLog.debug("UninstallActivity", "id = " + cursor.getString(0));
						DebugLog.debug("UninstallActivity", "appName = " + cursor.getString(1));
						DebugLog.debug("UninstallActivity", "查询 = " + cursor.getString(9));
						DebugLog.debug("UninstallActivity", "inputValue = " + input);
						DebugLog.debug("UninstallActivity", "isSys = " + isSys);
					} while (cursor.moveToNext());
				}
				// sortApps also calls refreshView, so the counts and adapters update before the
				// no-result check runs.
				sortApps(sortWithSize);
				// The no-result layout is shown only for the side that was searched. For example,
				// zero system matches show it even if the user list is not empty.
				if (isSys && sysFiltered.size() == 0) {
					noResultLayout.setVisibility(View.VISIBLE);
				} else if (!isSys && userFiltered.size() == 0) {
					noResultLayout.setVisibility(View.VISIBLE);
				}
				// The cursor is closed only on the non-null path, after the whole result has been
				// read.
				cursor.close();
			}
		} else {
			sysFiltered.clear();
			userFiltered.clear();
			sysFiltered.addAll(sysApps);
			userFiltered.addAll(userApps);
			sortApps(sortWithSize);
		}
	}

	/**
	 * Sorts both filtered lists in place with the comparator chosen by byScore. An exception from
	 * the name sort is logged, and refreshView runs either way.
	 */
	void sortApps(boolean byScore) {
		if (byScore) {
			Collections.sort(userFiltered, scoreComparator);
			Collections.sort(sysFiltered, scoreComparator);
		} else {
			try {
				Collections.sort(userFiltered, nameComparator);
				Collections.sort(sysFiltered, nameComparator);
			} catch (Exception e) {
				DebugLog.error("UninstallActivity", e.getMessage());
				e.printStackTrace();
			}
		}
		refreshView();
	}

	void markVersionLoaded() {
		versionLoaded = true;
	}

	/**
	 * Downloads only while tab tag 2 is showing; on any other tab nothing happens.
	 */
	void downloadNewVersionIfVisible() {
		if (Integer.parseInt(tabHost.getCurrentTabTag()) == 2) {
			AppLists.downloadAppList(this, handler, categoryIndex, newVersion);
		}
	}

	/**
	 * Outside multi-select mode this only shows a hint. With root, tag 0 uninstalls the checked
	 * system apps and tag 1 the checked user apps. Without root, tag 0 sends message 13 to the
	 * handler instead of uninstalling. Only the non-root branches call resetSelection afterwards;
	 * other tags do nothing.
	 */
	void uninstallSelected() {
		if (!multiSelectMode) {
			Toast.makeText(this, R.string.multi_select_hint, Toast.LENGTH_SHORT).show();
		} else if (rootGranted) {
			switch (Integer.parseInt(tabHost.getCurrentTabTag())) {
			case 0:
				sysAdapter.uninstallChecked();
				break;
			case 1:
				userAdapter.uninstallChecked();
				break;
			default:
				break;
			}
		} else {
			switch (Integer.parseInt(tabHost.getCurrentTabTag())) {
			case 0:
				handler.sendEmptyMessage(13);
				resetSelection();
				break;
			case 1:
				userAdapter.uninstallChecked();
				resetSelection();
				break;
			default:
				break;
			}
		}
	}

	void requestReload() {
		reloadPending = true;
	}

	/**
	 * Static, like the flag it clears. After this call, onSettingItemClick starts acting on
	 * clicks.
	 */
	static void markAppsLoaded() {
		appsLoading = false;
	}

	/**
	 * True only for tags 0 and 1, the system and user app lists.
	 */
	boolean isAppListTab() {
		return Integer.parseInt(tabHost.getCurrentTabTag()) < 2;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset on every creation. onSettingItemClick acts only while this is false, so setting
		// clicks are ignored until markAppsLoaded has been called.
		appsLoading = true;
		SharedPreferences settings = getSharedPreferences("setting",
				MODE_PRIVATE);
		// The locale runs before setContentView, so any resource language it sets applies to the
		// inflated layout.
		localeIndex = settings.getInt("locale", 0);
		LocaleSwitcher.setLanguage(this, localeIndex);
		setContentView(R.layout.activity_main);		
		ActivityHelper.init(this);
		// The handler must exist before the adapters below, because each one receives it.
		handler = new UninstallHandler(this);
		Context ctx = getApplicationContext();

		// The image loader writes its disk cache under the cache directory in "icon", names files
		// by MD5, and uses LIFO order so the most recently requested images load first. The
		// singleton is initialised here, once per creation.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx).denyCacheImageMultipleSizesInMemory().writeDebugLogs()
				.diskCache(new UnlimitedDiskCache(new File(getCacheDir(), "icon"), null, new Md5FileNameGenerator()))
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
		sortWithSize = settings.getBoolean("sortWithSize", false);
		multiSelectMode = settings.getBoolean("multiSelectMode", false);
		autoBackup = settings.getBoolean("autoBackup", true);
		shakeMode = settings.getBoolean("shakeMode", true);
		uninstallMode = settings.getBoolean("uninstallMode", false);
		/**Tab init begin*/
		tabHost = (TabHost) findViewById(R.id.tabHost);
		tabHost.setup();
		
		tabWidget = tabHost.getTabWidget();
		
		// Tag order matters: refreshView treats tags 0 and 1 as app lists, 2 as the category page,
		// 3 as a plain page and 4 as settings.
		addTab(R.string.tab_uninstall, 0, R.drawable.tab_icon_uninstall,
				R.id.tab_uninstall_content);
		addTab(R.string.tab_gold, 1, R.drawable.tab_icon_gold,
				R.id.tab_gold_content);
		addTab(R.string.tab_report, 2, R.drawable.tab_icon_log,
				R.id.tab_report_content);
		addTab(R.string.tab_recycle, 3, R.drawable.tab_icon_restore,
				R.id.tab_recycle_content);
		addTab(R.string.tab_setting, 4, R.drawable.tab_icon_option,
				R.id.tab_setting_content);
		
		tabHost.setOnTabChangedListener(tabChangeListener);

		tabSystemIndicator = findViewById(R.id.system_indicator);
		tabUserIndicator = findViewById(R.id.user_indicator);
		tabSystemLayout = (RelativeLayout)findViewById(R.id.system_layout);
		tabUserLayout = (RelativeLayout)findViewById(R.id.user_layout);
		tabSystemLayout.setOnClickListener(new SystemTabClickListener(this));
		tabUserLayout.setOnClickListener(new UserTabClickListener(this));

		primaryButton = (Button) findViewById(R.id.primary_button);
		primaryButton.setOnClickListener(new RootTechClickListener(this));
		primaryRootButton = (Button) findViewById(R.id.primary_root_button);
		primaryRootButton.setOnClickListener(new BatchActionClickListener(this));

		batchResultLayout = (RelativeLayout) findViewById(R.id.batch_result_layout);
	    batchEmptyLayout = (LinearLayout) findViewById(R.id.batch_empty_layout);
	    primaryListView = (ListView)findViewById(R.id.primary_listview);
	    secondaryListView = (ListView)findViewById(R.id.second_listview);
	    primaryRootListView = (ListView)findViewById(R.id.primary_root_listview);
	    secondaryRootListView = (ListView)findViewById(R.id.second_root_listview);
	    // The four batch adapters are built on three lists; the two boolean arguments tell them
	    // apart.
	    primaryAdapter = new AppSelectionAdapter(this, handler, primaryList, false, false);
	    primaryRootAdapter = new AppSelectionAdapter(this, handler, primaryRootList, false, true);
	    secondaryAdapter = new AppSelectionAdapter(this, handler, secondaryList, true, false);
	    secondaryRootAdapter = new AppSelectionAdapter(this, handler, secondaryList, true, true);
	    primaryListView.setAdapter(primaryAdapter);
	    secondaryListView.setAdapter(secondaryAdapter);
	    primaryRootListView.setAdapter(primaryRootAdapter);
	    secondaryRootListView.setAdapter(secondaryRootAdapter);
	    primaryListView.setOnItemClickListener(primaryAdapter);
	    secondaryListView.setOnItemClickListener(secondaryAdapter);
	    primaryRootListView.setOnItemClickListener(primaryRootAdapter);
	    secondaryRootListView.setOnItemClickListener(secondaryRootAdapter);
	    
	    filterAllIndicator = findViewById(R.id.all_indicator);
	    filterSysIndicator = findViewById(R.id.sys_indicator);
	    filterUserIndicator = findViewById(R.id.filter_user_indicator);
	    filterAllLayout  = (RelativeLayout) findViewById(R.id.filter_all_layout);
	    filterSysLayout  = (RelativeLayout) findViewById(R.id.filter_sys_layout);
	    filterUserLayout = (RelativeLayout) findViewById(R.id.filter_user_layout);
	    filterAllLayout.setOnClickListener(filterClickListener);
	    filterSysLayout.setOnClickListener(filterClickListener);
	    filterUserLayout.setOnClickListener(filterClickListener);
		
		/**Tab init end*/		
			
		/**Favor layout init begin*/
	    tabLayoutA = (RelativeLayout) findViewById(R.id.favor_content_a);
	    tabLayoutB = (RelativeLayout) findViewById(R.id.favor_content_b);
	    tabLayoutC = (RelativeLayout) findViewById(R.id.favor_content_c);
	    firstListView =  (ListView)findViewById(R.id.listviewa);
	    // Each category adapter wraps one of the shared item lists, so filling firstItems,
	    // secondItems or thirdItems and notifying the adapter updates the list view.
	    firstAdapter = new CategoryListAdapter(this, handler, firstItems);
	    firstListView.setAdapter(firstAdapter);
	    secondListView = (ListView)findViewById(R.id.listviewb);
	    secondAdapter = new CategoryListAdapter(this, handler, secondItems);
	    secondListView.setAdapter(secondAdapter);
	    thirdListView = (ListView)findViewById(R.id.listviewc);
	    thirdAdapter = new CategoryListAdapter(this, handler, thirdItems);
	    thirdListView.setAdapter(thirdAdapter);

	    stateLayoutA = (LinearLayout) findViewById(R.id.favor_state_a);
	    stateLayoutB = (LinearLayout) findViewById(R.id.favor_state_b);
	    // stateLayoutA is the layout loadCategory shows when the network is unavailable, and
	    // tapping it goes through ReloadClickListener.
	    stateLayoutA.setOnClickListener(new ReloadClickListener(this));
	    
	    refreshButton = (Button) findViewById(R.id.refreshbutton);
	    refreshButton.setOnClickListener(new WirelessSettingsClickListener(this));
	    
	    hintText = (TextView) findViewById(R.id.choiceshow_hint_id);
	    hintLayout = (LinearLayout) findViewById(R.id.favor_hint);
	    hintText.setVisibility(View.GONE);
	    hintLayout.setVisibility(View.GONE);
	    headerTextA = (TextView) findViewById(R.id.header_a);
	    headerTextB = (TextView) findViewById(R.id.header_b);
	    
	    adView = (ShowView) findViewById(R.id.adLayout);
		adView.setTitle(new ShowTitle("免费获取金币"));
		CommonManager.getInstance().register(adView);
		
	    timesText = (TextView) findViewById(R.id.timesshow_hint_id);
	    helpButton = (ImageButton) findViewById(R.id.help_button);
	    helpButton.setOnClickListener(new HelpClickListener(this));
	    /**Favor layout init end*/
	    
	    /**Setting layout init begin*/
		shakeIndicator = (View) findViewById(R.id.shake_mode_indicator);
	    uninstallIndicator = (View) findViewById(R.id.uninstall_mode_indicator);
		recycleLayout = (RelativeLayout) findViewById(R.id.recyle_layout);
		recycleIndicator = (View) findViewById(R.id.recyle_indicator);
		
	    bottomBar = (LinearLayout) findViewById(R.id.bottombar);
	    titleText = (TextView) findViewById(R.id.choice_title);
	    footerButton = (Button) findViewById(R.id.footerbutton);
	    footerButton.setOnClickListener(new FeedbackClickListener(this));
	    settingsLayout = (LinearLayout) findViewById(R.id.settings_layout);
	    timesLayout = (LinearLayout) findViewById(R.id.timesdetails_layout);
	    rootLayout = (LinearLayout) findViewById(R.id.rootlayout);
	    sortSizeText = (TextView) findViewById(R.id.sortMode);
	    localeText = (TextView) findViewById(R.id.language);
	    versionText = (TextView) findViewById(R.id.version);
	    /**Setting layout init end*/
	    
	    /**Report layout init begin*/
	    userListView = (ListView) findViewById(R.id.userListView);
		sysListView = (ListView) findViewById(R.id.listView);
	    // The adapters receive the filtered lists and check-flag lists themselves, which is why
	    // other methods only mutate those lists in place.
	    sysAdapter = new AppsListAdapter(this, handler, sysFiltered, sysChecked, true);
	    sysListView.setAdapter(sysAdapter);
	    sysListView.setOnItemClickListener(sysAdapter);
	    sysListView.setOnItemLongClickListener(sysAdapter);
	    userAdapter = new AppsListAdapter(this, handler, userFiltered, userChecked, false);
	    userListView.setAdapter(userAdapter);
	    userListView.setOnItemClickListener(userAdapter);
	    userListView.setOnItemLongClickListener(userAdapter);
	    sortButton = (Button) findViewById(R.id.sortbutton);
	    sortButton.setOnClickListener(new SortOrderClickListener(this));
	    selectBar = (RelativeLayout) findViewById(R.id.bar_select_layout);
	    // The key, text-change and focus listeners all act on this one search box.
	    searchInput = (EditText) findViewById(R.id.inputbox);
	    searchInput.setOnKeyListener(enterKeyListener);
	    searchInput.addTextChangedListener(searchTextWatcher);
	    searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
	    noResultLayout = (RelativeLayout) findViewById(R.id.no_result_layout);
	    sysCountText = (TextView) findViewById(R.id.sysappnum);
		userCountText = (TextView) findViewById(R.id.userappnum);
	    actionButton = (Button) findViewById(R.id.choiceuninstall);
	    actionButton.setOnClickListener(new MultiUninstallClickListener(this));
	    batchBar = (LinearLayout) findViewById(R.id.uninstallbar);
	    selectedCountText = (TextView) findViewById(R.id.itemhint);
	    batchBar.setOnClickListener(new BatchUninstallClickListener(this));
	    /**Report layout init end*/
	    tabHost.setCurrentTab(0);
		// Any failure while initialising the app context, checking the version or reading
		// downloadedVersion is logged, and creation continues.
		try {	
			
			appContext = (ApplicationAppContext) getApplicationContext();
			appContext.init();
			DebugLog.debug("UninstallActivity", 
					" appContext=" +  appContext);
					checkVersion();
			downloadedVersion = AppSettings.getDownloadedVersion(this);

		} catch (Exception e) {
			DebugLog.error("UninstallActivity", "set Ad or updata error");
			ExceptionLogger.logException(e);
		}
		shakeHelper = new ShakeHelper(this);
		shakeHelper.setCallback(postDelayCallback);
		RootShell.init(this);
		// Listens for package added and removed and for media unmounted, and forwards to the
		// handler. onDestroy unregisters the same instance, so the two calls must stay paired.
		packageReceiver = new PackageChangeReceiver(handler);
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addDataScheme("package");
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addDataScheme("file");
		registerReceiver(packageReceiver, intentFilter);
		
		// Started last, so every view, adapter and the handler exist before run() posts its
		// messages.
		new Thread(this).start();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item;
		item = menu.add(0, 1, 0, R.string.menu_refresh_root);
		item = menu.add(0, 3, 0, R.string.menu_roottech);
		item.setShortcut('4', 'h');
		item = menu.add(0, 6, 0, R.string.feedback_item_name);
		item.setShortcut('5', 'b');
		item = menu.add(0, 7, 0, R.string.quit);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// A new intent may pick the starting tab through the "tabIndex" extra; without it, tab 0
		// is shown.
		tabHost.setCurrentTab(intent.getIntExtra("tabIndex", 0));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(packageReceiver);
	}

	/**
	 * When an update is due, the version is fetched asynchronously with the result going to
	 * LoadResultListener, and versionLoaded stays false until that reports. Otherwise newVersion
	 * is rebuilt from the cached preferences. For example, with no cached values every category
	 * version is 1, and versionLoaded is set at once.
	 */
	final void checkVersion() {
		try {
			if (AppSettings.isUpdateDue(UninstallActivity.this)) {
				versionChecker = DataLoader.getInstance();
				// Uses appContext, which onCreate assigns just before its own call here.
				versionChecker.init(appContext);
				versionChecker.load(new UninstallVersion(), "http://prod.example/uninstall/btop/version.jsp", new LoadResultListener(this));
			} else {
				SharedPreferences settings = UninstallActivity.this
						.getSharedPreferences("setting", MODE_PRIVATE);
				UninstallVersion version = new UninstallVersion();
				version.setUserVersion(settings.getInt("new_version_user", 1));
				version.setSysVersion(settings.getInt("new_version_sys", 1));
				version.setDpVersion(settings.getInt("new_version_dp", 1));
				newVersion = version;
				versionLoaded = true;
			}
		} catch (Exception e) {
			ExceptionLogger.logException(e);
		}
	}

	/**
	 * Hides all five category and state layouts, so loadCategory can then show exactly one.
	 */
	final void hideCategoryViews() {
		tabLayoutA.setVisibility(View.GONE);
		tabLayoutB.setVisibility(View.GONE);
		tabLayoutC.setVisibility(View.GONE);
		stateLayoutA.setVisibility(View.GONE);
		stateLayoutB.setVisibility(View.GONE);
	}

	/**
	 * 按当前选项卡刷新界面
	 */
	final void refreshView() {
		// These three layouts are hidden first, and each tab case turns back on the ones it needs.
		settingsLayout.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		timesLayout.setVisibility(View.GONE);
		switch (Integer.parseInt(tabHost.getCurrentTabTag())) {
		case 0:
		case 1:
			// In multi-select mode the tab strip is hidden and the batch bar shown. The break
			// inside the if skips the check reset below, so selections survive the redraw.
			if (multiSelectMode) {
				actionButton.setText(R.string.multi_select_cancel);
				actionButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_multi_select_cancel, 0, 0);
				tabWidget.setVisibility(View.GONE);
				batchBar.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
				sysAdapter.notifyDataSetChanged();
				userAdapter.notifyDataSetChanged();
				selectBar.setVisibility(View.GONE);
				break;
			}
			// Leaving multi-select clears every check flag and shows 0 in the selected-count text.
			for (int i = 0; i < userChecked.size(); i++) {
				userChecked.set(i, false);
			}
			for (int i = 0; i < sysChecked.size(); i++) {
				sysChecked.set(i, false);
			}
			selectedCountText.setText(String.format(getString(R.string.selected_count), Integer.valueOf(0)));
			actionButton.setText(R.string.multi_select);
			actionButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_multi_select, 0, 0);
			selectBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			tabWidget.setVisibility(View.VISIBLE);
			batchBar.setVisibility(View.GONE);
			break;
		case 2:
			tabWidget.setVisibility(View.VISIBLE);
			batchBar.setVisibility(View.GONE);
			selectBar.setVisibility(View.GONE);
			timesLayout.setVisibility(View.VISIBLE);
			if (versionLoaded) {
				// -1 means no "new_times_sum" has been stored, and the "none" text is shown
				// instead of a number.
				int timesSum = getSharedPreferences("setting", MODE_PRIVATE).getInt("new_times_sum", -1);
				if (timesSum != -1) {
					timesText.setText(String.format(getString(R.string.times_sum), Integer.valueOf(timesSum)));
				} else {
					timesText.setText(getString(R.string.times_none));
				}
			} else {
				timesText.setText(getString(R.string.times_none));
			}
			break;
		case 3:
			tabWidget.setVisibility(View.VISIBLE);
			batchBar.setVisibility(View.GONE);
			selectBar.setVisibility(View.GONE);
			break;
		case 4:
			tabWidget.setVisibility(View.VISIBLE);
			batchBar.setVisibility(View.GONE);
			settingsLayout.setVisibility(View.VISIBLE);
			selectBar.setVisibility(View.GONE);
			// Root-only settings are shown only while rootGranted is true.
			if (rootGranted) {
				rootLayout.setVisibility(View.VISIBLE);
			} else {
				rootLayout.setVisibility(View.GONE);
			}
			if (sortWithSize) {
				sortSizeText.setText(getString(R.string.setting_sort_size));
			} else {
				sortSizeText.setText(getString(R.string.setting_sort_name));
			}
			switch (localeIndex) {
			case 0:
				localeText.setText(getString(R.string.locale_default));
				break;
			case 1:
				localeText.setText(getString(R.string.locale_first));
				break;
			case 2:
				localeText.setText(getString(R.string.locale_second));
				break;
			default:
				break;
			}
			versionText.setText("V" + AppSettings.getVersionName(appContext));
			break;
		default:
			break;
		}
		// Runs for every tab. The counts come from the filtered lists, so after a search that
		// found 3 system apps the system count shows 3.
		userAdapter.notifyDataSetChanged();
		sysAdapter.notifyDataSetChanged();
		int userCount = userFiltered.size();
		int sysCount = sysFiltered.size();
		sysCountText.setText(String.format(getString(R.string.sys_app_count), Integer.valueOf(sysCount)));
		userCountText.setText(String.format(getString(R.string.user_app_count), Integer.valueOf(userCount)));
	}

	final void resetSelection() {
		// Clears the flags without resizing the lists, then redraws.
		for (int i = 0; i < userChecked.size(); i++) {
			userChecked.set(i, false);
		}
		for (int i = 0; i < sysChecked.size(); i++) {
			sysChecked.set(i, false);
		}
		refreshView();
	}

	/**
	 * Flips the static flag, updates the indicator and persists the new value, in that order.
	 */
	final void toggleUninstallMode() {
		uninstallMode = !uninstallMode;
		if (uninstallMode) {
			uninstallIndicator.setBackgroundResource(R.drawable.btn_on);
		} else {
			uninstallIndicator.setBackgroundResource(R.drawable.btn_off);
		}
		AppSettings.setUninstallMode(this, uninstallMode);
	}

	/**
	 * 版本未加载或有新版本时先加载，否则显示当前分类
	 */
	void loadCategory() {
		// Without a loaded version the category cannot be shown. Offline shows stateLayoutA;
		// online shows stateLayoutB and starts checkVersion again.
		if (!versionLoaded) {
			if (!AppSettings.isNetworkAvailable(this)) {
				hideCategoryViews();
				stateLayoutA.setVisibility(View.VISIBLE);
			} else {
				hideCategoryViews();
				stateLayoutB.setVisibility(View.VISIBLE);
				checkVersion();
			}
		} else if (downloadedVersion.getVersion(categoryIndex) < newVersion.getVersion(categoryIndex)) {
			if (!AppSettings.isNetworkAvailable(this)) {
				hideCategoryViews();
				stateLayoutA.setVisibility(View.VISIBLE);
			} else {
				hideCategoryViews();
				stateLayoutB.setVisibility(View.VISIBLE);
				AppLists.downloadAppList(this, handler, categoryIndex, newVersion);
			}
		} else {
			DebugLog.debug("test", "已经下载， 显示");
			// Message 20 carries categoryIndex in arg1 and goes out before CategoryLoadThread
			// starts reading the stored list.
			handler.sendMessage(handler.obtainMessage(20, categoryIndex, 0));
			new CategoryLoadThread(this, categoryIndex).start();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. On a tab other than 0 it returns to tab 0. On tab 0 it first
		// leaves multi-select mode, persisting that choice, and only otherwise opens the quit
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int tabIndex = Integer.parseInt(tabHost.getCurrentTabTag());
			if (tabIndex != 0) {
				tabHost.setCurrentTab(0);
			} else {
				if (multiSelectMode) {
					multiSelectMode = false;
					AppSettings.setMultiSelectMode(this, multiSelectMode);
					refreshView();
				} else {
					quit();
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Integer.parseInt(tabHost.getCurrentTabTag());
		  // The menu ids match those added in onCreateOptionsMenu; other ids only reach super.
		  switch (item.getItemId()) {
		  case 1:
		   startRootCheck();
		   break;
		  case 3:
		   AppSettings.openRootTech(UninstallActivity.this);
		   break;
		  case 6:
		   AppSettings.openFeedback(UninstallActivity.this);
		   break; 
		  case 7:
		   quit();
		   break;
		  }
		  return super.onOptionsItemSelected(item);
	}

	/**
	 * 退出应用
	 */
	private void quit() {
		DebugLog.debug("UninstallActivity", "quit");
		// Quitting goes through a confirmation dialog that gets the handler, rather than finishing
		// the activity here.
		ActivityHelper.showQuitDialog(this, handler,
				UninstallActivity.class, getString(R.string.quit_title));
	}
	
	private void startRootCheck() {
		// The root check runs on its own thread, off the UI thread.
		new Thread(new StartRootCheckTask(this)).start();
	}

	void refreshBatchViews() {
		// All eight batch views are hidden first, then exactly one combination is shown.
		// primaryTab picks the list, rootGranted picks the root or non-root adapter, and an empty
		// list shows batchEmptyLayout instead.
		batchResultLayout.setVisibility(View.GONE);
		batchEmptyLayout.setVisibility(View.GONE);
		primaryListView.setVisibility(View.GONE);
		secondaryListView.setVisibility(View.GONE);
		primaryRootListView.setVisibility(View.GONE);
		secondaryRootListView.setVisibility(View.GONE);
		primaryButton.setVisibility(View.GONE);
		primaryRootButton.setVisibility(View.GONE);
		if (primaryTab) {
			if (rootGranted) {
				if (primaryRootList.size() == 0) {
					batchEmptyLayout.setVisibility(View.VISIBLE);
				} else {
					batchResultLayout.setVisibility(View.VISIBLE);
					primaryRootListView.setVisibility(View.VISIBLE);
					primaryRootAdapter.notifyDataSetChanged();
					primaryRootButton.setVisibility(View.VISIBLE);
					if (rootGranted) {
						// The button label carries the number of selected rows. For example, 2
						// selected rows fills batch_uninstall_count with 2.
						primaryRootButton.setText(String.format(getString(R.string.batch_uninstall_count),
								Integer.valueOf(primaryRootAdapter.countSelected())));
					}
				}
			} else if (primaryList.size() == 0) {
				batchEmptyLayout.setVisibility(View.VISIBLE);
			} else {
				batchResultLayout.setVisibility(View.VISIBLE);
				primaryListView.setVisibility(View.VISIBLE);
				primaryAdapter.notifyDataSetChanged();
				primaryButton.setVisibility(View.VISIBLE);
			}
		} else if (rootGranted) {
			if (secondaryList.size() == 0) {
				batchEmptyLayout.setVisibility(View.VISIBLE);
			} else {
				batchResultLayout.setVisibility(View.VISIBLE);
				secondaryRootListView.setVisibility(View.VISIBLE);
				secondaryRootAdapter.notifyDataSetChanged();
				primaryRootButton.setVisibility(View.VISIBLE);
				if (rootGranted) {
					primaryRootButton.setText(String.format(getString(R.string.batch_uninstall_count),
							Integer.valueOf(secondaryRootAdapter.countSelected())));
				}
			}
		} else if (secondaryList.size() == 0) {
			batchEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			batchResultLayout.setVisibility(View.VISIBLE);
			secondaryListView.setVisibility(View.VISIBLE);
			secondaryAdapter.notifyDataSetChanged();
			primaryButton.setVisibility(View.VISIBLE);
		}
	}

	void checkFirstRun() {
		// "iftu" defaults to true. It is committed as false before the dialog is shown, so the
		// first-run dialog appears only once even if the app stops while it is open.
		if (getSharedPreferences("setting", MODE_PRIVATE).getBoolean("iftu", true)) {
			SharedPreferences.Editor editor = getSharedPreferences("setting", MODE_PRIVATE).edit();
			editor.putBoolean("iftu", false);
			editor.commit();
			DebugLog.debug("UninstallActivity", "第一次哦 ");
			ButtonDialog.show(this, new RootRequestCallback(this));
		} else {
			DebugLog.debug("UninstallActivity", "二手咯 ");
			// On later runs the root check starts directly on a background thread. The
			// version-code comparison below only logs.
			new Thread(new SystemRootCheckRunnable(this)).start();
			if (getSharedPreferences("setting", MODE_PRIVATE).getInt("vercode", 0)
					< AppSettings.getVersionCode(this)) {
				DebugLog.debug("UninstallActivity", "新版咯");
			}
		}
	}

	/**
	 * 删除已不存在应用的查询记录，并为新应用补充查询记录
	 */
	void syncQueryRecords() {
		// The union of user and system names. If either name list is null, this stays empty and
		// every query row found below is deleted.
		List names = new LinkedList();
		if (userAppNames != null && sysAppNames != null) {
			names.addAll(userAppNames);
			names.addAll(sysAppNames);
		}
		Cursor cursor = getContentResolver().query(LogsContract.CONTENT_URI, logColumns,
				"qury=?", new String[] { "是查询" }, "removeTime DESC");
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					String id = cursor.getString(0);
					String name = cursor.getString(1);
					// names.remove drops one occurrence, so the first row per name is kept and
					// later duplicates are deleted. Because rows come newest first, with "Notes"
					// installed once and two rows for it, the newest row stays and the older one
					// is removed. Rows whose name is not installed are deleted too, unless their
					// id is null.
					if (name != null && names.contains(name)) {
						names.remove(name);
					} else if (id != null) {
						getContentResolver().delete(LogsContract.CONTENT_URI, "_id=?", new String[] { id });
						DebugLog.debug("UninstallActivity", " 删除name=" + name);
					}
					DebugLog.debug("UninstallActivity", "id=" + id + " name=" + name);
				} while (cursor.moveToNext());
				// Names still left have no row yet and get one. userApps.get(j) assumes
				// userAppNames and userApps are parallel lists in the same order, and likewise
				// sysAppNames and sysApps.
				for (int i = 0; i < names.size(); i++) {
					if (userAppNames.contains(names.get(i))) {
						for (int j = 0; j < userAppNames.size(); j++) {
							if (((String) names.get(i)).equals(userAppNames.get(j))) {
								LogRecorder.record(this, false, (UninstallAppInfo) userApps.get(j), true, true);
								DebugLog.debug("UninstallActivity",
										"插入查询信息=" + (String) userAppNames.get(j));
							}
						}
					} else {
						for (int j = 0; j < sysAppNames.size(); j++) {
							if (((String) names.get(i)).equals(sysAppNames.get(j))) {
								LogRecorder.record(this, false, (UninstallAppInfo) sysApps.get(j), true, true);
								DebugLog.debug("UninstallActivity",
										"插入查询信息=" + (String) sysAppNames.get(j));
							}
						}
					}
				}
				// Returning here skips the background task, which runs only when the provider has
				// no query rows at all.
				return;
			}
			// With an empty but non-null cursor, the full app lists go to QueryRecordTask on a new
			// thread. A null cursor does nothing.
			new Thread(new QueryRecordTask(this, sysApps, userApps)).start();
		}
	}

	  @Override
	  protected void onPause() {
		  super.onPause();
		  // Pauses analytics and the ad view. The shake listener is stopped only when shake mode
		  // is on, mirroring onResume.
		  MobclickAgent.onPause(this);
		  if(adView !=null){
		  adView.setPaused(true);
		  }
		  if (shakeMode)
		   shakeHelper.stop();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (shakeMode) {
			// If the shake sensor cannot start, shakeMode is turned off in memory only; the
			// preference is not changed here.
			shakeAvailable = shakeHelper.start();
			if (!shakeAvailable) {
				shakeMode = false;
			}
		}
		if(adView !=null){
		adView.setPaused(false);
		}
		// A pending reload runs once per request, because the flag is cleared before the task
		// starts.
		if (reloadPending) {
			reloadPending = false;
			new Thread(new RootRecheckTask(this)).start();
		}
	}
	
	public void onSettingItemClick(View v) {
		// Every setting click is ignored until markAppsLoaded has cleared appsLoading.
		if (!appsLoading) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;
		switch (v.getId()) {
		case R.id.setting_update:
			DebugLog.debug("UninstallActivity", "setting_update");
			UpdateManager.getInstance().checkUpdate(this, false);
			break;
		case R.id.setting_good:
			DebugLog.debug("UninstallActivity", "setting_good");
			AppSettings.openMarket(this);
			break;
		case R.id.setting_check_root:
			DebugLog.debug("UninstallActivity", "setting_check_root");
			startRootCheck();
			break;
		case R.id.recyle_layout:
			DebugLog.debug("UninstallActivity", "recycleView");
			// Without connectivity, backup is forced off and persisted, whatever its previous
			// state, and a toast explains why.
			if (ConnectivityUtil.isConnected()) {
				autoBackup = !autoBackup;
				AppSettings.setAutoBackup(this, autoBackup);
				if (autoBackup) {
					recycleIndicator.setBackgroundResource(R.drawable.btn_on);
				} else {
					recycleIndicator.setBackgroundResource(R.drawable.btn_off);
				}
			} else {
				autoBackup = false;
				AppSettings.setAutoBackup(this, autoBackup);
				recycleIndicator.setBackgroundResource(R.drawable.btn_off);
				Toast.makeText(this, R.string.recyle_network_not_well,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.setting_letmehigh:
			DebugLog.debug("UninstallActivity", "letmehigh");
			AppSettings.openMarket(this);
			break;
		case R.id.suggestview:
			DebugLog.debug("UninstallActivity", "suggest");
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", "http://m.anzhi.com/static_module/module_25_145.html");
			startActivity(intent);
			break;
		case R.id.feedback_item_name:
			DebugLog.debug("UninstallActivity", "feedback");
			AppSettings.openFeedback(this);
			break;
		case R.id.uninstall_mode:
			DebugLog.debug("UninstallActivity", "uninstallMode");
			// Without root the mode is forced off and persisted. With root, turning it on needs
			// ADB enabled or else shows OptionDialog; turning it off is always direct.
			if(!rootGranted){
				Toast.makeText(this, R.string.uninstall_mode_locked_hint,
						Toast.LENGTH_SHORT).show();
				uninstallMode = false;
				AppSettings.setUninstallMode(this, uninstallMode);
			} else {
				if (!uninstallMode) {
				    if(AppSettings.isAdbEnabled(this)){
			               toggleUninstallMode();
			               Toast.makeText(this, R.string.uninstall_toast,
			                       Toast.LENGTH_SHORT).show();
			            }else{
			                 OptionDialog.show(this,handler);
			            }
				} else {
					toggleUninstallMode();
				}
			}
			break;
		case R.id.shakeMode:
			DebugLog.debug("UninstallActivity", "shakeMode");
			shakeMode = !shakeMode;
			// If the sensor fails to start, shakeMode reverts to false and a toast is shown. The
			// value persisted below is the final one.
			if (shakeMode) {
				shakeAvailable = shakeHelper.start();
				if (shakeAvailable) {
					shakeIndicator.setBackgroundResource(R.drawable.btn_on);
				} else {
					Toast.makeText(this,
							R.string.shake_mode_locked_hint,
							Toast.LENGTH_SHORT).show();
					shakeMode = false;
				}
			} else {
				shakeIndicator.setBackgroundResource(R.drawable.btn_off);
				shakeHelper.stop();
			}
			boolean shakemode= shakeMode;
			settings = getSharedPreferences("setting", MODE_PRIVATE);
			editor = settings.edit();
			editor.putBoolean("shakeMode", shakemode);
			editor.commit();
			DebugLog.debug("setting", "shakeMode="+shakemode);
			break;
		case R.id.sortbutton:
			DebugLog.debug("UninstallActivity", "sortMode");
			ChoiceDialog.show(this, new OptionChangeListener(this));
			break;
		case R.id.rootTechPro:
			DebugLog.debug("UninstallActivity", "rootTechPro");
			AppSettings.openRootTech(this);
			break;
		case R.id.go2recycle:
			DebugLog.debug("UninstallActivity", "go2recycle");
			if (ConnectivityUtil.isConnected()) {
				startActivity(new Intent(this, RestoreActivity.class));
			} else {
				// Offline, backup is switched off in memory and on the indicator only;
				// AppSettings.setAutoBackup is not called here.
				autoBackup = false;
				recycleIndicator.setBackgroundResource(R.drawable.btn_off);
				Toast.makeText(this, R.string.recyle_network_not_well,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.record:
			DebugLog.debug("UninstallActivity", "record");
			startActivity(new Intent(this, UninstallLogActivity.class));
			break;
		case R.id.lang:
			DebugLog.debug("UninstallActivity", "lang");
			LanguageChoiceDialog.show(this, new LocaleSwitchListener(this));
			break;
		case R.id.setting_share:
			DebugLog.debug("UninstallActivity", "setting_share");
			UMServiceFactory.shareTo(this,
					SHARE_MEDIA.SINA, getString(R.string.share_weibo_text),
					null);
			break;
		default:
			break;
		}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, both when focus is gained and when it is lost.
		UpdateManager.getInstance().checkUpdate(this, true);
	}

	@Override
    public void run() {
		// Runs on the thread started in onCreate. Message 0 is sent before loading, and messages
		// 1, 3 and 2 follow in that order once both loaded lists are filled.
		handler.sendEmptyMessage(0);
		SoftwareUtils.loadInstalledApps(this, loadedUserApps, loadedSysApps);
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(3);
		handler.sendEmptyMessage(2);
	}
 
}
