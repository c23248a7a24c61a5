/*
 * Receives 0 or 1 from ChoiceDialog's first or second button.
 */
package com.solratra.toolbox.uninstall.view;

public interface ChoiceListener {
	public void onChoice(final int i);
}
