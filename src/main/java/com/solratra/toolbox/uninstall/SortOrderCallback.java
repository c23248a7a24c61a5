package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.view.ChoiceListener;

/**
 * Applies a choice from the sort dialog. Choice 0 clears sortWithSize, 1 sets it, and any other
 * value keeps the current setting. Whatever the choice, the setting is then saved through
 * AppSettings and the apps are sorted again with it.
 */
final class SortOrderCallback implements ChoiceListener {

	final SortOrderClickListener clickListener;

	SortOrderCallback(SortOrderClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onChoice(int choice) {
		switch (choice) {
		case 0:
			this.clickListener.activity.sortWithSize = false;
			break;
		case 1:
			this.clickListener.activity.sortWithSize = true;
			break;
		default:
			break;
		}

		AppSettings.setSortWithSize(
				this.clickListener.activity.getBaseContext(),
				this.clickListener.activity.sortWithSize);
		this.clickListener.activity.sortApps(
				this.clickListener.activity.sortWithSize);
	}
}
