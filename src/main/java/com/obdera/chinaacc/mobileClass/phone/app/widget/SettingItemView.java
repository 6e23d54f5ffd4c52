/*
 * A generic settings row: a clickable relative layout with a grey label on the left, a value text
 * with an arrow icon on the right, and a thin divider below the label. The constructor sets the
 * left padding and pressed background, then setContext builds the three children in order.
 * Subclasses can override any create method to change one part. Both texts use a size of 20 scaled
 * by ActivityLayoutHelper.scaleFactor over baseFactor.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

/**
 * 设置界面的通用控件
 * 
 */
public class SettingItemView extends BaseRelativeLayout {
	//左边文字 右边文字 分割线的控件
	protected TextView leftText;
	protected TextView rightText;
	protected View divider;

	public SettingItemView(Context context) {
		super(context);
		//左边距
		this.setPadding(scale(25), 0, 0, 0);
		this.setClickable(true);
		//点击时item背景图片
		this.setBackgroundResource(R.drawable.setting_item_selector);
		// setContext is called from the constructor, so overrides of it or of the create methods
		// run before a subclass's own field initialisers.
		setContext(context);
	}

	protected void setContext(Context context) {
		createLeftText(context);
		createRightText(context);
		createDivider(context);
	}
		
	protected void createLeftText(Context context) {
		leftText = new TextView(context);
		leftText.setText("播放设置");
		// The divider's BELOW rule refers to this id, so the two values must stay equal.
		leftText.setId(0x237);
		// For example, when scaleFactor equals baseFactor the size is 20; setTextSize reads the
		// float as sp.
		float proportion = ((float) 20 * ActivityLayoutHelper.scaleFactor / ActivityLayoutHelper.baseFactor);
		leftText.setTextSize(proportion);
		leftText.setTextColor(Color.parseColor("#4d4d4d"));
		
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_LEFT);
		params.addRule(CENTER_VERTICAL);
		// The top and bottom margins of scale(25) give the row its height around the label.
		params.topMargin = scale(25);
		params.bottomMargin = scale(25);
		leftText.setLayoutParams(params);
		this.addView(leftText);
	}

	protected void createRightText(Context context) {
		rightText = new TextView(context);
		float proportion = ((float) 20 * ActivityLayoutHelper.scaleFactor / ActivityLayoutHelper.baseFactor);
		rightText.setTextSize(proportion);
		rightText.setTextColor(Color.parseColor("#4d4d4d"));
		rightText.setCompoundDrawablePadding(scale(10));
		// The arrow drawable sits to the right of the value text with a gap of scale(10).
		rightText.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.icon_arrow), null);

		
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.addRule(CENTER_VERTICAL);
		params.rightMargin = scale(25);
		rightText.setLayoutParams(params);
		this.addView(rightText);
	}

	protected void createDivider(Context context) {
		//分割线
		divider = new View(context);
		divider.setBackgroundColor(Color.parseColor("#DEDEDE"));// DEDEDE
		// The height is 2 raw pixels and is not passed through scale.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 2);
		// The divider is placed below the label rather than pinned to the parent's bottom.
		params.addRule(RelativeLayout.BELOW, 0x237);
		divider.setLayoutParams(params);
		this.addView(divider);
	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE; GONE also frees the divider's space.
	 */
	public void setDividerVisibility(int visibility) {
		this.divider.setVisibility(visibility);
	}

	public void hideDivider() {
		// INVISIBLE hides the line but keeps its 2 px of height.
		this.divider.setVisibility(View.INVISIBLE);
	}

	public void setName(CharSequence name) {
		this.leftText.setText(name);
	}

	/**
	 * 获取左边文字控件
	 * 
	 * @return
	 */
	public TextView getLeftTextView() {
		return this.leftText;
	}

	/**
	 * 获取右边文字控件
	 * 
	 * @return
	 */
	public TextView getRightTextView() {
		return this.rightText;
	}
}
