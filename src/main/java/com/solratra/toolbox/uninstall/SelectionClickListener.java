/*
 * Row click handler that AppSelectionAdapter.getView binds to the size view, along with the row's
 * position. When the adapter is not selectable, it launches the app at that position. Otherwise it
 * flips the package's entry in selectionMap, with a missing entry counting as false, swaps the
 * clicked view's bottom drawable to match the new state, and calls notifySelectionChanged.
 */
package com.solratra.toolbox.uninstall;

import android.view.View;
import android.widget.TextView;

import com.solratra.toolbox.uninstall.admin.AppLauncher;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

final class SelectionClickListener implements android.view.View.OnClickListener {
	final AppSelectionAdapter adapter;
	private int position;

	public SelectionClickListener(AppSelectionAdapter baseAdapter, int pos) {
		super();
		adapter = baseAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		String key;
		Boolean selected;
		key = ((UninstallAppInfo) adapter.apps.get(position)).getPackageName();
		if (!adapter.selectable) {
			AppLauncher.launchApp(adapter.context, key);
			return;
		}

		selected = (Boolean) adapter.selectionMap.get(key);
		if (selected == null) {
			selected = Boolean.valueOf(false);
		}

		TextView textview = (TextView) v;
		if (selected) {
			textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					R.drawable.uninstall_ic_unselect);
		} else {
			textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					R.drawable.uninstall_ic_selected);
		}
		adapter.selectionMap.put(key,
				Boolean.valueOf(!selected));
		adapter.notifySelectionChanged();
	}
}
