/*
 * Lets the activity's web view stay on its current page, and after a page finishes it shows the
 * view, tells the activity, then hides the progress bar.
 */
package com.obdera.chinaacc.mobileClass.phone.jpush;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 自定义webview交互
 */
class WebClient extends WebViewClient {
	final WebActivity activity;

	WebClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.v("jpush", "web is loading");
		// Returning true takes over every navigation, so links tapped inside the page do not load
		// in this view.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		view.setVisibility(android.view.View.VISIBLE);
		super.onPageFinished(view, url);
		activity.onPageLoaded();
		Log.v("jpush", "web has loaded");
		activity.progressBar.setVisibility(android.view.View.GONE);
	}

}
