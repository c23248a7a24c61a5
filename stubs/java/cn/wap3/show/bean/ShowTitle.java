// Stand-in for the maker's SDK class cn.wap3.show.bean.ShowTitle: the title text given to an
// ad view.
package cn.wap3.show.bean;

public final class ShowTitle {
	private final String text;

	public ShowTitle(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
