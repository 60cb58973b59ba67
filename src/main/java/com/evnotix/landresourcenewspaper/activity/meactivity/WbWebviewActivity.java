/*
 * Picks a title and a URL from the intent extras and loads the URL in a WebView with JavaScript
 * and DOM storage enabled. A non-empty "url" extra always wins. "type" sets the title and, only
 * when url is empty, supplies a server page built on ConnectionUtil.URL. A missing or unknown type
 * gives the generic details title.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.dao.http.ConnectionUtil;

/**
 * 网页页面：加载 "url"；没有 url 时按 "type" 加载服务器页面（wytg 我要投稿，women 关于我们）。
 */
public class WbWebviewActivity extends AbstractActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wbwebview);
		String url = getIntent().getStringExtra("url");
		String type = getIntent().getStringExtra("type");
		if ("wytg".equals(type)) {
			titleView.setText("我要投稿");
			if (TextUtils.isEmpty(url)) {
				url = ConnectionUtil.URL + "Home/Index/tougao";
			}
		} else if ("women".equals(type)) {
			titleView.setText("关于我们");
			if (TextUtils.isEmpty(url)) {
				url = ConnectionUtil.URL + "Home/Index/about";
			}
		} else {
			titleView.setText("详情");
		}

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// 页面里的链接仍在本页面打开
		webView.setWebViewClient(new WebViewClient());
		// With neither a url nor a known type, nothing is loaded and the page stays blank.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}
}
