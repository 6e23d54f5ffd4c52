/*
 * Keeps page loads inside the coupon WebView and updates the activity's title bar on each
 * navigation. Page start and finish events are forwarded to the activity so it can update its own
 * state.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//webView客户端，页面跳转时更新标题栏
class CouponWebViewClient extends WebViewClient {
	final CouponActivity activity;

	CouponWebViewClient(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {

		boolean ret = false;
		// The client loads the URL itself and returns true, so the WebView does not load it a
		// second time.
		webView.loadUrl(url);
		if (url != null) {
			String title = webView.getTitle();
			// An empty or missing page title falls back to a fixed default heading.
			if(title == null || title.equals("")){
				activity.titleText.setText("活动详情");
			}else{
				activity.titleText.setText(title);
			}
			activity.titleLayout.setVisibility(View.VISIBLE);
			// After an in-page navigation the title bar is shown and the exit button is hidden.
			activity.exitButton.setVisibility(View.GONE);
			ret = true;
		} else {
			ret = super.shouldOverrideUrlLoading(webView, url);
		}
		return ret;
	}

	@Override
	public void onPageStarted(WebView view, String url,
	                          Bitmap facIcon) {
		activity.onPageStart();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.onPageEnd();
	}
}
