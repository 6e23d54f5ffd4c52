/*
 * Lays out two equal side-by-side tap targets, login and register. Each is a white label with a
 * state-driven icon drawn above it. Callers attach handlers through the two listener setters once
 * construction has built both views.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

public class RegisterStateWidget extends BaseLinearLayout{
	
	TextView loginText;
	
	TextView registerText;

	public RegisterStateWidget(Context context) {
		super(context);
		setContext(context);
	}
	public RegisterStateWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}
	
	private void setContext(Context context){
		
		setOrientation(HORIZONTAL);
		
		createLoginText(context);
		createRegisterText(context);
	}

	private void createLoginText(Context context) {
		loginText = new TextView(context);
		loginText.setTextColor(Color.WHITE);
		loginText.setGravity(Gravity.CENTER);
		// Size is divided by density because setTextSize takes sp. The result is about 25 times
		// scaleRatio in pixels at default font scale.
		loginText.setTextSize(25.0F * ActivityLayoutHelper.scaleRatio / ActivityLayoutHelper.density);
		loginText.setText("登录");
		// The drawable goes in the top slot with intrinsic bounds, so the icon sits above the text
		// with a gap of scale(20).
		loginText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_login_selector), null, null);
		loginText.setCompoundDrawablePadding(scale(20));
		// Width MATCH_PARENT with weight 1 on both labels gives them equal halves of the row.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		params.gravity = Gravity.CENTER;
		loginText.setLayoutParams(params);
		addView(loginText);
	}
	
	private void createRegisterText(Context context) {
		registerText = new TextView(context);
		registerText.setTextColor(Color.WHITE);
		registerText.setGravity(Gravity.CENTER);
		registerText.setTextSize(25.0F * ActivityLayoutHelper.scaleRatio / ActivityLayoutHelper.density);
		registerText.setText("注册");
		registerText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.menu_regsiter_selector), null, null);
		registerText.setCompoundDrawablePadding(scale(20));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		params.gravity = Gravity.CENTER;
		registerText.setLayoutParams(params);
		addView(registerText);
	}
	
	public void setLoginClickListener(View.OnClickListener clickListener){
		loginText.setOnClickListener(clickListener);
	}
	
	public void setRegisterClickListener(View.OnClickListener clickListener){
		registerText.setOnClickListener(clickListener);
	}
	
}
