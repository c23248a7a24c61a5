package com.solratra.toolbox.uninstall;

import android.view.View;

import cn.wap3.show.model.ShowItem;
import cn.wap3.show.util.ShowActions;

/**
 * appInfo is read at click time, so a click before setAppInfo is ignored.
 */
final class AppItemClickListener implements View.OnClickListener {

	final AppListAdapter adapter;
	private final ShowItem item;

	AppItemClickListener(AppListAdapter adapter, ShowItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		if (this.adapter.appInfo == null)
			return;
		ShowActions.openItem(this.adapter.context, this.adapter.appInfo, this.item);
	}
}
