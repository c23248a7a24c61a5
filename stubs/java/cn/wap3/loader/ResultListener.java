// Stand-in for the maker's SDK interface cn.wap3.loader.ResultListener: told by DataLoader, on the
// main thread, once a Result has been filled.
package cn.wap3.loader;

public interface ResultListener {
	void onResult(Result result);
}
