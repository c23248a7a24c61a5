package com.solratra.toolbox.uninstall.admin;

import android.os.Handler;

import java.util.List;


public final class TaskStarter{
	
	public static void startInstallTask(Handler handler,List apps){
		if (new ExternalStorage().getExternalStoragePath() == null) {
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
