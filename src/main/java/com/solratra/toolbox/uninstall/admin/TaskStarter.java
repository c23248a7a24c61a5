package com.solratra.toolbox.uninstall.admin;

import android.os.Handler;

import java.util.List;

import cn.wap3.base.util.SdCard;

public final class TaskStarter{
	
	public static void startInstallTask(Handler handler,List apps){
		if (!SdCard.isAvailable()) {
			handler.sendEmptyMessage(6);
		} else {
			AppInstallTask task = new AppInstallTask(apps, handler);
			Thread t = new Thread(task);
			t.start();
		}
	}
	
	public static void startUninstallTask(Handler handler,List apps){
		ApkInstallTask task = new ApkInstallTask(apps, handler);
		Thread t = new Thread(task);
		t.start();
	}
}
