package com.solratra.toolbox.uninstall.model;

import org.json.JSONObject;

import cn.wap3.loader.Result;

/**
 * Versions of the three downloadable lists plus the sum of their "times". Each value is -1 until
 * it is known. Category 1 is the system list, 2 the device-admin list, 3 the user list.
 */
public class UninstallVersion implements Result {

	private int userVersion = -1;
	private int sysVersion = -1;
	private int dpVersion = -1;
	private int sumTimes = -1;

	public UninstallVersion() {
	}

	public void setUserVersion(int userVersion) {
		this.userVersion = userVersion;
	}

	public int getUserVersion() {
		return userVersion;
	}

	public void setSysVersion(int sysVersion) {
		this.sysVersion = sysVersion;
	}

	public int getSysVersion() {
		return sysVersion;
	}

	public void setDpVersion(int dpVersion) {
		this.dpVersion = dpVersion;
	}

	public int getDpVersion() {
		return dpVersion;
	}

	public void setSumTimes(int sumTimes) {
		this.sumTimes = sumTimes;
	}

	public int getSumTimes() {
		return sumTimes;
	}

	public int getVersion(int category) {
		switch (category) {
		case 1:
			return sysVersion;
		case 2:
			return dpVersion;
		case 3:
			return userVersion;
		default:
			return -1;
		}
	}

	public boolean isComplete() {
		return userVersion >= 0 && sysVersion >= 0 && dpVersion >= 0 && sumTimes >= 0;
	}

	/**
	 * Reads {"userVersion":3,"sysVersion":5,"dpVersion":2,"sumTimes":1234}. A missing key leaves
	 * its value at -1, so the result is not complete.
	 */
	@Override
	public void parse(String data) throws Exception {
		JSONObject obj = new JSONObject(data);
		userVersion = obj.optInt("userVersion", -1);
		sysVersion = obj.optInt("sysVersion", -1);
		dpVersion = obj.optInt("dpVersion", -1);
		sumTimes = obj.optInt("sumTimes", -1);
	}
}
