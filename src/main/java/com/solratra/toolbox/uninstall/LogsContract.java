/*
 * Holds the content URIs for the uninstall log provider: CONTENT_URI for the logs path and
 * QUERY_URI for the qury path, with BaseColumns supplying _ID.
 */
package com.solratra.toolbox.uninstall;

import android.net.Uri;
import android.provider.BaseColumns;

public final class LogsContract implements BaseColumns {
	public static final Uri CONTENT_URI = Uri.parse("content://com.solratra.toolbox.uninstall.UninstallLogs/logs");
    public static final Uri QUERY_URI = Uri.parse("content://com.solratra.toolbox.uninstall.UninstallLogs/qury");
}
