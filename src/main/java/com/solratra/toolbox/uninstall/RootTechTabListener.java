/*
 * Reacts to RootTechActivity tab changes by numeric tag. Tab 1 loads the current group, tab 3
 * loads the extra group and tab 2 loads nothing; each logs an analytics event.
 */
package com.solratra.toolbox.uninstall;

import android.widget.TabHost;

import com.umeng.analytics.MobclickAgent;

final class RootTechTabListener implements TabHost.OnTabChangeListener {

	final RootTechActivity activity;

	RootTechTabListener(RootTechActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabChanged(String tabNo) {
		// A tag that is not a number makes parseInt throw.
		switch (Integer.parseInt(tabNo)) {
		case 1:
			this.activity.loadCurrentGroup();
			MobclickAgent.onEvent(this.activity, "roottech", "bibei");
			break;
		case 2:
			MobclickAgent.onEvent(this.activity, "roottech", "jiaocheng");
			break;
		case 3:
			this.activity.loadExtraGroup();
			MobclickAgent.onEvent(this.activity, "roottech", "jiesuo");
			break;

		default:
			break;
		}
	}
}
