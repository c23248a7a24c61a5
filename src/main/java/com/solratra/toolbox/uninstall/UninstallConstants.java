/*
 * A final class that declares no fields, constants or methods.
 */
package com.solratra.toolbox.uninstall;

public final class UninstallConstants {
}
