package com.solratra.toolbox.uninstall;

import android.content.Intent;
import android.view.View;

final class OpenUninstallTabListener implements
		android.view.View.OnClickListener {
	final RestoreActivity activity;

	OpenUninstallTabListener(RestoreActivity restoreActivity) {
		activity = restoreActivity;
	}

	@Override
	public final void onClick(final View view) {
		// Opens the uninstall screen on tab 2 only when a launch intent was kept. The activity finishes
		// either way.
		if (activity.launchIntent != null) {
			final Intent intent = new Intent(activity,
					UninstallActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("tabIndex", 2);
			activity.startActivity(intent);
		}
		activity.finish();
	}
}
