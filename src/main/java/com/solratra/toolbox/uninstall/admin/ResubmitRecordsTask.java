package com.solratra.toolbox.uninstall.admin;

import java.util.List;

import cn.wap3.base.ApplicationAppContext;

import com.solratra.toolbox.uninstall.model.AppRecord;

/**
 * Sends the records kept in collect.xml; each one the server took is removed from the file.
 */
final class ResubmitRecordsTask implements Runnable {

	private final List records;
	private final ApplicationAppContext appContext;

	ResubmitRecordsTask(List records, ApplicationAppContext appContext) {
		this.records = records;
		this.appContext = appContext;
	}

	@Override
	public final void run() {
		for (int i = 0; i < records.size(); i++) {
			AppRecord record = (AppRecord) records.get(i);
			if (UninstallRecords.sendLogToServer(appContext, record)) {
				UninstallRecords.removeCollectedApp(appContext, record);
			}
		}
	}
}
