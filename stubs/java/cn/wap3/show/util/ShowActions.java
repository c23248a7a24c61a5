// Stand-in for the maker's SDK class cn.wap3.show.util.ShowActions: opens a root-tech item's URL
// through common.ShowLauncher.
package cn.wap3.show.util;

import android.content.Context;

import cn.wap3.show.model.BannerView;
import cn.wap3.show.model.ShowItem;

public final class ShowActions {
	private ShowActions() {
	}

	public static void openItem(Context context, BannerView group, ShowItem item) {
		cn.wap3.show.common.ShowLauncher.open(context, 0, item.getUrl(), item.getTitle(), false);
	}
}
