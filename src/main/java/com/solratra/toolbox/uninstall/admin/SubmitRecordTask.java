package com.solratra.toolbox.uninstall.admin;

import cn.wap3.base.ApplicationAppContext;

import com.solratra.toolbox.uninstall.model.AppRecord;

/**
 * Sends one uninstall record; a record the server did not take is kept in collect.xml and sent
 * again at the next launch.
 */
final class SubmitRecordTask implements Runnable {

	private final ApplicationAppContext appContext;
	private final AppRecord record;

	SubmitRecordTask(ApplicationAppContext appContext, AppRecord record) {
		this.appContext = appContext;
		this.record = record;
	}

	@Override
	public final void run() {
		if (!UninstallRecords.sendLogToServer(appContext, record)) {
			UninstallRecords.saveCollectedApp(appContext, record);
		}
	}
}
