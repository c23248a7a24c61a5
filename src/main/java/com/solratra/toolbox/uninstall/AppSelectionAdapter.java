/*
 * Backs a list of apps that either toggles a per-package selection or launches the tapped app,
 * depending on selectable. Selection lives in selectionMap, keyed by package name. Both
 * onItemClick and the per-row SelectionClickListener flip an entry, swap the size view's bottom
 * drawable and call notifySelectionChanged, which posts message 5 carrying the current count.
 * moveSelected then turns the selected packages into APK paths and starts a move task whose
 * direction follows onSdCard, or shows OptionDialog when AppSettings reports adb disabled.
 */
package com.solratra.toolbox.uninstall;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solratra.toolbox.uninstall.admin.AppLauncher;
import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.admin.SoftwareUtils;
import com.solratra.toolbox.uninstall.admin.TaskStarter;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;
import com.solratra.toolbox.uninstall.view.OptionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppSelectionAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	Context context;
	private Handler handler;
	List apps;
	/**
	 * Maps package name to Boolean. An entry appears only after its first toggle, so a missing key
	 * reads as unselected, and toggling twice leaves a false entry rather than removing it.
	 */
	Map selectionMap;
	private boolean onSdCard;
	private LayoutInflater inflater;
	boolean selectable; // 是列表可选，还是点击项目时启动应用

	/**
	 * @param datalist 列表数据
	 * @param onSdCard SD卡上的软件
	 * @param selectable 列表可选
	 */
	public AppSelectionAdapter(Context ctx, Handler handler, List datalist, boolean onSdCard,
			boolean selectable) {
		selectionMap = new HashMap();
		this.context = ctx;
		this.handler = handler;
		this.apps = datalist;
		this.onSdCard = onSdCard;
		this.selectable = selectable;
		inflater = LayoutInflater.from(ctx);
	}

	/**
	 * Counts only true values, so {a=true, b=false, c=true} gives 2; keys whose value is false
	 * stay in the map but add nothing.
	 */
	public final int countSelected() {
		int number = 0;
		for (String key : (Set<String>) selectionMap.keySet()) {
			if (((Boolean) selectionMap.get(key)).booleanValue()) {
				number++;
			}
		}
		return number;
	}

	/**
	 * A removed key no longer counts and is left out of the next move batch.
	 */
	public final void removeSelection(String packageName) {
		selectionMap.remove(packageName);
	}

	/**
	 * Posts message 5 with the selected count boxed in obj. Both click paths call this after
	 * storing the new state, so the count sent already includes that change.
	 */
	public final void notifySelectionChanged() {
		Message msg = new Message();
		msg.what = 5;
		msg.obj = Integer.valueOf(countSelected());
		handler.sendMessage(msg);
	}

	public final void moveSelected() {
		// The adb check comes first, so with adb disabled no paths are gathered and only
		// OptionDialog is shown.
		if (!AppSettings.isAdbEnabled(context)) {
			OptionDialog.show(context, handler);
			return;
		}
		Iterator iterator = selectionMap.keySet().iterator();
		List paths = new ArrayList();
		while (iterator.hasNext()) {
			String packageName = (String) iterator.next();
			if (!((Boolean) selectionMap.get(packageName)).booleanValue())
				continue;

			// Selected packages whose path lookup returns null are dropped: three selected with
			// one unknown path yields two paths.
			String path = AppSettings.getApkPath(context, packageName);
			if (path != null)
				paths.add(path);
		}

		// With no paths, neither move task starts and nothing is posted.
		if (paths.size() == 0) {
			return;
		}
		// onSdCard sends the paths to the move-to-phone task; otherwise the same paths go to the
		// move-to-SD task.
		if (onSdCard) {
			TaskStarter.startMoveToPhoneTask(handler, paths);
		} else {
			TaskStarter.startMoveToSdTask(handler, paths);
		}
	}

	public int getCount() {
		return apps.size();
	}

	public Object getItem(int index) {
		return apps.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		UninstallAppInfo uninstallAppInfo = (UninstallAppInfo) getItem(position);
		ListItemHolder holder;
		// A recycled row already carries its ListItemHolder as its tag, so findViewById runs only
		// on fresh inflation.
		if (convertView == null) {
			holder = new ListItemHolder(this);
			convertView = inflater.inflate(
					R.layout.uninstall_expo_tab_collection_item, null);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.app_title);
			holder.labelView = (TextView) convertView
					.findViewById(R.id.appLabel);
			holder.versionView = (TextView) convertView
					.findViewById(R.id.app_version);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.appIcon);
			convertView.setTag(holder);
		} else {
			holder = (ListItemHolder) convertView.getTag();
		}
		// sizeView shows the size and also serves as the selection toggle through its bottom
		// drawable.
		holder.sizeView.setText(SoftwareUtils.formatSize(uninstallAppInfo
				.getSize()));
		// A package with no map entry shows the unselected drawable, matching how the click
		// handlers treat null.
		if (selectable) {
			Boolean selected = (Boolean) selectionMap.get(uninstallAppInfo
					.getPackageName());
			if (selected != null && selected.booleanValue()) {
				holder.sizeView.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, 0,
						R.drawable.uninstall_ic_selected);
			} else {
				holder.sizeView.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, 0,
						R.drawable.uninstall_ic_unselect);
			}
		} else {
			holder.sizeView.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0,
					R.drawable.uninstall_ic_multi_select);
		}

		// A new listener is bound on every call, so a recycled row's click uses the position it
		// shows now.
		holder.sizeView.setOnClickListener(new SelectionClickListener(this,
				position));
		String version = uninstallAppInfo.getVersionName();
		holder.versionView.setText(String.format(context
				.getString(R.string.tip_software_version), version));
		holder.labelView.setText(uninstallAppInfo.getLabel());
		holder.iconView.setBackgroundDrawable(uninstallAppInfo.getIcon());
		return convertView;
	}

	/**
	 * Does the same toggle as SelectionClickListener, but reaches the size view through the row's
	 * tag, so view must be a row built by getView.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String key = ((UninstallAppInfo) apps.get(position)).getPackageName();
		if (selectable) {
			Boolean selected = (Boolean) selectionMap.get(key);
			if (selected == null)
				selected = Boolean.valueOf(false);
			ListItemHolder holder = (ListItemHolder) view.getTag();
			if (selected.booleanValue()) {
				holder.sizeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						R.drawable.uninstall_ic_unselect);
			} else {
				holder.sizeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						R.drawable.uninstall_ic_selected);
			}
			// Stores the negation of the old state, with null treated as false: null becomes true,
			// and true becomes false.
			selectionMap.put(key,
					Boolean.valueOf(!selected.booleanValue()));
			notifySelectionChanged();
			return;
		} else {
			AppLauncher.launchApp(context, key);
			return;
		}
	}
}
