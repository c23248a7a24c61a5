/*
 * Returns the external storage root path when storage is mounted and null otherwise, and callers
 * read null as no SD card.
 */
package com.solratra.toolbox.uninstall.admin;

import android.os.Environment;

public final class ExternalStorage {

	private String cachedPath;

	public final String getExternalStoragePath() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cachedPath = Environment.getExternalStorageDirectory().getPath();
		} else {
			return null;
		}
		return cachedPath;
	}
}
