/*
 * Declares a one-method listener whose onDone takes no arguments and returns nothing.
 */
package com.solratra.toolbox.uninstall.admin;

public interface Callback {
    void onDone();
}
