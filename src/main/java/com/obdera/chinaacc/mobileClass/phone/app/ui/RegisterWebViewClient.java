/*
 * Keeps every link inside the registration WebView and sets a fixed agreement title after each
 * navigation.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RegisterWebViewClient extends WebViewClient {
	final RegisterWebActivity activity;

	RegisterWebViewClient(RegisterWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		webView.loadUrl(url);
		activity.titleBar.setTitle("移动班用户使用协议");
		// Returns true because the URL has already been loaded here.
		return true;
	}
}
