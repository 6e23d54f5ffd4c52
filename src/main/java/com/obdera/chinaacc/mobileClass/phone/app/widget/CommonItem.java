/*
 * Wraps a fixed-width RelativeLayout row in a horizontally centered, vertically padded
 * LinearLayout and puts a centered label in that row. setContext builds the row and must run
 * before initLabel, which adds the label to the row and then the row to this view. Callers restyle
 * the label through getTextView and set the row's background through the overridden
 * setBackgroundResource.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

public class CommonItem extends BaseLinearLayout {

	protected TextView label;

	protected RelativeLayout layout;

	public RelativeLayout getLayout() {
		return layout;
	}
	
	protected void setContext(Context context) {
		layout = new RelativeLayout(context);
		layout.setBackgroundResource(R.drawable.login_selector);

		// The row is the screen width less two scaled 15 margins; at width 1080 and density 3 it
		// is 1080 - 90 = 990 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ActivityLayoutHelper.screenWidth - scale(15) * 2,
				LayoutParams.WRAP_CONTENT);
		
		setGravity(Gravity.CENTER_HORIZONTAL);
		setPadding(0, scale(5), 0, scale(5));
		layout.setLayoutParams(params);
	}

	public CommonItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
		initLabel(context);
	}

	public CommonItem(Context context) {
		super(context);
		setContext(context);
		initLabel(context);
	}

	/**
	 * Backgrounds go to the inner row, not this wrapper, so the padding around the row stays
	 * uncovered; this works only once setContext has created layout.
	 */
	@Override
	public void setBackgroundResource(int resid) {
		layout.setBackgroundResource(resid);
	}

	private void initLabel(Context context) {
		label = new TextView(context);
		// Default text and white color; the about screen, for one, replaces both.
		label.setText("登录");
		label.setTextColor(Color.WHITE);
		label.setGravity(Gravity.CENTER);
		label.setPadding(0, scale(14), 0, scale(14));
		label.setTextSize(23 * ActivityLayoutHelper.density
				/ ActivityLayoutHelper.scaledDensity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		label.setLayoutParams(params);
		layout.addView(label);
		addView(layout);
	}

	public TextView getTextView() {
		return label;
	}
}
