package com.solratra.toolbox.uninstall;

import cn.wap3.loader.Result;
import cn.wap3.loader.ResultListener;

import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.model.UninstallVersion;

final class LoadResultListener implements ResultListener {
	final UninstallActivity activity;

	LoadResultListener(UninstallActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(Result result) {
		// Cast without a check; saved version info and the upgrade prompt see only complete data.
		// An incomplete result (a failed check) shows the retry view, as message 22 does.
		UninstallVersion versionInfo = (UninstallVersion) result;
		if (versionInfo.isComplete()) {
			activity.newVersion = versionInfo;
			AppSettings.saveVersionInfo(activity, versionInfo);
			activity.markVersionLoaded();
			activity.downloadNewVersionIfVisible();
		} else {
			activity.handler.sendEmptyMessage(22);
		}
	}
}
