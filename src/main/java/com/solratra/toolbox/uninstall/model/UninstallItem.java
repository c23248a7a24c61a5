package com.solratra.toolbox.uninstall.model;

/**
 * One entry of a downloaded category list. versionCode holds the list's "times" value, selected
 * marks an active device admin and checked an installed package.
 */
public class UninstallItem {

	private String label;
	private String path;
	private int type;
	private String packageName;
	private int versionCode;
	private boolean system;
	private boolean selected;
	private boolean checked;

	public UninstallItem() {
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setSystem(boolean system) {
		this.system = system;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}
}
