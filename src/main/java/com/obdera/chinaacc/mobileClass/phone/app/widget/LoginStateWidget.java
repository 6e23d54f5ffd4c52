/*
 * Builds a vertical profile header: a round avatar, a name row with an arrow, a study-time line
 * that starts hidden, and a thin divider. The order of the init calls is the top-to-bottom order.
 * Setters replace the name, the time text and the avatar bitmap. The name-click listener is
 * attached to the whole row, so presses on the arrow area count as well.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

public class LoginStateWidget extends BaseLinearLayout {
	CircleImageView headView;
	TextView nameView;
	RelativeLayout nameContainer;
	ImageView arrowView;
	TextView timeView;

	public LoginStateWidget(Context context) {
		super(context);
		setContext(context);
	}

	public LoginStateWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	private void setContext(Context context) {
		setOrientation(VERTICAL);
		initHeadView(context);
		initNameRow(context);
		initTimeView(context);
		initDivider(context);
	}

	private void initTimeView(Context context) {
		timeView = new TextView(context);
		timeView.setGravity(Gravity.CENTER);
		// The time line starts GONE with placeholder text. setUserTime only changes the text, and
		// nothing here makes the line visible.
		timeView.setVisibility(View.GONE);
		timeView.setText("今日学习时长:xxx");
		LayoutParams timeParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeView.setTextColor(Color.parseColor("#4B4C51"));
		timeParams.gravity = Gravity.CENTER;
		// The size is 24 times screenScale/baseScale.
		timeView.setTextSize(24.0F * ActivityLayoutHelper.screenScale
				/ ActivityLayoutHelper.baseScale);
		timeView.setLayoutParams(timeParams);
		addView(timeView);
	}

	private void initDivider(Context context) {
		View divider = new View(context);
		divider.setBackgroundColor(Color.parseColor("#1E2130"));
		// The line height is a raw 2 pixels, unscaled, while its top margin goes through scale.
		LayoutParams deParams = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
		deParams.topMargin = scale(25);
		divider.setLayoutParams(deParams);
		addView(divider);
	}

	private void initHeadView(Context context) {
		headView = new CircleImageView(context);
		headView.setImageResource(R.drawable.account_head);
		// Equal scaled width and height give the circular image a square box of scale(100) on each
		// side.
		LayoutParams headParams = new LayoutParams(scale(100), scale(100));
		headParams.bottomMargin = scale(8);
		headParams.gravity = Gravity.CENTER_HORIZONTAL;
		headView.setLayoutParams(headParams);
		addView(headView);
	}

	private void initNameRow(Context context) {
		nameContainer = new RelativeLayout(context);
		nameContainer
				.setBackgroundResource(R.drawable.slide_menu_item_selector);
		RelativeLayout.LayoutParams nameContainerparams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		nameContainer.setLayoutParams(nameContainerparams);
		nameView = new TextView(context);
		nameView.setGravity(Gravity.CENTER);
		nameView.setPadding(0, scale(12), 0, scale(12));
		nameView.setText("name");
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameView.setTextColor(Color.WHITE);
		// A single line keeps long names from growing the row's height.
		nameView.setSingleLine(true);
		nameView.setTextSize(25.0F * ActivityLayoutHelper.screenScale
				/ ActivityLayoutHelper.baseScale);
		// The name is centred within the full-width row while the arrow is pinned to the right
		// edge, so the two overlap if the name runs wide.
		nameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		nameView.setLayoutParams(nameParams);

		arrowView = new ImageView(context);
		arrowView.setImageResource(R.drawable.icon_arrow);
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		arrowParams.rightMargin = scale(25);
		arrowView.setLayoutParams(arrowParams);

		nameContainer.addView(nameView);
		nameContainer.addView(arrowView);
		addView(nameContainer);
	}

	public void setUserName(CharSequence text) {
		nameView.setText(text);
	}

	/**
	 * The listener goes on the row container, not on the text, so the whole row is the touch
	 * target.
	 */
	public void setOnNameClickListener(OnClickListener listener) {
		nameContainer.setOnClickListener(listener);
	}

	public void setHeadIamge(Bitmap bitmap) {
		headView.setImageBitmap(bitmap);

	}

	public CircleImageView getImageView() {
		return headView;
	}

	public void setUserTime(CharSequence text) {
		timeView.setText(text);
	}

}
