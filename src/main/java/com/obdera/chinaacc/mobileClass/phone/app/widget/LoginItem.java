/*
 * Builds one input row: a framed RelativeLayout holding a borderless EditText, with a delete icon
 * at its right edge that starts hidden. A red failure-message line sits below the row. Subclasses
 * can reshape the row through the protected setContext, initContainer and initEditText. Background
 * changes made through setBackgroundResource go to the frame, not to this outer layout.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

public class LoginItem extends BaseLinearLayout {
	protected EditText editText;
	protected RelativeLayout container;
	ImageView delView;
	TextView failText;
	public LoginItem(Context context) {
		super(context);
		setContext(context);
	}

	public LoginItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}
	
	/**
	 * This runs from the constructor. An override in a subclass therefore runs before that
	 * subclass's own field initialisers.
	 */
	protected void setContext(Context context){
		setOrientation(VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		initContainer(context);
		// The container is built first, so the failure text sits under the input frame.
		initFailText(context);
	}

	private void initFailText(Context context) {
		failText=new TextView(context);
		failText.setPadding(scale(25), scale(5), 0, scale(5));
		failText.setTextColor(Color.parseColor("#FC3D3D"));
		// The size is 20 times screenScale/baseScale, the same as the input text.
		failText.setTextSize(20.0F * ActivityLayoutHelper.screenScale / ActivityLayoutHelper.baseScale);
		RelativeLayout.LayoutParams failParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		failText.setLayoutParams(failParams);
		addView(failText);
	}

	protected void initContainer(Context context) {
		container = new RelativeLayout(context);
		RelativeLayout.LayoutParams itemRootParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(itemRootParams);
		// This call is made on the container itself, so it skips the overridden
		// setBackgroundResource below.
		container.setBackgroundResource(R.drawable.loginitem_bg);
		initEditText(context);
		initDelView(context);
		addView(container);
	}

	protected void initEditText(Context context) {
		editText = new EditText(context);
		editText.setHint("请输入学员代码/邮箱/手机");
		editText.setTextSize(20.0F * ActivityLayoutHelper.screenScale
				/ ActivityLayoutHelper.baseScale);
		// The EditText's own background is removed so that only the container's drawable frames
		// the field.
		editText.setBackgroundDrawable(null);
		editText.setHintTextColor(Color.parseColor("#D7D7D7"));
		editText.setTextColor(Color.parseColor("#2D2D2D"));
		editText.setPadding(scale(25), scale(20), scale(25), scale(20));
		RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		editText.setLayoutParams(editParams);
		container.addView(editText);
	}

	private void initDelView(Context context) {
		delView = new ImageView(context);
		// The icon starts hidden and is exposed through getDelView so a caller can show it.
		delView.setVisibility(View.GONE);
		delView.setImageResource(R.drawable.loginitem_del_selector);
		RelativeLayout.LayoutParams delParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		delParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		delParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		delParams.addRule(RelativeLayout.CENTER_VERTICAL);
		delParams.rightMargin = scale(12);
		delView.setLayoutParams(delParams);
		// The delete icon is added after the EditText, so it draws on top of the field's right
		// end.
		container.addView(delView);
	}
	
	/**
	 * Redirects to the container, so calling it before initContainer has run would hit a null
	 * container.
	 */
	@Override
	public void setBackgroundResource(int resid) {
		container.setBackgroundResource(resid);
	}
	
	public EditText getEditText() {
		return editText;
	}

	public ImageView getDelView() {
		return delView;
	}

	public TextView getFailText() {
		return failText;
	}

}
