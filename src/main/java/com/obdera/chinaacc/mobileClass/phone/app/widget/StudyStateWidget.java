/*
 * Builds a blue banner with a "last study record" label, a line of text for the last studied item,
 * and a continue button on the right. The views are placed by fixed ids: the label is 8910 and the
 * button container is 890, and the text is placed below the label and to the left of the
 * container. setContext builds all of them from the constructors, and applyCompactLayout can later
 * hide the label and place the text beside the button on two lines.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

public class StudyStateWidget extends BaseRelativeLayout {

	protected TextView lastTextView,lastRecordView,continueButton;
	 
	protected RelativeLayout continueContainer;
	public StudyStateWidget(Context context) {
		super(context);
		setContext(context);
	}

	public StudyStateWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	private void initLayout(Context context) {
		LayoutParams thisParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setBackgroundColor(Color.parseColor("#2E7FF6"));
		setLayoutParams(thisParams);
	}

	/**
	 * This is protected and called from the constructors. A subclass override therefore runs
	 * before the subclass's own field initialisers. An override must still create views with ids
	 * 8910 and 890, because initLastText's rules refer to them.
	 */
	protected void setContext(Context context) {
		initLayout(context);
		 initContinueButton(context);
		 initRecordLabel(context);
		 initLastText(context); 
	}
	
	protected void initRecordLabel(Context context)
	{
		lastRecordView= new TextView(context);
		lastRecordView.setText("您上次的学习记录:");
		lastRecordView.setId(8910);
		lastRecordView.setTextColor(Color.WHITE);
		// The size is computed in float from left to right, so there is no integer truncation; for
		// example, a screen width of 1080 with a design width of 720 gives 20 × 1080 / 720 = 30.
		lastRecordView.setTextSize(20.0F * ActivityLayoutHelper.screenWidth/ ActivityLayoutHelper.designWidth);
		LayoutParams lastRecordParams = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lastRecordParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lastRecordParams.leftMargin=scale(20);
		lastRecordParams.topMargin=scale(25);
		lastRecordView.setLayoutParams(lastRecordParams);
		addView(lastRecordView);
	}

	protected void initLastText(Context context) {	
		lastTextView = new TextView(context);
		// Placeholder text, replaced through setLastText.
		lastTextView.setText("无效民事行为");		
		lastTextView.setEllipsize(TextUtils.TruncateAt.END);
		lastTextView.setTextColor(Color.WHITE);
		lastTextView.setTextSize(20.0F  * ActivityLayoutHelper.screenWidth/ ActivityLayoutHelper.designWidth);
		RelativeLayout.LayoutParams lastParams = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lastParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Keeping the text left of the container stops it from running under the continue button.
		lastParams.addRule(RelativeLayout.LEFT_OF,890);
		lastParams.addRule(RelativeLayout.BELOW,8910);
		lastParams.leftMargin=scale(20);
		lastParams.topMargin=scale(13);
		lastTextView.setLayoutParams(lastParams);
		addView(lastTextView);
	}
	protected void initContinueButton(Context context) {
		RelativeLayout.LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The scaled 65 top and bottom margins on the container mostly set the banner's height;
		// applyCompactLayout reduces them to 2.
		layoutParams.setMargins(scale(20), scale(65), scale(20), scale(65));
		continueContainer = new RelativeLayout(context);
		continueContainer.setId(890);
		continueContainer.setLayoutParams(layoutParams);
		
		RelativeLayout.LayoutParams continueLayoutParams = new LayoutParams(
				scale(110), LayoutParams.WRAP_CONTENT);
		
		int pad=scale(13);
		continueButton=new TextView(context);		
		continueButton.setGravity(Gravity.CENTER);
		continueButton.setLayoutParams(continueLayoutParams);
		continueButton.setPadding(scale(10), pad, scale(10), pad);
		continueButton
				.setBackgroundResource(R.drawable.course_continuebtn_selector);
		continueButton.setText("继续");
		continueButton.setTextColor(Color.WHITE);
		continueButton.setTextSize(20.0F  * ActivityLayoutHelper.screenWidth/ ActivityLayoutHelper.designWidth);
		continueContainer.addView(continueButton);
		addView(continueContainer);
	}
	
	public void setLastText(CharSequence content)
	{
		lastTextView.setText(content);
	}
	public TextView getTextView()
	{
		return lastTextView;
	}
	public void setContinueListener(View.OnClickListener listener)
	{
		continueButton.setOnClickListener(listener);
	}
	
	/**
	 * Switches to a compact single-row layout. Because the label is hidden with GONE, the text
	 * gets fresh params without the BELOW rule, filling the width left of the container, centred
	 * vertically, and fixed at two lines.
	 */
	public void applyCompactLayout()
	{
		lastRecordView.setVisibility(View.GONE);
		int pd = scale(8);
		setPadding(0, pd, 0, pd);
		// The container's existing params are edited in place, and they take effect on the next
		// layout pass. The setLayoutParams call on lastTextView below requests that pass.
		RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams) continueContainer.getLayoutParams();
		layoutParams.setMargins(0, scale(2), scale(20), scale(2));
	
		RelativeLayout.LayoutParams lastParams = new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lastParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lastParams.addRule(RelativeLayout.CENTER_VERTICAL);
		lastParams.addRule(RelativeLayout.LEFT_OF,890);
		lastParams.leftMargin=scale(20);
		lastParams.rightMargin=scale(13);
		lastTextView.setGravity(Gravity.CENTER_VERTICAL);	
		lastTextView.setLines(2);
		lastTextView.setLayoutParams(lastParams);
		
	}

}
