/*
 * Builds a query URL that carries the app version, channel ids, network type, device identifiers,
 * location, OS and language, then fetches it on a background thread and reports back through a
 * Handler. Callers build the URL with buildRequestUrl and pass it to the constructor. run posts
 * what 1 with the response string in obj when the body is non-empty. It posts what 2 on an empty
 * body or an I/O error. Either way the action is echoed in arg1. The static running flag is true
 * while a request is in flight.
 */
package com.solratra.toolbox.uninstall.admin;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.wap3.base.AppContext;
import cn.wap3.base.ApplicationAppContext;
import cn.wap3.base.util.DeviceInfo;
import cn.wap3.show.common.HttpUtil;
import cn.wap3.show.util.InstallInfo;
import cn.wap3.show.util.LocationInfo;
import cn.wap3.show.util.NetworkInfo;

import com.solratra.toolbox.shell.RootShell;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

public final class DataRequestThread extends Thread {

	private Context context;
	private Handler receivedHandler;
	private String url;
	private int action;
	/**
	 * Shared by all instances and overwritten by each run, so it reflects only the most recent
	 * request. It is true before any request has run.
	 */
	public static boolean running = true;

	public DataRequestThread(Context context, String url, Handler receivedHandler,
			int action) {
		this.context = context;
		this.receivedHandler = receivedHandler;
		this.url = url;
		this.action = action;
	}

	/**
	 * Only the location and the model are URL-encoded, and the other values are appended as they
	 * are. The query is started with ?, so the url passed in is expected to carry no query of its
	 * own.
	 */
	public static String buildRequestUrl(Context context, int action, String url) {
		AppContext appContext = (AppContext) context.getApplicationContext();
		appContext.prepare();
		long installTime = InstallInfo.getInstallTime(context);
		int vCode = AppSettings.getVersionCode(appContext);
		String vName = AppSettings.getVersionName((ApplicationAppContext) appContext);
		int sid = appContext.getSid();
		int cid = appContext.getCid();
		int net = NetworkInfo.getNetType(appContext);
		int apn = NetworkInfo.getApnType(appContext);
		String imei = DeviceInfo.getImei(appContext);
		String misi = DeviceInfo.getImsi(appContext);
		String osVersion = Build.VERSION.RELEASE;
		String phoneModel = Build.MODEL;
		boolean isMicrosd = new ExternalStorage().getExternalStoragePath() != null;
		boolean isRoot = RootShell.getInstance().isRootGranted();
		String dataUrl = url + "?cid=" + cid + "&sid=" + sid + "&action="
				+ action + "&vName=" + vName + "&vCode=" + vCode
				+ "&installTime=" + installTime + "&net=" + net
				+ "&apn=" + apn + "&location=" + URLEncoder.encode(LocationInfo.location)
				+ "&imei=" + imei + "&misi=" + misi + "&os="
				+ "Android" + "&osversion=" + osVersion + "&model="
				+ URLEncoder.encode(phoneModel) + "&microsd=" + isMicrosd
				+ "&isRoot=" + isRoot + "&language="
				+ context.getResources().getConfiguration().locale.getLanguage();
		return dataUrl;
	}

	public final void run() {
		AppContext appContext = (AppContext) context.getApplicationContext();
		appContext.prepare();
		System.out.println("dataUrl = " + url);
		try {
			running = true;
			String dataStr = HttpUtil.request(url, appContext);
			System.out.println("dataStr = " + dataStr);
			// A null or empty body is reported with what 2, the same as a network failure.
			if (TextUtils.isEmpty(dataStr)) {
				running = false;
				receivedHandler.sendMessage(receivedHandler.obtainMessage(
						2, action, 0));
				return;
			}
			Message msg = receivedHandler.obtainMessage();
			msg.what = 1;
			msg.obj = dataStr;
			msg.arg1 = action;
			receivedHandler.sendMessage(msg);
			running = false;
		} catch (SocketTimeoutException e) {
			running = false;
			receivedHandler.sendMessage(receivedHandler.obtainMessage(
					2, action, 0));
		} catch (IOException e) {
			running = false;
			receivedHandler.sendMessage(receivedHandler.obtainMessage(
					2, action, 0));
			e.printStackTrace();
		}
		super.run();
	}
}
