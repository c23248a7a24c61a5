/*
 * Handles a tap on one row's name view: in multi-select mode it flips the row's flag in the
 * adapter's checkedStates list and swaps the check drawable, otherwise it asks the adapter to
 * uninstall that row.
 */
package com.solratra.toolbox.uninstall;

import android.view.View;
import android.widget.TextView;

final class CheckableClickListener implements View.OnClickListener {
	final AppsListAdapter adapter;
	private int position;

	public CheckableClickListener(final AppsListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (UninstallActivity.multiSelectMode) {
			boolean checked = (Boolean) this.adapter.checkedStates.get(this.position);
			TextView nameview = (TextView) v;
			if (checked) {
				nameview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.check_normal);
			} else {
				nameview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.check_selected);

			}
			// The flag is written after the drawable is chosen from the old value, so an unchecked
			// row gets check_selected; sendCheckedCount then sees the new value.
			this.adapter.checkedStates.set(this.position, !checked);
			this.adapter.sendCheckedCount();

		} else {
			this.adapter.uninstallItem(this.position);
		}
	}
}
