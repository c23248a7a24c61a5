// Stand-in for the maker's SDK interface cn.wap3.loader.Result: a holder that DataLoader fills
// from the downloaded text.
package cn.wap3.loader;

public interface Result {
	void parse(String data) throws Exception;
}
