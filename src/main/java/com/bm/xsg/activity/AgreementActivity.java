/*
 * Shows the agreement page in a WebView inside the base activity's frame, and keeps followed links
 * inside that same view.
 */
package com.bm.xsg.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;

public class AgreementActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_agreement);
		addChildView(R.layout.ac_agreement);
		initialise();
	}

	@Override
	public void initialise() {
		webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl("http://www.app-host.example/XSG/jsp/mobi/protocolInfo.html");
		// Loading the URL here and returning true keeps every followed link in this WebView, so it
		// is never passed to an outside browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				webView.loadUrl(url);
				return true;
			}
		});
	}
}
