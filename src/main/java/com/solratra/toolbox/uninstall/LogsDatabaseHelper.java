/*
 * Creates and versions the SQLite file log.db with one logs table; SQLiteOpenHelper calls onCreate
 * on first open and onUpgrade when the stored version is older than DATABASE_VERSION.
 */
package com.solratra.toolbox.uninstall;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.wap3.base.util.DebugLog;

final class LogsDatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "LogsProvider";
    private static final String DATABASE_NAME = "log.db";
    /**
     * Raising this number makes existing installs run onUpgrade on their next open.
     */
    private static final int DATABASE_VERSION = 2;

	LogsDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase sqLiteDatabase) {
		// Dropping first lets onUpgrade reuse this method and guarantees a fresh table with
		// exactly these columns.
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS logs");
		sqLiteDatabase.execSQL(new StringBuilder()
				.append("CREATE TABLE ")
				.append("logs")
				.append(" (")
				.append("_id").append(" INTEGER PRIMARY KEY,")
				.append("appName").append(" TEXT,")
				.append("apksize").append(" INTEGER,")
				.append("apkfile").append(" TEXT,")
				.append("pkgName").append(" TEXT,")
				.append("isSysApp").append(" INTEGER,")
				.append("removeTime").append(" BIGINT,")
				.append("result").append(" TEXT,")
				.append("appVersion").append(" TEXT,")
                .append("qury").append(" TEXT")
                .append(");")
				.toString());
		DebugLog.info(TAG, "create database");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		// Upgrading discards every stored log row instead of migrating it, so any version bump
		// empties the log.
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS logs");
		onCreate(sqLiteDatabase);
	}
}
