/*
 * Builds a white RelativeLayout title bar with a back button on the left, an action button on the
 * right, a centred single-line marquee title, and a divider under the title. The views refer to
 * each other by fixed ids: the divider sits below id 89118 (the title), and ShopTitleBar anchors
 * to 89118 and 8918 (the action button). setContext creates every view from the constructors, so
 * subclasses can use these fields as soon as super returns. A global layout listener on the title
 * receives the title's layout params.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

public class TitleBar extends BaseRelativeLayout {
	/**
	 * Package-private so ShopTitleBar can reposition them.
	 */
	TextView titleView, backView, actionView;
	View dividerView;
	public TitleBar(Context context) {
		super(context);
		setContext(context);
	}
	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	private void setContext(Context context) {
		setBackgroundColor(Color.WHITE);	
		initBackButton(context);
		initActionButton(context);
		initTitle(context);
		initDivider(context);
		// Runs last, once backView has been created and added.
		ActivityLayoutHelper.expandTouchArea(backView, 0,0,0,80);
	}
	private void initDivider(Context context)
	{
		dividerView=new View(context);
		dividerView.setBackgroundColor(Color.parseColor("#DEDEDE"));
		// The height is 2 raw pixels, not scaled. The divider starts INVISIBLE rather than GONE,
		// so it already takes its space and showDivider does not change the bar's height.
		LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT,2);
		lineParams.addRule(RelativeLayout.BELOW,89118);
		dividerView.setLayoutParams(lineParams);
		dividerView.setVisibility(View.INVISIBLE);
		addView(dividerView);
	}
	private void initTitle(Context context) {
		titleView = new MarqueeTextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine();
		titleView.setId(89118);
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);				
		// -1 makes the marquee repeat without limit.
		titleView.setMarqueeRepeatLimit(-1);
		titleView.setText("我的课程");
		titleView.setTextColor(Color.BLACK);
		// The size is 23 scaled by screenWidth/designWidth; for example, 1080/720 gives 34.5.
		titleView.setTextSize(23.0F * ActivityLayoutHelper.screenWidth/ ActivityLayoutHelper.designWidth);
		LayoutParams thisParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		thisParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		thisParams.addRule(RelativeLayout.CENTER_VERTICAL);
		ViewTreeObserver vto =titleView.getViewTreeObserver();
		// The listener receives the same params object that gets margins and is set on titleView
		// below, so it sees those values.
		vto.addOnGlobalLayoutListener(new TitleBarLayoutListener(this,thisParams));
		thisParams.topMargin = scale(15);
		thisParams.bottomMargin = scale(15);
		titleView.setLayoutParams(thisParams);
	
		addView(titleView);
	}

	private void initBackButton(Context context) {
		backView = new TextView(context);
		// The back button's id is 898; the action button uses 8918 and the title 89118.
		backView.setId(898);
		backView.setTextColor(Color.parseColor("#2E7EF6"));
		backView.setCompoundDrawablePadding(scale(4));
		backView.setText("返回");
		Drawable d=getResources().getDrawable(R.drawable.title_back_selector);
		backView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		backView.setTextSize(20.0F * ActivityLayoutHelper.screenWidth/ ActivityLayoutHelper.designWidth);
		RelativeLayout.LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.leftMargin= scale(15);
		backView.setLayoutParams(layoutParams);
		addView(backView);
	}
	private void initActionButton(Context context) {	
		actionView = new TextView(context);
		actionView.setText("选课中心");
		actionView.setId(8918);
		// The left padding is a scaled 8 while the other sides are a scaled 4, leaving room before
		// any compound drawable set later.
		actionView.setPadding(scale(8), scale(4), scale(4), scale(4));
		actionView.setCompoundDrawablePadding(scale(4));
		actionView.setTextColor(Color.parseColor("#2E7EF6"));
		actionView.setTextSize(20.0F * ActivityLayoutHelper.screenWidth/ ActivityLayoutHelper.designWidth);
		RelativeLayout.LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.rightMargin=scale(15);

		actionView.setLayoutParams(layoutParams);
		
		addView(actionView);
	}
	/**
	 * The views are created visible, so these calls only matter after a caller has hidden a view.
	 */
	public void showBackButton() {
		backView.setVisibility(View.VISIBLE);
	}
	public void showActionButton() {
		actionView.setVisibility(View.VISIBLE);
	}
	public void showDivider()
	{
		dividerView.setVisibility(View.VISIBLE);
	}
	public void setTitle(CharSequence text) {
		titleView.setText(text);
	}
	public TextView getTitleTextView()
	{
		return titleView;
	}
	public void setActionText(CharSequence text) {
		actionView.setText(text);
	}
	public TextView getActionTextView()
	{
		return actionView;
	}

	/**
	 * set the listener to action text view
	 * 
	 * @param actionClickListener
	 */
	public void setActionClickListener(View.OnClickListener actionClickListener) {
		actionView.setOnClickListener(actionClickListener);
	}
	public void setBackClickListener(View.OnClickListener backClickListener) {
		backView.setOnClickListener(backClickListener);
	}
	/**
	 * Returns the back button view.
	 */
	public TextView getSlideView()
	{
		return backView;
	}
}
