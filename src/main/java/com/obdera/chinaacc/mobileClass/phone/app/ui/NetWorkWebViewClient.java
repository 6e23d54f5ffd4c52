/*
 * Decides how each link clicked in the network page's WebView is opened. Video links go to an
 * external app chosen by MIME type, zip links go to an external viewer, and all other links load
 * inside the WebView. Page start and finish toggle the activity's loading indicator.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//webView客户端，视频和zip链接交给外部程序打开
class NetWorkWebViewClient extends WebViewClient {
	final NetWorkActivity activity;

	NetWorkWebViewClient(NetWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Matching is by substring anywhere in the URL, so a link such as "x.mp4?v=1" also counts
		// as video.
		if (url.indexOf(".3gp") != -1 || url.indexOf(".mp4") != -1
				|| url.indexOf(".flv") != -1) {
			String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
			// The MIME type comes from the URL's extension, so the system can offer an app that
			// plays that type.
			String mime = MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(fileExtension);
			Intent testIntent = new Intent(Intent.ACTION_VIEW);
			testIntent.setDataAndType(Uri.parse(url), mime);
			activity.startActivity(testIntent);
		} else if (url.indexOf(".zip") != -1) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			view.getContext().startActivity(intent);
		} else {
			view.loadUrl(url);
		}
		// Every branch returns true, because each has already dealt with the URL itself.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.netWorkLayout.showLoading();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.netWorkLayout.hideLoading();
	}
}
