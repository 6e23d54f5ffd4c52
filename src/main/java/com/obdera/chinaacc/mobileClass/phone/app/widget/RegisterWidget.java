/*
 * Builds a registration form: a column of three label-and-input rows driven by parallel label and
 * hint arrays, followed by a register button. The button's handler is set through
 * setRegisterClickListener.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class RegisterWidget extends BaseLinearLayout {


	private LinearLayout formGroup;
	
	private CommonItem registerItem;
	
	String[] labels = { "学员代码:", "登录密码:", "手 机 号:" };
	
	/**
	 * hints is read at the same index as labels, so it needs at least as many entries as labels.
	 */
	String[] hints = { "请输入4-20位字符", "请输入6-15位字符", "便于快速找回密码" };
	
	public RegisterWidget(Context context) {
		super(context);
		setContext(context);
	}
	
	public void setRegisterClickListener(View.OnClickListener clickListener) {
		registerItem.setOnClickListener(clickListener);
	}
	
	public RegisterWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}
	
	private void setContext(Context context){
		
		setOrientation(VERTICAL);
		setPadding(0, scale(15), 0, 0);
		setGravity(Gravity.CENTER_HORIZONTAL);
		
		formGroup = new LinearLayout(context);
		formGroup.setOrientation(VERTICAL);
		
		for(int i = 0 ; i < labels.length ; i++){
			LoginFieldItem loginFieldItem = new LoginFieldItem(context);
			// Rows get ids 0, 1 and 2, which match their index in formGroup, for callers that read
			// the fields through getGroup.
			loginFieldItem.setId(i);
			loginFieldItem.getTextView().setText(labels[i]);
			loginFieldItem.getEditText().setHint(hints[i]);
			formGroup.addView(loginFieldItem);
		}
		
		
		addView(formGroup);
		
		createRegisterButton(context);
		
	}

	public LinearLayout getGroup() {
		return formGroup;
	}

	private void createRegisterButton(Context context) {
		registerItem = new CommonItem(context);
		registerItem.getTextView().setText("注册并登录");
		addView(registerItem);
	}
}
