package com.solratra.toolbox.uninstall.admin;

/**
 * Called by ShakeHelper once a shake has settled.
 */
public interface PostDelayCallback {
	void onComplete();
}
