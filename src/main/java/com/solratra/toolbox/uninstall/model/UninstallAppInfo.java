package com.solratra.toolbox.uninstall.model;

import android.graphics.drawable.Drawable;

import java.io.File;

import com.solratra.toolbox.uninstall.admin.SoftwareUtils;

/**
 * One installed or backed-up app. state is 1 for a system app and 2 for a user app; activeAdmin
 * marks an active device admin; movable marks a manifest that allows installing on external
 * storage.
 */
public class UninstallAppInfo {

	private String name;
	private String packageName;
	private String directory;
	private String fileName;
	private File file;
	private long size;
	private String versionName;
	private int versionCode;
	private Drawable icon;
	private int state;
	private boolean activeAdmin;
	private boolean movable;

	public UninstallAppInfo() {
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Directory plus file name, e.g. "/data/app/" + "x-1.apk".
	 */
	public String getSourceDir() {
		return directory + fileName;
	}

	public String getPath() {
		return getSourceDir();
	}

	public void setFile(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public File getApkFile() {
		return file;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getSize() {
		return size;
	}

	public String getSizeText() {
		return SoftwareUtils.formatSize(size);
	}

	/**
	 * Sort key for the size order.
	 */
	public long getScore() {
		return size;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	/**
	 * True for a system app (state 1).
	 */
	public boolean isSystemApp() {
		return state == 1;
	}

	public void setActiveAdmin(boolean activeAdmin) {
		this.activeAdmin = activeAdmin;
	}

	public boolean isActiveAdmin() {
		return activeAdmin;
	}

	public void setMovable(boolean movable) {
		this.movable = movable;
	}

	public boolean isMovable() {
		return movable;
	}
}
