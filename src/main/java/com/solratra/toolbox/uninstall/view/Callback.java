/*
 * Declares a callback with one action method that takes no arguments and returns nothing.
 */
package com.solratra.toolbox.uninstall.view;

public abstract interface Callback {
    abstract void onAction();
}
