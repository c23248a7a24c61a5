package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.uninstall.admin.AppLists;

/**
 * Types 1-3 load the system, device-police and user lists, skipping any already loaded. Message 19
 * with the type as arg1 follows after 200 ms for every type, unknown ones included.
 */
final class CategoryLoadThread extends Thread {
	final UninstallActivity activity;
	private int type;

	public CategoryLoadThread(UninstallActivity activity, int type) {
		super();
		this.activity = activity;
		this.type = type;
	}

	@Override
	public final void run()	{
		switch (type) {
			case 1:
				if (!activity.firstAdapter.isFinished()) {
					activity.extraListA = AppLists.loadAppList(activity, 1);
				}
				break;
			case 2:
				if (!activity.secondAdapter.isFinished()) {
					activity.extraListB = AppLists.loadAppList(activity, 2);
				}
				break;
			case 3:
				if (!activity.thirdAdapter.isFinished()) {
					activity.extraListC = AppLists.loadAppList(activity, 3);
				}
				break;
			default:
				break;
		}
		// 通知界面列表已加载
		activity.handler.sendMessageDelayed(activity.handler.obtainMessage(19, type, 0), 200L);
	}
}
