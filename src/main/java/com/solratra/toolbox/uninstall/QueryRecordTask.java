/*
 * Takes two lists when it is built and, when run, hands their usable entries to the activity's
 * recordLog, passing the activity itself as the first argument. The lists are held by reference,
 * so any change made to them before run is seen.
 */
package com.solratra.toolbox.uninstall;

import java.util.List;

import cn.wap3.base.util.DebugLog;

import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

/**
 * 为两个列表中的每个应用写一条查询记录
 *
 */
final class QueryRecordTask implements Runnable {
	/**
	 * Queries details for every entry of both lists in order; null entries and entries without a
	 * package name are skipped.
	 */
	final UninstallActivity activity;
	private List<UninstallAppInfo> firstList;
	private List<UninstallAppInfo> secondList;

	/**
	 * 构造器
	 *
	 */
	public QueryRecordTask(UninstallActivity activity, List<UninstallAppInfo> firstList, List<UninstallAppInfo> secondList) {
		this.activity = activity ;
		this.firstList = firstList;
		this.secondList = secondList;
	}

	@Override
	public final void run() {
		int i = 0;
		DebugLog.log("UninstallActivity", "全写查询信息");
		// size() is read on every pass, so neither list may be null. An empty list makes no calls.
		for (i = 0; i < this.firstList.size(); i++) {
			UninstallAppInfo uninstallAppInfo = this.firstList.get(i);
			if ((uninstallAppInfo != null) && (uninstallAppInfo.getPackageName() != null)) {
				activity.recordLog(activity, uninstallAppInfo);
			}
		}
		// The second list starts only after the first is finished, so its records always follow
		// all of the first list's.
		for (i = 0; i < this.secondList.size(); i++) {
			UninstallAppInfo uninstallAppInfo = this.secondList.get(i);
			if ((uninstallAppInfo != null) && (uninstallAppInfo.getPackageName() != null)) {
				activity.recordLog(activity, uninstallAppInfo);
			}
		}
	}
}
