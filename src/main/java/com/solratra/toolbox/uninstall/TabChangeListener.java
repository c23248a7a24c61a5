/*
 * Updates the main screen when the tab changes. It hides stateLayoutB, then uses the numeric tab
 * id to set the title, and for tabs 0 and 1 the two header texts. It reports a main_menu analytics
 * event and runs tab-specific work: loading categories on tab 2, refreshing the batch views on tab
 * 3, and on tab 4 setting each settings indicator to its on or off image. refreshView() runs last
 * for every tab.
 */
package com.solratra.toolbox.uninstall;

import android.view.View;
import android.widget.TabHost;

import cn.wap3.base.util.ConnectivityUtil;
import cn.wap3.base.util.DebugLog;

import com.umeng.analytics.MobclickAgent;

final class TabChangeListener implements TabHost.OnTabChangeListener  {
	final UninstallActivity activity;

	TabChangeListener(UninstallActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onTabChanged(String mTabId) {
		// This runs before the switch on every tab change, and no branch here makes the layout
		// visible again.
		activity.stateLayoutB.setVisibility(View.GONE);
		// A non-numeric id throws NumberFormatException; ids outside 0-4 change nothing here but
		// still reach refreshView().
		switch (Integer.parseInt(mTabId)) {
			case 0 :
                DebugLog.log("test", "TAB_ID_SYSAPP");
				activity.titleText.setText(activity.getString(R.string.manage_sysapp));
				activity.headerTextA.setText(activity.getString(R.string.sysapp_summary));
                activity.headerTextB.setText(activity.getString(R.string.sysapp_detail));
                MobclickAgent.onEvent(activity, "main_menu", "sysapp");
                break;
			case 1 :
                DebugLog.log("test", "TAB_ID_USERAPP");
                activity.titleText.setText(activity.getString(R.string.manage_userapp));
				activity.headerTextA.setText(activity.getString(R.string.userapp_summary));
                activity.headerTextB.setText(activity.getString(R.string.userapp_detail));
                MobclickAgent.onEvent(activity, "main_menu", "userapp");
                break;
            // Tabs 2 and 3 do not set the header texts, so they keep whatever the previous tab
            // set.
            case 2 :
                DebugLog.log("test", "TAB_ID_EXPOSURE_APP");
                activity.titleText.setText(activity.getString(R.string.manage_exposure_app));
                MobclickAgent.onEvent(activity, "main_menu", "expoapp");
                activity.loadCategory();
                break;
            case 3 :
                DebugLog.log("test", "TAB_ID_MOVE_APP");
                activity.titleText.setText(activity.getString(R.string.manage_move_app));
                MobclickAgent.onEvent(activity, "main_menu", "moveapp");
                activity.refreshBatchViews();
                break;
			case 4 :
                DebugLog.log("test", "TAB_ID_SETTINGS");
                MobclickAgent.onEvent(activity, "main_menu", "setting");
                activity.titleText.setText(activity.getString(R.string.manage_settings));
			    // The recycle indicator shows on only when autoBackup is set and a network
			    // connection exists. With no connection it shows off even if autoBackup is true.
			    if(UninstallActivity.autoBackup && ConnectivityUtil.isConnected()) {
			    	activity.recycleIndicator.setBackgroundResource(R.drawable.btn_open);
			    } else {
			    	activity.recycleIndicator.setBackgroundResource(R.drawable.btn_close);
			    }
			    // The shake and uninstall indicators mirror their static flags directly, with no
			    // connectivity check.
			    if(UninstallActivity.shakeMode) {
			    	activity.shakeIndicator.setBackgroundResource(R.drawable.btn_open);
			    } else {
			    	activity.shakeIndicator.setBackgroundResource(R.drawable.btn_close);
			    }
			    if(UninstallActivity.uninstallMode) {
			    	activity.uninstallIndicator.setBackgroundResource(R.drawable.btn_open);
			    } else {
			    	activity.uninstallIndicator.setBackgroundResource(R.drawable.btn_close);
			    }
			    break;
			default :
				break;
			}
	     activity.refreshView();
	}
}
