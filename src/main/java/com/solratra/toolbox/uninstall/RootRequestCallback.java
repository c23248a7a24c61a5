package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.uninstall.view.Callback;

/**
 * Runs the root check on a new thread; its UI work returns through handler.
 */
final class RootRequestCallback implements Callback {

	final UninstallActivity activity;

	RootRequestCallback(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		new Thread(new RootCheckRunnable(this)).start();
	}
}
