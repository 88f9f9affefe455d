/*
 * Shows a news page in a WebView and adds a share button to the header. onCreate reads the page
 * URL, headline and optional image URL from intent extras and then calls initialise, which sets up
 * the WebView and loads that URL. Tapping the share button packs the same three values into a
 * ShareInfo and hands it to a ShareUtil that is created on first use.
 */
package com.bm.xsg.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.ShareInfo;
import com.bm.xsg.utils.ShareUtil;

public class NewsDetailActivity extends BaseActivity {
    private WebView webView;
    /**
     * Filled from the intent extras "url", "title" and "img"; any of them is null if the launcher
     * did not put it.
     */
    String url, title,pic;
    /**
     * Created on the first share tap and reused for later taps.
     */
    ShareUtil share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.news_detail);
        addChildView(R.layout.ac_news);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.ic_share);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        pic = getIntent().getStringExtra("img");
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(share == null) {
                    share = new ShareUtil(NewsDetailActivity.this);
                }

                ShareInfo info = new ShareInfo();
                info.setContent(title);
                // With no image URL, the share uses the launcher icon resource instead of a web
                // image.
                if(TextUtils.isEmpty(pic)) {
                    info.setPicUrl(R.drawable.ic_launcher);
                } else {
                    info.setWebPicUrl(pic);
                }
                // The share title is a fixed slogan, so the news headline goes into the content
                // field instead.
                info.setTitle("【享食光】口袋里的美食专家，味蕾上的高品质体验。");
                info.setTargetUrl(url);
                share.setShareContent(info);
                share.showShare();
            }
        });
        // Must run after url is read above, because initialise loads it straight away.
        initialise();
    }

    @Override
    public void initialise() {
        webView = (WebView) findViewById(R.id.webview);
        WebSettings setting = webView.getSettings();
        setting.setSavePassword(false);
        setting.setSaveFormData(false);
        setting.setSupportZoom(true);
        setting.setJavaScriptEnabled(true);
        webView.loadUrl(url);
        // The client is set after the first loadUrl, so it handles links followed from the page.
        // Returning true after loading the link in the same view keeps that navigation inside this
        // WebView.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url)
            {
                view.loadUrl(url);
                return true;
            }

        });
    }
}
