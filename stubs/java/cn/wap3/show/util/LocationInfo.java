// Stand-in for the maker's SDK class cn.wap3.show.util.LocationInfo: no location service, so the
// location is always empty.
package cn.wap3.show.util;

public final class LocationInfo {
	public static String location = "";

	private LocationInfo() {
	}
}
