/*
 * Builds a vertical feedback form: a tall text box for the message with a single contact field
 * below it. The call order in setContext fixes that vertical order. The two getters give callers
 * the fields so they can read what the user typed. Text sizes follow the screenScale/baseScale
 * ratio from ActivityLayoutHelper.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

public class FeedbackLayout extends BaseLinearLayout {
	EditText contentEdit;
	EditText phoneEdit;

	public FeedbackLayout(Context context) {
		super(context);
		setContext(context);
	}

	public FeedbackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	private void setContext(Context context) {
		setOrientation(VERTICAL);
		// Swapping these two calls would put the contact field above the message box.
		initContentEdit(context);
		initPhoneEdit(context);
	}

	private void initPhoneEdit(Context context) {
		phoneEdit=new EditText(context);
		phoneEdit.setHint("联系方式");
		phoneEdit.setHintTextColor(Color.parseColor("#D7D7D7"));
		phoneEdit.setTextColor(Color.parseColor("#2D2D2D"));
		// The size is 20 times screenScale/baseScale and is passed as a float, so it is read as
		// sp. When the two scales are equal the size stays 20.
		phoneEdit.setTextSize(20.0F * ActivityLayoutHelper.screenScale / ActivityLayoutHelper.baseScale);
		phoneEdit.setBackgroundResource(R.drawable.loginitem_bg);
		phoneEdit.setPadding(scale(20),scale(20),0,scale(20));
		LinearLayout.LayoutParams phoneParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		phoneParams.setMargins(scale(20),0, scale(20), 0);
		phoneEdit.setLayoutParams(phoneParams);
		addView(phoneEdit);
	}

	private void initContentEdit(Context context) {
		contentEdit = new EditText(context);
		// setMaxEms caps the view's width at 80 ems. It does not limit how many characters can be
		// typed.
		contentEdit.setMaxEms(80);
		contentEdit.setHint("在这儿输入您的宝贵意见");
		// Top-left gravity makes typing start in the corner of the tall box instead of centring
		// vertically.
		contentEdit.setGravity(Gravity.LEFT | Gravity.TOP);
		contentEdit.setHintTextColor(Color.parseColor("#D7D7D7"));
		contentEdit.setTextColor(Color.parseColor("#2D2D2D"));
		contentEdit.setTextSize(20.0F * ActivityLayoutHelper.screenScale / ActivityLayoutHelper.baseScale);
		contentEdit.setBackgroundResource(R.drawable.loginitem_bg);
		contentEdit.setPadding(scale(15),scale(15),0, 0);
		// The fixed height of scale(180) gives a multi-line area, while the contact field's height
		// follows its content.
		LinearLayout.LayoutParams editParams= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scale(180));
		editParams.setMargins(scale(20),scale(20),scale(20),scale(20));
		contentEdit.setLayoutParams(editParams);
		addView(contentEdit);
	}

	public EditText getContentEdit() {
		return contentEdit;
	}

	public EditText getPhoneEdit() {
		return phoneEdit;
	}
}
