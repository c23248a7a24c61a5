/*
 * Receives a selected option as an integer index via onChoice.
 */
package com.solratra.toolbox.uninstall.view;

public interface ChoiceCallbackI {
	public void onChoice(int which);
}
