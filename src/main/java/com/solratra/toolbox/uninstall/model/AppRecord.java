package com.solratra.toolbox.uninstall.model;

/**
 * One uninstall report, as kept in files/collect.xml and sent to the server. type is "1" or "2"
 * (the app state); hasRegDevice is "1", "0" or null.
 */
public class AppRecord {

	public final String name;
	public final String packageName;
	public final String type;
	public final String version;
	public final String hasRegDevice;

	public AppRecord(String name, String packageName, String type, String version, String hasRegDevice) {
		this.name = name;
		this.packageName = packageName;
		this.type = type;
		this.version = version;
		this.hasRegDevice = hasRegDevice;
	}
}
