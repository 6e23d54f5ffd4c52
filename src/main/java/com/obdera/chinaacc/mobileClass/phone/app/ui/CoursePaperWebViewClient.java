/*
 * Marks the paper page as loaded: when the WebView finishes a page it sets dataReady. The paper
 * handler checks dataReady before it shows content.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CoursePaperWebViewClient extends WebViewClient {

	final CoursePaperActivity activity;

	CoursePaperWebViewClient(CoursePaperActivity coursePaperActivity) {
		activity = coursePaperActivity;
	}

	public void onPageFinished(WebView view, String s) {
		super.onPageFinished(view, s);
		activity.dataReady = true;
	}
}
