/*
 * Starts a background thread that moves the given apps to external storage or back to phone
 * storage. A move to SD is refused with handler message 6 when no external storage is mounted,
 * while a move to phone starts without that check.
 */
package com.solratra.toolbox.uninstall.admin;

import android.os.Handler;

import java.util.List;


public final class TaskStarter{
	
	public static void startMoveToSdTask(Handler handler,List apps){
		if (new ExternalStorage().getExternalStoragePath() == null) {
			handler.sendEmptyMessage(6);
		} else {
			MoveToSdTask task = new MoveToSdTask(apps, handler);
			Thread t = new Thread(task);
			t.start();
		}
	}
	
	public static void startMoveToPhoneTask(Handler handler,List apps){
		MoveToPhoneTask task = new MoveToPhoneTask(apps, handler);
		Thread t = new Thread(task);
		t.start();
	}
}
