/*
 * Shows an empty-state view that stacks a no-data icon above a fixed message, both centered
 * horizontally; getTextDsc exposes the message view so callers can replace the text.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.widget.BaseRelativeLayout;

public class NoFaqContentWidget extends BaseRelativeLayout {

	public TextView getTextDsc() {
		return textDsc;
	}

	private TextView textDsc;
	private ImageView icon;

	// 构造函数
	public NoFaqContentWidget(Context context) {
		super(context);
		setContext(context);
	}

	public NoFaqContentWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	// 设置Context
	private void setContext(Context context) {
		initLayout(context);
		// initIcon must run before initText, because the text's BELOW rule reads icon.getId() and
		// icon stays null until initIcon assigns it.
		initIcon(context);
		initText(context);
	}

	private void initLayout(Context context) {
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
	}

	private void initText(Context context) {
		textDsc = new TextView(context);
		textDsc.setText("本课程暂无答疑内容");
		// Text size 16 is in sp, so it follows the user's font scale.
		textDsc.setTextSize(16);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, icon.getId());
		params.topMargin = scale(25);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textDsc.setLayoutParams(params);
		this.addView(textDsc);
	}

	private void initIcon(Context context) {
		icon = new ImageView(context);
		icon.setImageResource(R.drawable.icon_none_data);
		// RelativeLayout rules refer to siblings by ID; without this fixed ID, getId() returns
		// NO_ID and the text's BELOW rule has no anchor.
		icon.setId(1111);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		icon.setLayoutParams(params);
		this.addView(icon);

	}
}
