/*
 * Shows the user agreement from a page bundled in the app's assets, in a WebView under a TitleBar.
 * initVariables inflates the layout, configures the WebView and adds the title bar. initOthers
 * then sets the asset URL and loads it, so it depends on webView already existing.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.widget.TitleBar;
import com.obdera.frame.activity.BaseActivity;

public class UserProActivity extends BaseActivity {

	private TextView loadingText;
	private WebView webView;
	private RelativeLayout titleLayout;
	public TitleBar titleBar;
	String url = "";

	@Override
	protected void initVariables() {
		setContentView(R.layout.register_layout);

		loadingText = (TextView) findViewById(R.id.web_loading);
		webView = (WebView) findViewById(R.id.web_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// LOAD_NO_CACHE makes each load read the page again instead of taking it from the WebView
		// cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		titleLayout = (RelativeLayout) findViewById(R.id.web_title_layout);
		titleBar = new TitleBar(this);
		titleBar.setTitle("移动班用户使用协议");
		titleBar.setActionText("");
		// Tapping the title bar's slide view is handled by UserProBackListener.
		titleBar.getSlideView().setOnClickListener(new UserProBackListener(this));
		titleBar.showDivider();
		titleLayout.addView(titleBar);
		// The loading text is hidden at the start, and nothing in this class shows it again.
		loadingText.setVisibility(View.GONE);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initOthers() {
		// url must be set before loadPage, and webView must already exist from
		// initVariables.
		url = "file:///android_asset/chinaacc_protocol.html";
		loadPage();
	}

	private void loadPage() {
		webView.loadUrl(url);
		webView.setVisibility(View.VISIBLE);
	}

}
