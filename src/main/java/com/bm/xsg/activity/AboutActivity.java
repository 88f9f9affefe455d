/*
 * Shows the fixed page Constants.URL_ABOUT in a WebView inside the base activity's child layout.
 */
package com.bm.xsg.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.constant.Constants;

/** 关于我们 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("关于我们");
		addChildView(R.layout.ac_about);
		initialise();
	}

	@Override
	public void initialise() {
		WebView webView = (WebView) findViewById(R.id.webview);
		// With a plain WebViewClient set, links opened from the page load inside this WebView
		// instead of leaving for a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Constants.URL_ABOUT);
	}
}
