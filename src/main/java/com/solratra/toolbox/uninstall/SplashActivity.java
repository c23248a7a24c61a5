/*
 * Startup screen that turns off debug logging, initializes the application context and the common
 * manager, then starts two tasks in parallel. A worker thread runs run(), which submits any
 * collected uninstall records, and a main-thread handler fires SplashNavigateRunnable after 3000
 * ms.
 */
package com.solratra.toolbox.uninstall;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;

import cn.wap3.base.ApplicationAppContext;
import cn.wap3.base.util.DebugLog;
import cn.wap3.show.common.CommonManager;
import cn.wap3.update.common.UpdateHelper;
import com.solratra.toolbox.uninstall.admin.UninstallRecords;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SplashActivity extends Activity implements Runnable {
	private ApplicationAppContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		DebugLog.setDebug(false);
		UpdateHelper.setDebug(false);

		// The cast only works when the manifest's application class is ApplicationAppContext; init
		// runs before the manager setup that follows.
		appContext = (ApplicationAppContext) getApplicationContext();
		appContext.init();
		CommonManager.getInstance().init(this, new SplashCallback(this));

		// run() executes on this new thread, off the main thread.
		new Thread(this).start();

		final Handler handler = new Handler();
		// The Handler is created on the main thread, so the runnable runs there after 3000 ms
		// (three seconds).
		handler.postDelayed(new SplashNavigateRunnable(this, handler), 3000L);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_splash, menu);
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void run() {
		List list = UninstallRecords.loadCollectedApps(this);

		// Nothing is submitted when the loader returns null or an empty list.
		if (list != null && list.size() != 0) {
			ApplicationAppContext appContext = (ApplicationAppContext) getApplicationContext();
			UninstallRecords.submitAllAsync(appContext, list);
		}
	}
}
