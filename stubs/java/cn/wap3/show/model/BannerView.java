// Stand-in for the maker's SDK class cn.wap3.show.model.BannerView: one named root-tech group
// and its items.
package cn.wap3.show.model;

import java.util.List;

public final class BannerView {
	private final String name;
	private final List<ShowItem> items;

	public BannerView(String name, List<ShowItem> items) {
		this.name = name;
		this.items = items;
	}

	public List<ShowItem> getItems() {
		return items;
	}

	@Override
	public String toString() {
		return name;
	}
}
