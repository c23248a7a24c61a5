package com.solratra.toolbox.uninstall;

import android.os.Handler;
import android.os.Message;

import cn.wap3.base.util.DebugLog;
import cn.wap3.show.model.BannerView;
import cn.wap3.show.util.ShowJsonParser;

import java.util.List;

/**
 * what 1 carries a JSON response in obj, and what 2 reports a failed load. In both, arg1 13, 14
 * and 15 select the new, extra and daily groups, and the group's loading flag is cleared.
 */
final class RootTechHandler extends Handler {

	final RootTechActivity activity;

	RootTechHandler(RootTechActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);

		switch (message.what) {
		case 1:

			String json = (String) message.obj;
			DebugLog.d(message + "");
			// Only the first parsed group is used. A null or empty parse leaves every panel
			// unchanged, but the tabs are still refreshed.
			List<BannerView> groups = ShowJsonParser.parseGroups(json);

			// arg1 tells which group the response belongs to
			if ((groups != null) && (groups.size() > 0))
				switch (message.arg1) {
				case 13:
					activity.newGroup = groups.get(0);
					// The item list is replaced, not appended to, so it holds only the latest
					// response.
					activity.newItems.clear();
					activity.newItems.addAll(activity.newGroup.getItems());
					activity.newAdapter.setGroup(activity.newGroup);
					activity.newAdapter.notifyDataSetChanged();
					break;
				case 14:
					activity.extraGroup = groups.get(0);
					activity.extraItems.clear();
					activity.extraItems.addAll(activity.extraGroup.getItems());
					activity.extraAdapter.setGroup(activity.extraGroup);
					activity.extraAdapter.notifyDataSetChanged();
					break;
				case 15:
					activity.dailyGroup = groups.get(0);
					activity.dailyItems.clear();
					activity.dailyItems.addAll(activity.dailyGroup.getItems());
					activity.dailyAdapter.setGroup(activity.dailyGroup);
					activity.dailyAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			// Falls through: a response, like a failure, clears the group's loading flag and refreshes.
		case 2:

			// refreshTabs runs even when arg1 matches no group.
			switch (message.arg1) {
			case 13:
				RootTechActivity.stopNewLoading(activity);
				break;
			case 14:
				RootTechActivity.stopExtraLoading(activity);
				break;
			case 15:
				RootTechActivity.stopDailyLoading(activity);
				break;
			default:
				break;
			}

			activity.refreshTabs();
			break;
		default:
			break;
		}
	}
}
