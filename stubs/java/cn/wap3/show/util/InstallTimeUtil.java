// Stand-in for the maker's SDK class cn.wap3.show.util.InstallTimeUtil (remote config): a fixed
// map of the two URLs the app asks for; any other key gives "".
package cn.wap3.show.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class InstallTimeUtil {
	private static final Map<String, String> VALUES = new HashMap<String, String>();

	static {
		VALUES.put("newIcongroupUrl", "http://prod.example/show/icongroup.jsp");
		VALUES.put("newJumpUrl", "http://prod.example/show/jump.jsp");
	}

	private InstallTimeUtil() {
	}

	public static String getValue(Context context, String key) {
		String value = VALUES.get(key);
		return value == null ? "" : value;
	}
}
