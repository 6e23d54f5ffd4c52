/*
 * Shows a push message's page in a WebView. initContentView reads the title and url extras, builds
 * a JavaScript-enabled WebView that starts hidden, and puts a horizontal progress bar over it. It
 * then loads the url; WebClient and ProgressChromeClient receive this activity. The title bar
 * shows the extra title or a default text, and onPageLoaded switches to the page's own title when
 * no extra was given.
 */
package com.obdera.chinaacc.mobileClass.phone.jpush;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obdera.chinaacc.mobileClass.phone.app.ui.BaseUIActivity;

/**
 * 推送消息详情页（extra "url"，标题 extra "title"）
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseUIActivity {
	WebView webView;
	ProgressBar progressBar;
	String title;

	@Override
	protected void initContentView() {
		title = getIntent().getStringExtra("title");
		FrameLayout layout = new FrameLayout(this);
		webView = new WebView(this);
		webView.setVisibility(View.INVISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		// The horizontal style gives a bar with a set value; its maximum of 100 matches WebView
		// progress, which runs from 0 to 100.
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Added after the WebView, so in the FrameLayout it draws on top.
		layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addBarToContentView(layout);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void initTitleBar() {
		titleBar.showDivider();
		// If title is still null or empty when this runs, the default text shows.
		titleBar.setTitle(TextUtils.isEmpty(title) ? "消息详情" : title);
		titleBar.setActionText("");
		// The bar's back control goes through goBack, so it first steps back in the page history.
		titleBar.getSlideView().setOnClickListener(new WebBackListener(this));
	}

	/** 页面加载完：没有标题时用网页标题 */
	void onPageLoaded() {
		// The page title is used only when no extra title was given and the page has one.
		if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(webView.getTitle())) {
			titleBar.setTitle(webView.getTitle());
		}
	}

	/** 网页能后退则后退，否则关闭 */
	void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
}
