/*
 * Extends TitleBar by laying out the title again and inserting a cart icon with a count badge
 * between the title and the action button. It relies on titleView, actionView and their ids, which
 * TitleBar's constructor creates before this class's setContext runs.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

public class ShopTitleBar extends TitleBar {

	RelativeLayout cartLayout;
	TextView numTextView;

	public ShopTitleBar(Context context) {
		super(context);
		setContext(context);
	}

	public ShopTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	/**
	 * Replaces the title's MATCH_PARENT width with WRAP_CONTENT, so the space to its right is left
	 * free for the cart container.
	 */
	private void setContext(Context context) {
		
		LayoutParams thisParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		thisParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		thisParams.addRule(RelativeLayout.CENTER_VERTICAL);
		thisParams.topMargin=scale(15);
		thisParams.bottomMargin=scale(15);
		titleView.setLayoutParams(thisParams);
		RelativeLayout layout = new RelativeLayout(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// These rules find their anchors by the ids TitleBar assigns (89118 for the title and 8918
		// for the action button); the container fills whatever lies between them.
		layoutParams.addRule(RelativeLayout.RIGHT_OF,titleView.getId());
		layoutParams.addRule(RelativeLayout.LEFT_OF,actionView.getId());
		layout.setLayoutParams(layoutParams);
		// cart
		cartLayout = new RelativeLayout(context);
		// The cart icon is a scaled 30-by-30 box centred in that gap.
		LayoutParams cartParams = new LayoutParams(scale(30),scale(30));
		cartParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		cartLayout.setLayoutParams(cartParams);
		cartLayout.setBackgroundResource(R.drawable.selector_cart);

		numTextView = new TextView(context);
		// cart_num
		numTextView.setGravity(Gravity.CENTER);
		numTextView.setTextSize(9);
		numTextView.setPadding(0, 1, 0, 1);
		numTextView.setTextColor(Color.WHITE);
		numTextView.setText("0");
		numTextView.setBackgroundResource(R.drawable.nubmer_point);
		// The badge is a scaled 20-by-20 box pinned to the cart's top-right corner. It starts at
		// "0", and callers change it through getNumTextView.
		LayoutParams bp = new LayoutParams(scale(20), scale(20));
		bp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		numTextView.setLayoutParams(bp);
		numTextView.setClickable(false);
		cartLayout.addView(numTextView);

		layout.addView(cartLayout);
		addView(layout);
	}


	public TextView getNumTextView() {
		return numTextView;
	}

	/**
	 * Returns the cart container rather than the badge, so a click listener set here covers the
	 * whole icon.
	 */
	public View getCartView() {
		return cartLayout;
	}

}
