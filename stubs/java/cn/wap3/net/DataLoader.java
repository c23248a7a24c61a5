// Stand-in for the maker's SDK class cn.wap3.net.DataLoader: fetches a URL on a background
// thread, lets the Result parse the body and reports it on the main thread. Failures are logged
// and reported too, with the Result left unfilled (the listener checks it is complete).
package cn.wap3.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.wap3.base.ApplicationAppContext;
import cn.wap3.loader.Result;
import cn.wap3.loader.ResultListener;
import cn.wap3.show.common.HttpUtil;

public final class DataLoader {
	private static final DataLoader INSTANCE = new DataLoader();
	private ApplicationAppContext context;

	private DataLoader() {
	}

	public static DataLoader getInstance() {
		return INSTANCE;
	}

	public void init(ApplicationAppContext context) {
		this.context = context;
	}

	public void load(final Result result, final String url, final ResultListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					result.parse(HttpUtil.request(url, context));
				} catch (Exception e) {
					Log.w("DataLoader", "load " + url + " failed: " + e);
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listener.onResult(result);
					}
				});
			}
		}, "DataLoader").start();
	}
}
