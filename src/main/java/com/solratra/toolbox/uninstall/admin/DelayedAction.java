package com.solratra.toolbox.uninstall.admin;

/**
 * Waits about two seconds on its own thread, then calls the callback.
 */
public final class DelayedAction extends Thread {

	private final Callback callback;

	public DelayedAction(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			ExceptionLogger.logException(e);
		}
		callback.onDone();
	}
}
