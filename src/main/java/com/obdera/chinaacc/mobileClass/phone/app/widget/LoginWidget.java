/*
 * Builds a login form. A group holds the account and password rows and then the agreement row.
 * Below the group come the login button and the forgot-password link. setCheck(boolean) keeps the
 * checkbox icon and the login button's colour and clickability in step. The init order matters:
 * initAgreement calls setCheck, which uses the loginButton created by initLogin. Listener setters
 * let callers handle login, checkbox, agreement-text and forgot-password taps.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;
import com.obdera.frame.util.ScreenUtil;

public class LoginWidget extends BaseLinearLayout {
	LinearLayout group;
	CommonItem loginButton;
	TextView forgetView;
	/**
	 * This field only seeds the first setCheck call. setCheck(boolean) never writes it back, so
	 * callers must update it themselves to keep it matching the icon.
	 */
	public boolean checked = true;
	ImageView checkIcon;
	TextView protocolView;
	/**
	 * Index 0 is the hint for the account row and index 1 for the password row, matching the loop
	 * in addInputs.
	 */
	String hints[] = { "请输入学员代码/邮箱/手机", "请输入密码" };

	public LoginWidget(Context context) {
		super(context);
		setContext(context);
	}

	public LoginWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	private void setContext(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		initGroup(context);
		addInputs(context);
		initLogin(context);
		initAgreement(context);
		initForgot(context);
	}

	private void addInputs(Context context) {
		// Creates exactly two rows. Only the second (i == 1) gets password input, which masks the
		// typed characters.
		for (int i = 0; i < 2; i++) {
			LoginItem item = new LoginItem(context);
			item.getEditText().setHint(hints[i]);
			if (i == 1) {
				item.getEditText().setInputType(
						InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			group.addView(item);

		}
		// The group is attached here, before initLogin adds the button. The agreement row is
		// appended to the group later, so it appears under the password row but still above the
		// login button.
		addView(group);
	}

	private void initGroup(Context context) {
		group = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.topMargin = scale(25);
		group.setLayoutParams(params);
		group.setOrientation(VERTICAL);

	}

	private void initAgreement(Context context) {
		LinearLayout row = new LinearLayout(context);
		LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// This margin uses ScreenUtil.toPixels, not scale, and the text padding below is a raw 20
		// pixels.
		rowParams.leftMargin = ScreenUtil.toPixels(13);
		row.setLayoutParams(rowParams);
		row.setOrientation(HORIZONTAL);

		checkIcon = new ImageView(context);
		protocolView = new TextView(context);
		protocolView.setPadding(20, 0, 0, 0);
		protocolView.setText("我已阅读并接受《移动班用户使用协议》");
		protocolView.setTextColor(Color.parseColor("#FA5D30"));
		// The unchecked icon is replaced straight away by setCheck(checked) on the last line of
		// this method.
		checkIcon.setBackgroundResource(R.drawable.exam_icon_uncheckd);
		row.addView(checkIcon);
		row.addView(protocolView);

		group.addView(row);

		// Depends on loginButton already existing. Moving initLogin after initAgreement in
		// setContext would cause a null dereference here.
		setCheck(checked);
	}

	private void initForgot(Context context) {
		forgetView = new TextView(context);
		forgetView.setGravity(Gravity.CENTER);
		forgetView.setText("忘记密码?");
		forgetView.setTextColor(getResources().getColorStateList(
				R.color.login_findpassword_text));
		forgetView.setBackgroundColor(Color.parseColor("#ECECEC"));
		forgetView.setTextSize(23.0F * ActivityLayoutHelper.screenScale
				/ ActivityLayoutHelper.baseScale);
		// setFlags replaces the paint's entire flag set with the underline flag alone.
		forgetView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetView.setPadding(scale(40), scale(20), scale(40), scale(20));
		LayoutParams forgetParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		forgetParams.topMargin = scale(80);
		forgetParams.gravity = Gravity.CENTER;
		forgetView.setLayoutParams(forgetParams);
		addView(forgetView);
	}

	private void initLogin(Context context) {
		loginButton = new CommonItem(context);
		loginButton.setPadding(0, scale(20), 0, 0);
		addView(loginButton);
	}

	/**
	 * True makes the button blue and clickable; false makes it grey and not clickable.
	 * View.setOnClickListener marks a view clickable, so calling setLoginListener after
	 * setCheck(false) makes the button respond again.
	 */
	public void setCheck(boolean checked) {
		if (checked) {
			checkIcon.setBackgroundResource(R.drawable.exam_icon_checked);
			loginButton.getTextView().setBackgroundColor(
					Color.parseColor("#0099ff"));
			loginButton.setClickable(true);
		} else {
			checkIcon.setBackgroundResource(R.drawable.exam_icon_uncheckd);
			loginButton.getTextView().setBackgroundColor(Color.GRAY);
			loginButton.setClickable(false);
		}
	}

	public LinearLayout getGroup() {
		return group;
	}

	public void setLoginListener(OnClickListener listener) {
		loginButton.setOnClickListener(listener);
	}

	/**
	 * This overload only attaches a tap listener to the checkbox icon. It does not change the
	 * checked state.
	 */
	public void setCheck(OnClickListener listener) {
		checkIcon.setOnClickListener(listener);
	}

	/**
	 * Taps on the agreement text go to the listener, separately from taps on the checkbox icon.
	 */
	public void setProt(OnClickListener listener) {
		protocolView.setOnClickListener(listener);
	}

	public void setForgotListener(OnClickListener listener) {
		forgetView.setOnClickListener(listener);
	}
}
