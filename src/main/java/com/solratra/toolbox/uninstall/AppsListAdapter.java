/*
 * Backs a list of apps shown as rows and turns taps into uninstall actions, keeping a checked flag
 * for each row in a parallel list. getView binds each UninstallAppInfo to a reused
 * UninstallViewHolder. onItemClick toggles a row's flag in multi-select mode and otherwise opens
 * an ActionSheetDialog, which a long click also opens. uninstallItem and uninstallChecked first
 * log each chosen app through UninstallRecords. They then branch on systemList and the static
 * UninstallActivity flags rootGranted, autoBackup and uninstallMode: they ask for confirmation
 * through MessageDialog, start the system uninstaller, or post a message to the handler. items and
 * checkedStates are read at the same index, so they must stay the same length.
 */
package com.solratra.toolbox.uninstall;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.wap3.base.ApplicationAppContext;
import cn.wap3.base.util.DebugLog;

import com.solratra.toolbox.shell.CommandResult;
import com.solratra.toolbox.shell.RootShell;
import com.solratra.toolbox.uninstall.admin.AppRemover;
import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.admin.AppBackups;
import com.solratra.toolbox.uninstall.admin.DeviceAdminHelper;
import com.solratra.toolbox.uninstall.admin.LogRecorder;
import com.solratra.toolbox.uninstall.admin.PackageLists;
import com.solratra.toolbox.uninstall.admin.RebootScript;
import com.solratra.toolbox.uninstall.admin.SoftwareUtils;
import com.solratra.toolbox.uninstall.admin.UninstallRecords;
import com.solratra.toolbox.uninstall.model.AppRecord;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;
import com.solratra.toolbox.uninstall.view.ActionSheetDialog;
import com.solratra.toolbox.uninstall.view.MessageDialog;
import com.solratra.toolbox.uninstall.view.OptionDialog;
import com.solratra.toolbox.uninstall.view.TextDialog;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class AppsListAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	Context context;
	Handler handler;
	/**
	 * Chooses between system-list and user-list behaviour in every uninstall branch and in the row
	 * colouring.
	 */
	boolean systemList;
	/**
	 * Holds UninstallAppInfo objects; checkedStates below holds one Boolean per entry at the same
	 * position.
	 */
	List items;
	List checkedStates;
	private LayoutInflater inflater;

	public AppsListAdapter(Context context, Handler handler, List items,
			List checkedStates, boolean systemList) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.systemList = systemList;
		this.checkedStates = checkedStates;
		this.handler = handler;
	}

	/**
	 * Static, so the adapter is passed in explicitly. The backup is taken before any file is
	 * deleted, because once the apk is gone there is nothing left to back up.
	 */
	static void uninstallWithRoot(AppsListAdapter adapter, int pos) {
		UninstallAppInfo app = (UninstallAppInfo) adapter.items.get(pos);
		if (UninstallActivity.autoBackup
				&& !AppBackups.hasBackup(adapter.systemList, app)) {
			AppBackups.backupApp(adapter.systemList, app, adapter.context,
					adapter.handler);
		}
		// The stored counter moves 0 to 1, then 1 to 2, and stays at 2 on every later call.
		int count = AppSettings.getFirstUninstallSuccess(adapter.context);
		if (count == 0) {
			AppSettings.setFirstUninstallSuccess(adapter.context, 1);
		} else if (count == 1) {
			AppSettings.setFirstUninstallSuccess(adapter.context, 2);
		}
		String packageName = app.getPackageName();
		String apkPath = app.getFile().getAbsolutePath();
		// Only the trailing ".apk" is replaced, e.g. /system/app/Foo.apk becomes
		// /system/app/Foo.odex.
		String odexPath = apkPath.replaceAll("\\.apk$", ".odex");
		File apkFile = new File(apkPath);
		File odexFile = new File(odexPath);
		// The odex file is deleted only if it exists, and the path is logged.
		if (odexFile.exists()) {
			odexFile.delete();
			DebugLog.debug("AppsListAdapter", odexPath);
		}
		// The result of delete is ignored; the exists checks below decide whether the shell
		// fallback runs.
		apkFile.delete();
		// fall back to the root shell when the files could not be deleted directly
		if (apkFile.exists() || odexFile.exists()) {
			// The path is quoted so spaces survive the shell. Only the apk removal result decides
			// whether LogRecorder.record is called.
			CommandResult result = RootShell.getInstance().shell
					.execute("rm -f \"" + apkPath + "\"");
			// The second rm runs only if the odex file survived the direct delete.
			if (odexFile.exists()) {
				RootShell.getInstance().shell.execute("rm -f \"" + odexPath + "\"");
			}
			if (!result.isSuccess()) {
				LogRecorder.record(adapter.context, adapter.systemList,
						(UninstallAppInfo) adapter.items.get(pos), false, false);
			}
		}
		// The system uninstaller is started whatever the deletes or the shell reported.
		SoftwareUtils.startSystemUninstall(adapter.context, packageName,
				adapter.handler);
	}

	/**
	 * A first pass logs every checked app, with or without root. Only the root branch checks for
	 * an empty selection, so logging happens before the "zero selected" toast.
	 */
	public final void uninstallChecked() {
		for (int i = 0; i < checkedStates.size(); i++) {
			if (((Boolean) checkedStates.get(i)).booleanValue()) {
				UninstallAppInfo app = (UninstallAppInfo) items.get(i);
				// isAdmin stays null for system apps. For other apps it is "1" or "0" from the
				// device-admin check.
				String isAdmin = null;
				if (!app.isSystemApp()) {
					isAdmin = DeviceAdminHelper.isActiveAdmin(context, app) ? "1"
							: "0";
				}
				// The state is turned into a string, so state 3 is stored as "3"; the label is
				// trimmed.
				AppRecord appRecord = new AppRecord(app.getLabel().trim(),
						app.getPackageName(), new StringBuilder(String
								.valueOf(app.getState())).toString(), app
								.getVersionName(), isAdmin);
				UninstallRecords.submitLogAsync(
						(ApplicationAppContext) context.getApplicationContext(),
						appRecord);
			}
		}
		if (UninstallActivity.rootGranted) {
			LinkedList active_apps = new LinkedList();
			int count = 0;
			// Labels pile up with a trailing separator, so two apps A and B give "A, B, ".
			StringBuffer appsname = new StringBuffer();
			for (int i = 0; i < checkedStates.size(); i++) {
				if (((Boolean) checkedStates.get(i)).booleanValue()) {
					count++;
					appsname.append(((UninstallAppInfo) items.get(i)).getLabel()
							+ ", ");
					if (DeviceAdminHelper.isActiveAdmin(context,
							(UninstallAppInfo) items.get(i))) {
						active_apps
								.add(((UninstallAppInfo) items.get(i)).getLabel());
					}
				}
			}
			// With nothing checked, a toast is shown and no dialog opens.
			if (count == 0) {
				Toast.makeText(context, R.string.zero_selected,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// ensure_ask is filled with the count and then the names, for example "2" and "A, B,
			// ".
			String msg = String.format(context.getString(R.string.ensure_ask),
					new StringBuilder(String.valueOf(count)).toString(),
					appsname.toString());
			if (systemList) {
				msg = String.valueOf(msg)
						+ context.getString(R.string.restore_confirm_notice);
			}
			// The callback gets position 0 here instead of a row index.
			MessageDialog.show(context, msg, new UninstallConfirmCallback(this, 0));
		} else if (systemList) {
			// Without root, the system list only sends what=13 to the handler, with no obj.
			handler.sendEmptyMessage(13);
		} else {
			// Without root in the user list, each checked app is handled on its own and its flag
			// is cleared afterwards, so the selection is empty when the loop ends.
			for (int i = 0; i < checkedStates.size(); i++) {
				if (((Boolean) checkedStates.get(i)).booleanValue()) {
					if (DeviceAdminHelper.isActiveAdmin(context,
							(UninstallAppInfo) items.get(i))) {
						// Active device admins get a TextDialog instead of an uninstall, and are
						// still unchecked.
						TextDialog.show(context,
								((UninstallAppInfo) items.get(i)).getLabel());
						checkedStates.set(i, Boolean.valueOf(false));
					} else {
						UninstallAppInfo item = (UninstallAppInfo) items.get(i);
						// The uninstaller is started first; the backup, when autoBackup asks for
						// one, is requested after it.
						SoftwareUtils.startSystemUninstall(context,
								item.getPackageName(), handler);
						if (UninstallActivity.autoBackup
								&& !AppBackups.hasBackup(systemList, item)) {
							AppBackups.backupApp(systemList, item, context,
									handler);
						}
						checkedStates.set(i, Boolean.valueOf(false));
					}
				}
			}
		}
	}

	public final void uninstallItem(int pos) {
		UninstallAppInfo app = (UninstallAppInfo) items.get(pos);
		String isAdmin = null;
		boolean isActiveAdmin = false;
		// For system apps, isAdmin stays null and isActiveAdmin stays false, so they never take
		// the admin branch below.
		if (!app.isSystemApp()) {
			if (DeviceAdminHelper.isActiveAdmin(context, app)) {
				isAdmin = "1";
				isActiveAdmin = true;
			} else {
				isAdmin = "0";
				isActiveAdmin = false;
			}
		}
		AppRecord appRecord = new AppRecord(app.getLabel().trim(),
				app.getPackageName(), new StringBuilder(String.valueOf(app
						.getState())).toString(), app.getVersionName(), isAdmin);
		UninstallRecords.submitLogAsync(
				(ApplicationAppContext) context.getApplicationContext(),
				appRecord);
		// isActiveAdmin can only be true for apps that are not installed. With no root a
		// TextDialog is shown. With root and ADB enabled the app is removed and RebootScript
		// runs; with root and ADB off, OptionDialog is shown.
		if (!systemList && isActiveAdmin) {
			if (!UninstallActivity.rootGranted) {
				TextDialog.show(context, ((UninstallAppInfo) items.get(pos))
						.getLabel());
			} else if (AppSettings.isAdbEnabled(context)) {
				AppRemover.removeApp(context, (UninstallAppInfo) items.get(pos));
				RebootScript.run(context);
			} else {
				OptionDialog.show(context, handler);
			}
		} else if (UninstallActivity.rootGranted) {
			UninstallAppInfo item = (UninstallAppInfo) items.get(pos);
			// With root, the system list and uninstallMode both ask for confirmation first;
			// otherwise the system uninstaller starts straight away.
			if (systemList || UninstallActivity.uninstallMode) {
				String msg = String.format(
						context.getString(R.string.ensure_app),
						item.getLabel());
				// Only the system list adds the restore notice to the confirmation text.
				if (systemList) {
					msg = String.valueOf(msg)
							+ context.getString(R.string.restore_confirm_notice);
				}
				MessageDialog.show(context, msg, new UninstallConfirmCallback(this,
						pos));
			} else {
				SoftwareUtils.startSystemUninstall(context,
						item.getPackageName(), handler);
				if (UninstallActivity.autoBackup
						&& !AppBackups.hasBackup(systemList, item)) {
					AppBackups.backupApp(systemList, item, context, handler);
				}
			}
		} else if (systemList) {
			// Unlike the empty what=13 that uninstallChecked sends, this message carries obj 2.
			Message msg = new Message();
			msg.what = 13;
			msg.obj = Integer.valueOf(2);
			handler.sendMessage(msg);
		} else {
			// Without root in the user list, the system uninstaller is started and a backup
			// follows when autoBackup asks for one.
			UninstallAppInfo item = (UninstallAppInfo) items.get(pos);
			SoftwareUtils.startSystemUninstall(context, item.getPackageName(),
					handler);
			if (UninstallActivity.autoBackup
					&& !AppBackups.hasBackup(systemList, item)) {
				AppBackups.backupApp(systemList, item, context, handler);
			}
		}
	}

	/**
	 * Counts the true flags and posts the count as what=4; for example, flags true, false, true
	 * send obj 2.
	 */
	public final void sendCheckedCount() {
		int count = 0;
		for (int i = 0; i < checkedStates.size(); i++) {
			if (((Boolean) checkedStates.get(i)).booleanValue()) {
				count++;
			}
		}
		Message msg = new Message();
		msg.what = 4;
		msg.obj = Integer.valueOf(count);
		handler.sendMessage(msg);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position, so it changes whenever items is reordered.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup container) {
		UninstallViewHolder holder;
		UninstallAppInfo item = (UninstallAppInfo) getItem(position);
		// A row is inflated only when no recycled view is supplied; its views are looked up once
		// and kept in the tag.
		if (convertView == null) {
			holder = new UninstallViewHolder(this);
			convertView = inflater.inflate(R.layout.row_icon, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.row_item_text);
			holder.iconLabelView = (TextView) convertView
					.findViewById(R.id.row_item_icon);
			holder.rowView = convertView.findViewById(R.id.row_right_view);
			holder.summaryView = (TextView) convertView
					.findViewById(R.id.row_item_summary);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.row_image);
			convertView.setTag(holder);
		} else {
			holder = (UninstallViewHolder) convertView.getTag();
		}
		String label = item.getDisplayName();
		holder.titleView.setText(label);
		// In multi-select mode the bottom drawable mirrors checkedStates; otherwise every row gets
		// the same drawable.
		if (UninstallActivity.multiSelectMode) {
			if (((Boolean) checkedStates.get(position)).booleanValue()) {
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						0, R.drawable.checked);
			} else {
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						0, R.drawable.unchecked);
			}
		} else {
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					R.drawable.right);
		}
		// A new listener is attached on every bind so that a recycled row points at its current
		// position.
		holder.titleView.setOnClickListener(new CheckableClickListener(this, position));
		String sizeText = item.getSizeText();
		// The size text is placed in the row_summary_template format string.
		holder.summaryView.setText(String.format(
				context.getString(R.string.row_summary_template), sizeText));
		// In the system list the background depends on membership in PackageLists.protectedPackages.
		// Otherwise it depends on isActiveAdmin.
		if (systemList) {
			if (Arrays.asList(PackageLists.protectedPackages).contains(
					item.getPackageName())) {
				holder.rowView.setBackgroundColor(Color
						.parseColor("#fffa7b3c"));
			} else {
				holder.rowView.setBackgroundColor(Color
						.parseColor("#ff87c232"));
			}
		} else if (item.isActiveAdmin()) {
			holder.rowView.setBackgroundColor(Color.parseColor("#fffa7b3c"));
		} else {
			holder.rowView.setBackgroundColor(Color.parseColor("#ff87c232"));
		}
		holder.iconLabelView.setText(item.getLabel());
		// The app icon goes in the background, and the image resource on top marks active device admins.
		holder.iconView.setBackgroundDrawable(item.getIcon());
		if (item.isActiveAdmin()) {
			holder.iconView.setImageResource(R.drawable.close_checked);
		} else {
			holder.iconView.setImageResource(R.drawable.app);
		}
		return convertView;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The tapped row's drawable is flipped directly, without notifyDataSetChanged. The new
		// count is then reported through sendCheckedCount.
		if (UninstallActivity.multiSelectMode) {
			boolean checked = ((Boolean) checkedStates.get(position)).booleanValue();
			UninstallViewHolder holder = (UninstallViewHolder) view.getTag();
			if (checked) {
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						R.drawable.unchecked);
			} else {
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						R.drawable.checked);
			}
			checkedStates.set(position, Boolean.valueOf(!checked));
			sendCheckedCount();
			return;
		}
		UninstallViewHolder holder = (UninstallViewHolder) view.getTag();
		// Outside multi-select, a tap opens the action sheet with its boolean argument set to
		// false.
		ActionSheetDialog.show(context, new AppItemActions(this, holder.titleView, position), false, systemList);
	}

	/**
	 * The boolean passed to the action sheet follows multiSelectMode. Returning true consumes the
	 * long press, so onItemClick is not also fired.
	 */
	@Override
	public final boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		UninstallViewHolder holder = (UninstallViewHolder) view.getTag();
		if (UninstallActivity.multiSelectMode) {
			ActionSheetDialog.show(context, new AppItemActions(this, holder.titleView, position), true, systemList);
		} else {
			ActionSheetDialog.show(context, new AppItemActions(this, holder.titleView, position), false, systemList);
		}
		return true;
	}
}
