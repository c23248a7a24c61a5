package com.solratra.toolbox.uninstall;

import android.view.View;

import cn.wap3.show.model.ShowItem;
import cn.wap3.show.util.ShowActions;

/**
 * group is read at click time, so a click before setGroup is ignored.
 */
final class RootTechItemClickListener implements View.OnClickListener {

	final RootTechItemAdapter adapter;
	private final ShowItem item;

	RootTechItemClickListener(RootTechItemAdapter adapter, ShowItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		if (this.adapter.group == null)
			return;
		ShowActions.openItem(this.adapter.context, this.adapter.group, this.item);
	}
}
