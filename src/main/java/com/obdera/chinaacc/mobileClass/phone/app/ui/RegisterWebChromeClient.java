/*
 * Shows a loading state in place of the registration WebView until the page reports full progress.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

//加载完成前隐藏webView并显示加载状态
class RegisterWebChromeClient extends WebChromeClient {
	final RegisterWebActivity activity;

	RegisterWebChromeClient(RegisterWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Only the value 100 reveals the page; for example, 99 still shows the loading state.
		if (newProgress == 100) {
			activity.webView.setVisibility(View.VISIBLE);
			activity.showLoading(false);
		} else {
			activity.showLoading(true);
			activity.webView.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
