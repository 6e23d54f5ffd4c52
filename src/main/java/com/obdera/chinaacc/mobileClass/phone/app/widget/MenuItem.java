/*
 * Builds one slide-menu row in a RelativeLayout. An icon sits at the left edge, the title is to
 * its right, and a count badge follows the title, with an arrow at the right edge. Positions are
 * chained through the hard-coded ids 10001 (icon) and 10002 (title), so the children are created
 * in that order. Callers set the title text and icon, and reach the badge through getCountView to
 * change or hide it.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

public class MenuItem extends BaseRelativeLayout {

	private ImageView iconView;
	private ImageView arrowView;
	private TextView titleView;
	private TextView countView;

	public MenuItem(Context context) {
		super(context);
		// Only this constructor applies the pressed-state selector. The attribute-set constructor
		// leaves the background unset.
		setBackgroundResource(R.drawable.slide_menu_item_selector);
		setContext(context);
	}

	private void setContext(Context context) {
		initIcon(context);
		initTitle(context);
		initCount(context);
		initArrow(context);

	}

	private void initCount(Context context) {
		countView = new TextView(context);
		// The badge shows the placeholder "10" until a caller changes it through getCountView.
		countView.setText("10");
		countView.setPadding(scale(8), scale(1), scale(8), scale(1));
		countView.setBackgroundResource(R.drawable.nubmer_point);
		countView.setTextColor(Color.WHITE);
		LayoutParams cpaParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// RIGHT_OF 10002 places the badge directly after the title text, so its position follows
		// the title's length.
		cpaParams.addRule(RelativeLayout.RIGHT_OF, 10002);
		// A top margin, not vertical centring, lifts the badge toward the row's top, beside the
		// upper part of the title.
		cpaParams.topMargin = scale(10);
		cpaParams.leftMargin = scale(2);
		countView.setLayoutParams(cpaParams);
		addView(countView);
	}

	public MenuItem(Context context, AttributeSet attrs) {

		super(context, attrs);
		setContext(context);
	}

	private void initArrow(Context context) {
		arrowView = new ImageView(context);
		LayoutParams arParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		arParams.addRule(ALIGN_PARENT_RIGHT);
		arParams.addRule(CENTER_HORIZONTAL);
		arParams.addRule(CENTER_VERTICAL);
		arParams.rightMargin = scale(25);
		arrowView.setBackgroundResource(R.drawable.icon_arrow);
		arrowView.setLayoutParams(arParams);
		arrowView.setId(10003);
		addView(arrowView);
	}

	private void initTitle(Context context) {
		titleView = new TextView(context);
		titleView.setPadding(0, scale(20), 0, scale(20));
		titleView.setTextColor(getResources().getColorStateList(
				R.color.slide_menu_item_text));
		// The size is 25 times screenScale/baseScale.
		titleView.setTextSize(25.0F * ActivityLayoutHelper.screenScale
				/ ActivityLayoutHelper.baseScale);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// RIGHT_OF 10001 puts the title after the icon, with a scale(20) gap.
		titleParams.addRule(RelativeLayout.RIGHT_OF, 10001);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleParams.leftMargin = scale(20);
		titleView.setLayoutParams(titleParams);
		titleView.setId(10002);
		addView(titleView);
	}

	private void initIcon(Context context) {
		iconView = new ImageView(context);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.leftMargin = scale(15);
		iconView.setId(10001);
		iconView.setLayoutParams(layoutParams);
		addView(iconView);
	}

	public void setContentText(String text) {
		titleView.setText(text);
	}

	/**
	 * The resource is set as the icon's background, not its image, so with wrap-content sizing the
	 * view takes that drawable's size.
	 */
	public void setLeftImageBackground(int resId) {
		iconView.setBackgroundResource(resId);
	}

	public TextView getCountView() {
		return countView;
	}
}
