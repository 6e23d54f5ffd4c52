/*
 * Hosts a WebView beneath a loading image. The constructors build the image first, then a scroll
 * view that wraps a vertical content column, and then put the WebView in that column. Callers
 * reach the page through getWebView. They drive the spinner through showLoading and hideLoading,
 * which show or hide the image and start or stop its frame animation.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obdera.chinaacc.mobileClass.phone.R;

public class NetWorkLayout extends BaseLinearLayout {

	WebView webView;

	ImageView loadingImage;

	LinearLayout contentLayout;

	/**
	 * Casting getDrawable requires web_loading_progress to be an AnimationDrawable. The start is
	 * posted to the image's message queue instead of running here, so it happens on a later pass
	 * of the UI loop.
	 */
	@Override
	public void showLoading() {
		loadingImage.setVisibility(View.VISIBLE);

		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage
				.getDrawable();
		loadingImage.post(new StartAnimationTask(this, animationDrawable));
	}

	@Override
	public void hideLoading() {
		loadingImage.setVisibility(View.GONE);
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage
				.getDrawable();
		animationDrawable.stop();
	}

	public NetWorkLayout(Context context) {
		super(context);
		initViews(context);
	}

	public NetWorkLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		// Order matters: the loading image is added before the scroll view. setContext needs the
		// contentLayout that initContentLayout creates, or it throws NullPointerException.
		initLoadingView(context);
		initContentLayout(context);
		setContext(context);
	}

	private void initLoadingView(Context context) {
		loadingImage = new ImageView(context);
		loadingImage.setMinimumHeight(scale(5));
		loadingImage.setMinimumWidth(scale(5));
		loadingImage.setImageResource(R.drawable.web_loading_progress);

		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		loadingImage.setLayoutParams(params);
		addView(loadingImage);
	}

	private void initContentLayout(Context context) {
		ScrollView scrollView = new ScrollView(context);
		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(params);

		contentLayout = new LinearLayout(context);

		LinearLayout.LayoutParams contentParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(contentParams);
		contentLayout.setOrientation(VERTICAL);

		addView(scrollView);
		scrollView.addView(contentLayout);
	}

	private void setContext(Context context) {
		webView = new WebView(context);

		contentLayout.addView(webView);
	}

	public WebView getWebView() {
		return webView;
	}
}
