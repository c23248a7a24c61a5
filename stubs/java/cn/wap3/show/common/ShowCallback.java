// Stand-in for the maker's SDK interface cn.wap3.show.common.ShowCallback: the ad service's
// progress callback, driven by CommonManager.init.
package cn.wap3.show.common;

import cn.wap3.show.model.ShowItem;

public interface ShowCallback {
	void onStart();

	void onShow(ShowItem item);

	void onFinish();
}
