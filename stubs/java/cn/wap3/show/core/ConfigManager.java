// Stand-in for the maker's SDK class cn.wap3.show.core.ConfigManager (remote config): the tab
// mode is fixed at 1 (three tabs).
package cn.wap3.show.core;

public final class ConfigManager {
	private static final ConfigManager INSTANCE = new ConfigManager();

	private ConfigManager() {
	}

	public static ConfigManager getInstance() {
		return INSTANCE;
	}

	public int getTabMode() {
		return 1;
	}
}
