/*
 * Network check screen. It shows a layout containing a WebView with JavaScript enabled, whose page
 * events go to NetWorkWebViewClient. When data loads, it starts a HostResolveThread with this
 * activity. The handler and the client both hold this activity.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.chinaacc.mobileClass.phone.app.widget.NetWorkLayout;

/**
 * 网络诊断页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class NetWorkActivity extends BaseUIActivity {
	NetWorkLayout netWorkLayout;
	WebView webView;
	/**
	 * Both URLs start empty.
	 */
	String currentUrl = "", originalUrl = "";
	@SuppressLint("HandlerLeak")
	Handler handler = new NetWorkHandler(this);
	private WebViewClient webViewClient = new NetWorkWebViewClient(this);

	@Override
	protected void initContentView() {
		netWorkLayout = new NetWorkLayout(this);
		addBarToContentView(netWorkLayout);
		webView = netWorkLayout.getWebView();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
	}

	@Override
	protected void loadData() {
		runNetworkTest();
	}

	private void runNetworkTest() {
		new HostResolveThread(this).start();
	}

	@Override
	protected void initTitleBar() {
		titleBar.showDivider();
		titleBar.setTitle("检测网络");
		titleBar.setActionText("");
	}
}
