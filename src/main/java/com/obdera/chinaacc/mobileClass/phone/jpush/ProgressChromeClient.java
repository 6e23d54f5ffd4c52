/*
 * Mirrors a web view's load progress onto the activity's progress bar: it sets the bar's value for
 * partial progress and hides the bar once progress reaches 100.
 */
package com.obdera.chinaacc.mobileClass.phone.jpush;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

	final WebActivity activity;

	ProgressChromeClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		if (progress == 100) {
			activity.progressBar.setVisibility(android.view.View.GONE);
		} else {
			activity.progressBar.setProgress(progress);
		}
		Log.v("jpush", "web url is loading progress is " + progress);
	}
}
