/*
 * Exposes the "logs" table of LogsDatabaseHelper as a content provider. "logs" matches the whole
 * table and "logs/#" matches one row. insert requires appName, apksize, isSysApp, apkfile and
 * pkgName, fills in removeTime with the current time when it is absent, and returns a row URI
 * built on LogsContract.CONTENT_URI. query sorts by newest removal first unless the caller gives a
 * sort order, while delete and update apply the caller's where clause for both URI forms. Writes
 * notify observers, so cursors registered through setNotificationUri are told to refresh.
 */
package com.solratra.toolbox.uninstall;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import cn.wap3.base.util.DebugLog;

import java.util.HashMap;

public class UninstallLogsProvider extends ContentProvider {
	/**
	 * Created in onCreate, which the platform calls before any query or write reaches this
	 * provider.
	 */
	private LogsDatabaseHelper dbHelper;
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	private static final int LOGS = 1;
	private static final int LOG_ID = 2;
	private static HashMap<String, String> projectionMap;
	static {
		// The # wildcard matches only a numeric segment, so logs/42 gives LOG_ID and logs/abc
		// gives NO_MATCH.
		uriMatcher.addURI("com.solratra.toolbox.uninstall.UninstallLogs", "logs", LOGS);
		uriMatcher.addURI("com.solratra.toolbox.uninstall.UninstallLogs", "logs/#", LOG_ID);

		projectionMap = new HashMap<String, String>();
		projectionMap.put("_id", "_id");
		projectionMap.put("appName", "appName");
		projectionMap.put("apkfile", "apkfile");
		projectionMap.put("removeTime", "removeTime");
		projectionMap.put("pkgName", "pkgName");
		projectionMap.put("apksize", "apksize");
		projectionMap.put("isSysApp", "isSysApp");
		projectionMap.put("result", "result");
		projectionMap.put("appVersion", "appVersion");
		projectionMap.put("qury", "qury");
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		// An unmatched URI throws before anything is deleted or notified.
		switch (uriMatcher.match(uri)) {
		case LOGS:
			count = db.delete("logs", where, whereArgs);
			break;
		case LOG_ID:
			count = db.delete("logs", where, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Wrong " + uri);
		}
		// Observers of the given URI are notified even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		DebugLog.log("LogsProvider", "delete " + count + " items");
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		// Whole-table URIs get the dir MIME type and single-row URIs get the item type; anything
		// else throws.
		switch (uriMatcher.match(uri)) {
		case LOGS:
			type = "vnd.android.cursor.dir/vnd.uninstall.log";
			break;
		case LOG_ID:
			type = "vnd.android.cursor.item/vnd.uninstall.log";
			break;
		default:
			throw new IllegalArgumentException("wrong " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		DebugLog.info("LogsProvider", "insert database");
		ContentValues values;
		long rowId;

		// Only the whole-table URI is accepted for insert, so logs/5 throws.
		if (uriMatcher.match(uri) != LOGS) {
			throw new IllegalArgumentException("wrong " + uri);
		}

		if (initialValues != null) {
			// The caller's values are copied, so the defaults added below never reach the caller's
			// object.
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		Long now = Long.valueOf(System.currentTimeMillis());
		if (values.containsKey("appName") == false) {
			throw new IllegalArgumentException(
					"fail to insert row becaseappNameis needed:" + uri);
		}
		if (values.containsKey("apksize") == false) {
			throw new IllegalArgumentException(
					"fail to insert row becaseapksize is needed:" + uri);
		}
		if (values.containsKey("isSysApp") == false) {
			throw new IllegalArgumentException(
					"fail to insert row becaseisSysApp is needed:" + uri);
		}
		if (values.containsKey("apkfile") == false) {
			throw new IllegalArgumentException(
					"fail to insert row becaseapkfile is needed:" + uri);
		}
		if (values.containsKey("pkgName") == false) {
			throw new IllegalArgumentException(
					"fail to insert row becasepkgName is needed:" + uri);
		}
		// Only fills the time when it is absent, so a removeTime supplied by the caller is kept.
		if (values.containsKey("removeTime") == false) {
			values.put("removeTime", now);
		}
		DebugLog.info("LogsProvider",
				values.containsKey("qury") + " = "
						+ values.getAsString("qury"));
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// appName is the null-column hack; insertOrThrow raises an SQLException on failure instead
		// of returning -1.
		rowId = db.insertOrThrow("logs", "appName", values);
		DebugLog.log("LogsProvider",
				"insert an item: appName="
						+ values.getAsString("appName") + " apksize="
						+ values.getAsString("apksize")
						+ " apkfile="
						+ values.getAsString("apkfile")
						+ " removeTime="
						+ values.getAsString("removeTime")
						+ " pkgName="
						+ values.getAsString("pkgName"));
		// For rowId 7, observers of CONTENT_URI with /7 appended are notified, not the URI that
		// was passed in.
		if (rowId > 0) {
			Uri logUri = ContentUris.withAppendedId(LogsContract.CONTENT_URI,
					rowId);
			getContext().getContentResolver().notifyChange(logUri, null);
			DebugLog.log("LogsProvider", "inserted and the returned rowId is "
					+ rowId);
			return logUri;
		}
		throw new SQLiteException("Insert Error!" + uri);
	}

	@Override
	public boolean onCreate() {
		dbHelper = new LogsDatabaseHelper(getContext());
		DebugLog.log("LogsProvider", "onCreate");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor c = null;
		try {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables("logs");
			String orderBy;

			switch (uriMatcher.match(uri)) {
			case LOGS:
				qb.setProjectionMap(projectionMap);
				break;
			case LOG_ID:
				qb.setProjectionMap(projectionMap);
				break;
			default:
				throw new IllegalArgumentException("wrong " + uri);
			}
			// A null or empty sortOrder falls back to "removeTime DESC", putting the newest
			// removals first.
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "removeTime DESC";
			} else {
				orderBy = sortOrder;
			}
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			c = db.query("logs", projection, selection, selectionArgs,
					null, null, orderBy);
			// Ties the cursor to the request URI so that later notifyChange calls on it reach this
			// cursor.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		} catch (SQLiteException e) {
			DebugLog.info("LogsProvider", "没有相应的查询项");
		}
		DebugLog.log("LogsProvider", "mOpenHelper= " + dbHelper);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		// An unmatched URI throws before any row changes; the log below prints "null" for keys
		// missing from values.
		switch (uriMatcher.match(uri)) {
		case LOGS:
			count = db.update("logs", values, where, whereArgs);
			break;
		case LOG_ID:
			count = db.update("logs", values, where, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Wrong " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		DebugLog.log("LogsProvider",
				"update items: appName="
						+ values.getAsString("appName")
						+ " apksize="
						+ values.getAsString("apksize")
						+ " apkfile="
						+ values.getAsString("apkfile")
						+ " removeTime="
						+ values.getAsString("removeTime")
						+ " pkgName="
						+ values.getAsString("pkgName"));
		return count;
	}
}
