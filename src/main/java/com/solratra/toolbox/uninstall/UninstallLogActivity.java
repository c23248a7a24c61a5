/*
 * Lists uninstall log rows from the LogsContract provider, newest removeTime first. The user can
 * delete one row, clear all rows or, when the backed-up APK still exists, open RestoreActivity for
 * it. loadLogs runs on every onResume and rebuilds logItems from a cursor, and the context-menu
 * handlers read entries from logItems by row position. UninstallLogService writes the same columns
 * this activity reads.
 */
package com.solratra.toolbox.uninstall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.wap3.base.util.DebugLog;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UninstallLogActivity extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * Column order matters: loadLogs reads by index, from 0 for _id through 9 for qury.
	 */
	public static final String[] projection = { "_id",
			"appName",
			"apksize",
			"apkfile",
			"pkgName",
			"isSysApp",
			"removeTime",
			"result",
			"appVersion",
			"qury" };

	private ListView logListView;
	private LinearLayout emptyLayout;

	private LogAdapter logAdapter;

	List logItems = new ArrayList();
	private Button backButton;
	private Button clearLogButton;
	private Button recycleBinButton;

	/**
	 * The positive button runs the given listener; the negative button has no listener and only
	 * closes the dialog.
	 */
	static AlertDialog createDialog(Context context, String title,
			String message, DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message).setPositiveButton(R.string.sure, listener)
				.setNegativeButton(R.string.cancel, null).create();
	}

	private void loadLogs() {
		// Only rows whose qury column equals the fixed value given here are loaded.
		Cursor cursor = getContentResolver().query(
				LogsContract.CONTENT_URI,
				projection,
				"qury=?",
				new String[] { "\u5426\u67e5\u8be2" },
				"removeTime DESC");

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				emptyLayout.setVisibility(View.GONE);
				logListView.setVisibility(View.VISIBLE);
				// A fresh list on each load keeps rows from being added twice across resumes.
				logItems = new ArrayList();
				// Following moveToFirst with do/while is safe here because the count was checked
				// above.
				cursor.moveToFirst();
				do {
					LogEntry entry = new LogEntry(this);
					entry.id = cursor.getLong(0);
					entry.appName = cursor.getString(1);
					entry.apkSize = cursor.getInt(2);
					entry.apkFile = cursor.getString(3);
					entry.pkgName = cursor.getString(4);
					// UninstallLogService stores this column as 1 or 0; any other value reads as
					// false.
					entry.isSysApp = (cursor.getInt(5) == 1);
					entry.removeTime = cursor.getLong(6);
					entry.result = cursor.getString(7);
					entry.appVersion = cursor.getString(8);
					logItems.add(entry);
					DebugLog.debug(
							"UninstallLogActivity",
							"qury = "
									+ cursor.getString(9)
									+ " appName=" + entry.appName);
				} while (cursor.moveToNext());

				logAdapter.notifyDataSetChanged();
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				logListView.setVisibility(View.GONE);
			}
			// The cursor is closed in both branches. A null cursor skips everything and leaves the
			// views as they were.
			cursor.close();
		}
	}

	/**
	 * 删除指定id的行，id为-1时删除全部
	 */
	final void deleteLog(long id) {

		DebugLog.info("UninstallLogActivity", "id=" + id + "to be deleted");
		Uri deleteUri = null;
		// Clearing all rows also empties the in-memory list and switches to the empty layout at
		// once. A single delete leaves the list as it is, so onContextItemSelected reloads right
		// after it.
		if (id == -1) {
			getContentResolver().delete(LogsContract.CONTENT_URI, null, null);
			logItems.clear();
			logAdapter.notifyDataSetChanged();
			emptyLayout.setVisibility(View.VISIBLE);
			logListView.setVisibility(View.GONE);
		} else {
			// The id is placed both in the URI and in the _id selection.
			deleteUri = ContentUris.withAppendedId(LogsContract.CONTENT_URI,
					id);
			getContentResolver().delete(deleteUri, "_id=?",
					new String[] { String.valueOf(id) });
		}

	}

	/**
	 * Clears every row by passing -1 to deleteLog.
	 */
	static void clearAllLogs(UninstallLogActivity activity) {
		activity.deleteLog(-1L);
	}

	/**
	 * Example: a system app with apkfile "a.apk" is looked for at
	 * /sdcard/uninstall/systemApps/a.apk; user apps use the userApps folder instead.
	 */
	public static boolean hasApkFile(boolean isSysApp, String apkfile) {

		String apkPath;
		if (isSysApp)
			apkPath = "/sdcard/uninstall/systemApps/" + apkfile;
		else
			apkPath = "/sdcard/uninstall/userApps/" + apkfile;
		File file = new File(apkPath);

		return (file.exists());
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// info.position indexes logItems directly.
		LogEntry entry = (LogEntry) logItems.get(info.position);

		boolean result = false;

		// Item ids 1 and 2 are the ones added in onCreateContextMenu.
		switch (item.getItemId()) {
		 case 1:
		 deleteLog(entry.id);
		 loadLogs();
		 result =true;
		 break;

		case 2:
			Intent intent = new Intent(this, RestoreActivity.class);
			intent.putExtra("apkFile", entry.apkFile);
			startActivity(intent);
			result =true;
			break;
		default:
			result =super.onContextItemSelected(item);
		}

		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uninstall_log);

		logListView = (ListView) findViewById(R.id.logList);
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);

		logAdapter = new LogAdapter(this);
		logListView.setAdapter(logAdapter);

		registerForContextMenu(logListView);
		logListView.setOnItemClickListener(this);
		backButton = (Button) findViewById(R.id.queryBtn);
		clearLogButton = (Button) findViewById(R.id.exportBtn);
		recycleBinButton = (Button) findViewById(R.id.backup_delete);

		recycleBinButton.setOnClickListener(new RestoreClickListener(this));
		backButton.setOnClickListener(new CloseClickListener(this));
		clearLogButton.setOnClickListener(new ClearLogClickListener(this));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		menu.setHeaderTitle(getString(R.string.uninstall_item_recover));

		// Delete is always offered. Restore is offered only when hasApkFile finds the backup file
		// on storage.
		menu.add(1, 1, Menu.NONE,
				getString(R.string.menu_del_log));

		LogEntry entry = (LogEntry) logItems.get(info.position);

		if (hasApkFile(entry.isSysApp, entry.apkFile)) {
			menu.add(1, 2, Menu.NONE,
					getString(R.string.menu_recover));
		}

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// A plain tap opens the same context menu as a long press.
		parent.showContextMenuForChild(view);

	}

	@Override
	protected void onPause() {

		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {

		// Any exception from loading is swallowed, leaving the previous list on screen.
		try {
			loadLogs();
		} catch (Exception e) {

		}

		MobclickAgent.onResume(this);
		super.onResume();
	}

}
