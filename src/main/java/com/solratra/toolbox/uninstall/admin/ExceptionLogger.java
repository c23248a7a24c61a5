/*
 * Writes an exception and each frame of its stack trace to the debug error log under the tag
 * EXCEPTION.
 */
package com.solratra.toolbox.uninstall.admin;

import cn.wap3.base.util.DebugLog;

public final class ExceptionLogger {
	public static void logException(Exception e) {
		// Frames are read before fillInStackTrace on the next line replaces the trace, so the
		// logged frames are those of the original throw.
		StackTraceElement[] elements = e.getStackTrace();
		DebugLog.error("EXCEPTION", "Caused by: " + e.fillInStackTrace());
		int len = elements.length;
		for (int i = 0; i < len; i++) {
			StackTraceElement stackTraceElement = elements[i];
			DebugLog.error("EXCEPTION", "\tat " + stackTraceElement.toString());
		}
	}
}
