/*
 * On a click, restores the backup file at the position given when the listener was built, in
 * RestoreActivity's restoreItems.
 */
package com.solratra.toolbox.uninstall;

import android.view.View;
import android.widget.Toast;

import com.solratra.toolbox.uninstall.admin.AppBackups;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

import java.io.File;

final class RestoreItemClickListener implements View.OnClickListener {

	private int position;
	final RestoreActivity activity;

	public RestoreItemClickListener(RestoreActivity activity,
			int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		File file = ((UninstallAppInfo) this.activity.restoreItems
				.get(this.position)).getFile();
		// Paths containing sdcard/uninstall/systemApps take the system restore: on success the
		// list reloads, and on failure a toast asks for root. Any other file goes to restoreApp.
		if (file.getAbsolutePath().contains("sdcard/uninstall/systemApps")) {
			if (AppBackups.restoreSystemApp(file)) {
				this.activity.reload();
				return;
			}
			Toast.makeText(this.activity, R.string.recovery_failed_needroot,
					Toast.LENGTH_SHORT).show();
			return;
		}
		AppBackups.restoreApp(file, this.activity);
	}
}
