/*
 * Holds one downloaded list entry, filled through setters; fields stay null, 0 or false until set.
 */
package com.solratra.toolbox.uninstall.model;

/**
 * One entry of a downloaded category list. uninstallCount holds the list's "times" value.
 */
public class UninstallItem {

	private String label;
	private String iconUrl;
	/**
	 * order, system and activeAdmin have setters only, and this class never reads them back.
	 */
	private int order;
	private String packageName;
	/**
	 * Stored as an int, so the list's "times" text must already be parsed to a number before
	 * setUninstallCount.
	 */
	private int uninstallCount;
	private boolean system;
	private boolean activeAdmin;
	/**
	 * Stays false until setInstalled is called, so an entry reads as not installed by default.
	 */
	private boolean installed;

	public UninstallItem() {
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setUninstallCount(int uninstallCount) {
		this.uninstallCount = uninstallCount;
	}

	public int getUninstallCount() {
		return uninstallCount;
	}

	public void setSystem(boolean system) {
		this.system = system;
	}

	public void setActiveAdmin(boolean activeAdmin) {
		this.activeAdmin = activeAdmin;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	public boolean isInstalled() {
		return installed;
	}
}
