/*
 * Dialog button handler that logs a line and starts a new thread running ScanTask, which is handed
 * this listener. The button index is ignored, and onClick is synchronized on this listener.
 */
package com.solratra.toolbox.uninstall;

import android.content.DialogInterface;

import cn.wap3.base.util.DebugLog;

final class RestoreConfirmListener implements DialogInterface.OnClickListener {
	final ConfirmRestoreClickListener clickListener;

	RestoreConfirmListener(ConfirmRestoreClickListener confirmRestoreClickListener) {
		clickListener = confirmRestoreClickListener;
	}

	@Override
	public final synchronized void onClick(DialogInterface dialogInterface,
			int which) {
		DebugLog.print("Hi");
		new Thread(new ScanTask(this)).start();
	}
}
