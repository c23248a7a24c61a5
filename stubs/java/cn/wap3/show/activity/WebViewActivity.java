// Stand-in for the maker's SDK class cn.wap3.show.activity.WebViewActivity: a WebView, built in
// code, that loads the "url" extra.
package cn.wap3.show.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		String url = getIntent().getStringExtra("url");
		if (url != null)
			webView.loadUrl(url);
	}
}
