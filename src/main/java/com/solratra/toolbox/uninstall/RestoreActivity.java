package com.solratra.toolbox.uninstall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Recycle bin: lists the backed-up APKs under /sdcard/uninstall/systemApps/ and
 * /sdcard/uninstall/userApps/. The scan runs in ScanTask and is published through RestoreHandler.
 */
public class RestoreActivity extends Activity {

	/** The list the adapter shows; RestoreItemClickListener indexes it by adapter position. */
	List restoreItems = new ArrayList();
	/** Filled by ScanTask, copied into restoreItems by RestoreHandler what 1. */
	List loadedItems = new ArrayList();

	RestoreListAdapter adapter;
	ListView listView;
	View emptyView;

	Comparator comparator = new LastModifiedComparator(this);

	/** Backup file name to scroll to, from the log screen's "apkFile" extra. */
	String selectedName;

	/** The intent that opened this screen; OpenUninstallTabListener goes back to the main screen when set. */
	Intent launchIntent;

	RestoreHandler handler = new RestoreHandler(this);

	static Dialog createConfirmDialog(RestoreActivity activity, String title,
			String message, DialogInterface.OnClickListener listener,
			DialogDismissListener dismissListener) {
		return new AlertDialog.Builder(activity).setTitle(title)
				.setMessage(message).setPositiveButton(R.string.sure, listener)
				.setNegativeButton(R.string.cancel, dismissListener).create();
	}

	/**
	 * Rescans the backup folders on a new thread; results arrive through handler what 0 and 1.
	 */
	final void reload() {
		new Thread(new ScanTask(this)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restore);

		selectedName = getIntent().getStringExtra("apkFile");
		launchIntent = getIntent();

		listView = (ListView) findViewById(R.id.applist);
		emptyView = findViewById(R.id.emptyView);

		adapter = new RestoreListAdapter(this, this, restoreItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		registerForContextMenu(listView);

		findViewById(R.id.restoreSoft).setOnClickListener(
				new ConfirmRestoreClickListener(this));
		findViewById(R.id.backBtn).setOnClickListener(
				new OpenUninstallTabListener(this));

		reload();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Item ids 1 and 2 must match the cases in onContextItemSelected.
		menu.add(0, 1, Menu.NONE, getString(R.string.restore));
		menu.add(0, 2, Menu.NONE, getString(R.string.delete));
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId()) {
		case 1:
			// The same restore as tapping the app name in the row.
			new RestoreItemClickListener(this, info.position).onClick(null);
			return true;
		case 2:
			((UninstallAppInfo) restoreItems.get(info.position)).getFile().delete();
			reload();
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}
}
