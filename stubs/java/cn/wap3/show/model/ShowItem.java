// Stand-in for the maker's SDK class cn.wap3.show.model.ShowItem: one entry of a root-tech group
// (title, summary, icon URL, target URL).
package cn.wap3.show.model;

public final class ShowItem {
	private final String title;
	private final String summary;
	private final String iconUrl;
	private final String url;

	public ShowItem(String title, String summary, String iconUrl, String url) {
		this.title = title;
		this.summary = summary;
		this.iconUrl = iconUrl;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getUrl() {
		return url;
	}
}
