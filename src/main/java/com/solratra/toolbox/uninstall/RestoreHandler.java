/*
 * Drives RestoreActivity's backup list from messages on the handler's thread. Message 0 shows the
 * loading dialog with the String in obj as its text. Message 1 closes the dialog, moves every
 * loadedItems entry into restoreItems, switches between the list and the empty view, sorts the
 * list, and scrolls back to the backup named selectedName. Other codes do nothing.
 */
package com.solratra.toolbox.uninstall;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solratra.toolbox.uninstall.model.UninstallAppInfo;
import com.solratra.toolbox.uninstall.view.ListLoadingDialog;

import cn.wap3.base.util.DebugLog;

import java.util.Collections;

final class RestoreHandler extends Handler {

	final RestoreActivity activity;

	public RestoreHandler(RestoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			String str = (String) message.obj;
			ListLoadingDialog.show(activity);
			ListLoadingDialog.setMessage(str);
			break;
		case 1:
			ListLoadingDialog.dismiss();
			// restoreItems is cleared first, so a reload replaces the list instead of adding to
			// it.
			activity.restoreItems.clear();
			for (int i = 0; i < activity.loadedItems.size(); i++) {
				activity.restoreItems.add((UninstallAppInfo) activity.loadedItems.get(i));
				DebugLog.d("RestoreActivity", "file:"
						+ ((UninstallAppInfo) activity.loadedItems.get(i)).getFile()
								.getAbsolutePath()
						+ " time:"
						+ ((UninstallAppInfo) activity.loadedItems.get(i)).getFile().lastModified());
				activity.adapter.notifyDataSetChanged();
			}
			// loadedItems is emptied after the copy, so the next load starts from nothing.
			activity.loadedItems.clear();
			if (activity.restoreItems.size() == 0) {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
			} else {
				activity.emptyView.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
			}
			if (activity.restoreItems.size() > 1)
				Collections.sort(activity.restoreItems, activity.comparator);
			// Scroll to the previously selected backup, if it is still listed
			if (activity.selectedName != null) {
				// The search runs on the sorted list, so k is the row's position after sorting.
				for (int k = 0; k < activity.restoreItems.size(); k++) {
					if (((UninstallAppInfo) activity.restoreItems.get(k)).getFile().getName()
							.equals(activity.selectedName)) {
						activity.listView.setSelection(k);
						activity.listView.setSelectionFromTop(k, 10);
						break;
					}
				}
			}
			break;
		}
	}

}
