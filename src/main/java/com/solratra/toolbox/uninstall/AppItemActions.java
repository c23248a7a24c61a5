/*
 * Carries out the per-row actions for one entry in the apps list: uninstalling it, searching the
 * web for it, showing where it is installed, moving its package, and toggling its check mark. Each
 * instance keeps the adapter, the row's view and the row position. Every action looks up the row's
 * item or check flag in the adapter by that position, so the position must still index
 * adapter.items and checkedStates when the action runs. Results go out through the adapter's
 * handler, its context or uninstallItem.
 */
package com.solratra.toolbox.uninstall;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.admin.ExceptionLogger;
import com.solratra.toolbox.uninstall.admin.TaskStarter;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 卸载程序界面中列表项的事件处理
 * 
 * 
 */
public final class AppItemActions {
	final AppsListAdapter adapter;
	private int position;
	private View view;

	/**
	 * 构造方法
	 * 
	 */
	public AppItemActions(AppsListAdapter adapter, View view, int position) {
		this.adapter = adapter;
		this.position = position;
		this.view = view;
	}

	public final void uninstall() {
		adapter.uninstallItem(position);
	}

	/**
	 * 在网页上搜索应用信息
	 * 
	 */
	public final void searchWeb(int searchSource) {
		String url = "";
		// Values 0 and 1 search Baidu mobile, and 2 and 3 search Google. Even values search by
		// package name, and odd values search by the label, which is URI-encoded first.
		switch (searchSource) {
		case 0:
			url = "http://wap.baidu.com/s?from=YOUR_FROM_ID&vit=uni&word=" + ((UninstallAppInfo) adapter.getItem(position)).getPackageName();
			break;
		case 1:
			url = "http://wap.baidu.com/s?from=YOUR_FROM_ID&vit=uni&word=" + Uri.encode(((UninstallAppInfo) adapter.getItem(position)).getLabel());
			break;
		case 2:
			url = "http://google.com.hk/search?q=" + ((UninstallAppInfo) adapter.getItem(position)).getPackageName();
			break;
		case 3:
			url = "http://google.com.hk/search?q=" + Uri.encode(((UninstallAppInfo) adapter.getItem(position)).getLabel());
			break;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		try {
			adapter.context.startActivity(intent);
		} catch (Exception ex) {
			adapter.handler.post(new BrowserFailedToastRunnable(this));
            ExceptionLogger.logException(ex);
		}
	}

	/**
	 * 更新程序位置文字
	 * 
	 */
	public final void updateStateText(TextView stateText) {
		// A path containing "/data/app" counts as internal storage; any other path is shown as
		// external.
		if (((UninstallAppInfo) adapter.items.get(position)).getPath().contains("/data/app")) {
			// 安装至存储器中
			stateText.setText(adapter.context.getString(R.string.app_status_inner));
		} else {
			// 安装至扩展器中
			stateText.setText(adapter.context.getString(R.string.app_status_outer));
		}
	}

	/**
	 * 根据安装位置启动安装包处理任务
	 * 
	 */
	public final void moveApp() {
		UninstallAppInfo appInfo = (UninstallAppInfo) adapter.items.get(position);
		List<String> apkPaths = new ArrayList<String>();
		String apkPath = AppSettings.getApkPath(adapter.context, appInfo.getPackageName());
		if (apkPath != null) {
			apkPaths.add(apkPath);
		}
		// The flag goes to the handler as message 21 before the task starts; internal apps get the
		// move-to-SD task, others the move-to-phone task. A null APK path still
		// starts it with an empty list.
		boolean bool = appInfo.getPath().contains("/data/app");
		Message msg = new Message();
		msg.what = 21;
		msg.obj = bool;
		adapter.handler.sendMessage(msg);
		if (bool) {
			TaskStarter.startMoveToSdTask(adapter.handler, apkPaths);
		} else {
			TaskStarter.startMoveToPhoneTask(adapter.handler, apkPaths);
		}

	}

	/**
	 * 设置选择状态
	 * 
	 */
	public final void toggleCheck() {
		// The flag is read before it is flipped, so a row that was checked gets the "off"
		// drawable. The adapter then reports the new count. A null entry would throw when it is
		// unboxed.
		boolean isChecked = (Boolean) adapter.checkedStates.get(position);
		TextView checkBox = (TextView) view;
		if (isChecked) {
			checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.checkbox_off_background);
		} else {
			checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.checkbox_on_background);
		}
		adapter.checkedStates.set(position, !isChecked);
		adapter.sendCheckedCount();
	}
}
