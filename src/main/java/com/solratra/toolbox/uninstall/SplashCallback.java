/*
 * Receives splash show events for SplashActivity, but onStart, onShow and onFinish have empty
 * bodies, so every event is ignored.
 */
package com.solratra.toolbox.uninstall;

import cn.wap3.show.common.ShowCallback;
import cn.wap3.show.model.ShowItem;

final class SplashCallback implements ShowCallback {

	final SplashActivity activity;

	SplashCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onShow(ShowItem item) {

	}

	@Override
	public final void onFinish() {

	}
}
