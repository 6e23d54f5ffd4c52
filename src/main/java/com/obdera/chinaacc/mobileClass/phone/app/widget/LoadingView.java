/*
 * Shows a horizontal busy indicator, a rotating image followed by a message, that stays hidden
 * until show() is called. The rotation starts while the view is being built. stopAnimation clears
 * it and removes the image, leaving only the text. Nothing in this class restarts the animation,
 * so a stopped instance stays image-less. The message text and colour can be changed at any time.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

public class LoadingView extends BaseLinearLayout {
	TextView messageView;
	ImageView progressImage;

	public LoadingView(Context context) {
		super(context);
		setContext(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	private void setContext(Context context) {
		initView();
		initImage(context);
		initText(context);
	}

	private void initView() {
		// Setting GONE before the children exist means the view takes no layout space until
		// show().
		hide();
		setOrientation(HORIZONTAL);
		setPadding(scale(15), scale(15), scale(15), scale(15));
		// These params are set on the view itself. A caller that passes its own params to addView
		// replaces them, including the centre gravity.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		setLayoutParams(params);
	}

	private void initImage(Context context) {
		progressImage = new ImageView(context);
		LayoutParams iParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iParams.gravity = Gravity.CENTER_VERTICAL;
		iParams.leftMargin = scale(8);
		progressImage.setBackgroundResource(R.drawable.dialog_loading);
		progressImage.setLayoutParams(iParams);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.tutorail_rotate);
		// A linear interpolator keeps the rotation at a steady speed instead of easing in and out
		// on each cycle.
		anim.setInterpolator(new LinearInterpolator());
		progressImage.setVisibility(View.VISIBLE);
		progressImage.startAnimation(anim);
		addView(progressImage);
	}

	private void initText(Context context) {
		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		// A radius-2 shadow offset by one pixel each way outlines the white text, using the
		// trans_half colour.
		messageView.setShadowLayer(2, 1, 1, getResources().getColor(R.color.trans_half));
		messageView.setText("正在加载数据...");
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER_VERTICAL;
		textParams.setMargins(scale(15), scale(15), scale(15), scale(15));
		messageView.setLayoutParams(textParams);
		addView(messageView);
	}

	public void setMessage(CharSequence text) {
		messageView.setText(text);
	}

	/**
	 * Despite its name, the parameter is a colour int passed straight to the message view.
	 */
	public void setTextColor(int text) {
		messageView.setTextColor(text);
	}

	/**
	 * Clearing the animation alone would leave a still image, so the image is also set to GONE,
	 * which collapses its space.
	 */
	public void stopAnimation() {
		progressImage.clearAnimation();
		progressImage.setVisibility(View.GONE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
