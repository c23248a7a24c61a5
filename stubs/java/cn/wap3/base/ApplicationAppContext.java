// Stand-in for the maker's SDK class cn.wap3.base.ApplicationAppContext: the app's Application
// class (named in the manifest); init() prepares the SDK context.
package cn.wap3.base;

public class ApplicationAppContext extends AppContext {
	public void init() {
		prepare();
	}
}
