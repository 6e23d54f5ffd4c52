/*
 * Shows a coupon web page from a stored link in a transparent, full-screen window that closes on
 * the back key or a touch outside the window. onCreate reads the link from AppPreferences and
 * finishes at once when it is empty. Otherwise it loads the page with JavaScript enabled, a
 * progress client that drives progressBar, and CouponWebViewClient.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;

/**
 * Description: 优惠券页面
* 
 */
public class CouponActivity extends Activity {

	public Context context;
	public ProgressBar progressBar;
	RelativeLayout titleLayout;
	private WebView webView;
	private TextView backButton;
	TextView titleText;
	ImageView exitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone_couple_layout);
		// NOT_TOUCH_MODAL lets touches outside the window reach what lies behind it, and
		// WATCH_OUTSIDE_TOUCH still delivers them here as ACTION_OUTSIDE, which onTouchEvent turns
		// into finish().
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		this.getWindow().setBackgroundDrawableResource(R.color.transparent);
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		titleLayout = (RelativeLayout) this.findViewById(R.id.couple_title_re);
		backButton = (TextView) this.findViewById(R.id.couple_back_btn);
		titleText = (TextView) this.findViewById(R.id.couple_title_text);
		exitButton = (ImageView) this.findViewById(R.id.couple_exit);
		webView = (WebView) this.findViewById(R.id.couple_webview);
		webView.setBackgroundColor(Color.TRANSPARENT);
		progressBar = (ProgressBar) findViewById(R.id.couple_loading);
		// 获取优惠券链接
		String h5Url = AppPreferences.getInstance().getH5();

		if (!h5Url.equals("")) {
			webView.loadUrl(h5Url);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webView.setWebChromeClient(new ProgressChromeClient());
			webView.setWebViewClient(webViewClient);
		} else {
			finish();
		}
		exitButton.setOnClickListener(new CouponBackClickListener(this));
		backButton.setOnClickListener(new CouponCloseClickListener(this));

	}

	/**
	 * Field initializers run when the activity is constructed, so this is set before onCreate
	 * hands it to the WebView, even though it is declared below.
	 */
	private WebViewClient webViewClient = new CouponWebViewClient(this);

	// 加载
	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress runs from 0 to 100; the bar hides only at exactly 100, so a load that stops
			// at 95 leaves it visible.
			progressBar.setProgress(newProgress);
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}



	public void onPageStart() {

	}

	public void onPageEnd() {

	}

	// 外部back
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

	// 快捷键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen outright instead of going back in the WebView history, and the
		// key is consumed.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
