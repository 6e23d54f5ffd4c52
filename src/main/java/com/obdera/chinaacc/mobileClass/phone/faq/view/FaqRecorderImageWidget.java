/*
 * Lays out a horizontal pair of image buttons, a recorder button and then an image button, that
 * forward clicks to a RecorderListener and can be collapsed to show only one of them. Both
 * children use this widget as their click listener, which tells them apart by the view IDs 1 and 0
 * given at creation. showRecorder and showBigImage hide the other child, switch to an alternate
 * drawable and set the matching only-flag.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.widget.BaseLinearLayout;

public class FaqRecorderImageWidget extends BaseLinearLayout implements
		android.view.View.OnClickListener {
	private ImageView recorderImage, bigImage;
	private boolean onlyRecorder = false;
	private RecorderListener listener;
	private boolean onlyImage = false;

	public FaqRecorderImageWidget(Context context) {
		super(context);
		this.setContext(context);
	}

	public FaqRecorderImageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setContext(context);
	}

	public boolean isOnlyRecorder() {
		return onlyRecorder;
	}

	public void setOnlyRecorder(boolean onlyRecorder) {
		this.onlyRecorder = onlyRecorder;
	}

	public void setOnlyImage(boolean onlyImage) {
		this.onlyImage = onlyImage;
	}

	public ImageView getRecoderImage() {
		return recorderImage;
	}

	public ImageView getBigImage() {
		return bigImage;
	}

	public void setListener(RecorderListener listener) {
		this.listener = listener;
	}

	// 初始化上下文，添加各种布局
	private void setContext(Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The recorder is added first, so it comes before the image in the row.
		initRecorderImage(context);
		initBigImage(context);
		bindClickListeners();
	}

	// 初始化图片
	private void initBigImage(Context context) {
		bigImage = new ImageView(context);
		bigImage.setImageResource(R.drawable.faq_img_selector);
		bigImage.setId(0);
		bigImage.setBackgroundColor(Color.TRANSPARENT);
		bigImage.setClickable(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		// Both children wrap their content and carry weight 1, so any leftover width is split
		// evenly between them.
		params.weight = 1.0f;
		bigImage.setLayoutParams(params);
		this.addView(bigImage);
	}

	// 初始化录音按钮
	private void initRecorderImage(Context context) {
		recorderImage = new ImageView(context);
		recorderImage.setImageResource(R.drawable.faq_recorder_selector);
		recorderImage.setId(1);
		recorderImage.setClickable(true);
		recorderImage.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		params.weight = 1.0f;
		recorderImage.setLayoutParams(params);
		this.addView(recorderImage);
	}

	private void bindClickListeners() {
		recorderImage.setOnClickListener(this);
		bigImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Dispatch relies on the IDs set in initBigImage (0) and initRecorderImage (1); changing
		// either ID without changing these cases silently drops that button's clicks.
		switch (v.getId()) {

		case 0:
			// Clicks made before setListener, or after it is set to null, are ignored.
			if (listener != null) {
				listener.onImageClick();
			}
			break;
		case 1:
			if (listener != null) {
				listener.onRecorderClick();
			}
			break;

		default:
			break;
		}

	}

	public void showRecorder() {
		// Only visibility, drawable and flag change here; the recorder keeps its click listener,
		// so its clicks still reach onRecorderClick.
		recorderImage.setVisibility(VISIBLE);
		recorderImage.setImageResource(R.drawable.faq_btn_sound03);
		bigImage.setVisibility(GONE);
		onlyRecorder = true;
	}

	public void showBigImage() {
		bigImage.setVisibility(VISIBLE);
		bigImage.setImageResource(R.drawable.faq_img2_selector);
		recorderImage.setVisibility(GONE);
		onlyImage = true;
	}

	public interface RecorderListener {

		void onRecorderClick();

		void onImageClick();

	}

}
