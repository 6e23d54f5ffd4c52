/*
 * Builds the validation form as a vertical stack: a student-code input, then a row with a phone
 * input and a "获取验证码" button, then a row with a code input and a "验证" button. Both constructors
 * call setContext, which fixes that order. In each row, both children are FILL_PARENT with weights
 * 1 and 2, so the negative leftover width is shared by weight, and the input ends up with about
 * two thirds of the row. The getters expose the two rows and the name input; the other inputs and
 * buttons are reached through the rows' children.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

/**
 * 登陆界面的构造器
 * 
 * 
 */
public class ValidateWidget extends BaseLinearLayout {

	// 手机布局行
	LinearLayout phoneRow;
	// 验证码布局行
	LinearLayout codeRow;
	// 姓名文本输入框
	LoginItem nameItem;

	public ValidateWidget(Context context) {
		super(context);
		setContext(context);
	}

	public ValidateWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	/**
	 * 构建界面UI
	 * 
	 * @param context
	 */
	private void setContext(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		// A padding of scale(15) on every side frames the whole form.
		this.setPadding(scale(15), scale(15), scale(15), scale(15));

		createNameRow(context);
		createPhoneRow(context);
		createCodeRow(context);
	}

	private void createPhoneRow(Context context) {
		// 设定手机布局行
		phoneRow = new LinearLayout(context);
		phoneRow.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams phoneRowParam = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		phoneRow.setLayoutParams(phoneRowParam);

		// 设定手机输入文本框
		LayoutParams phoneItemParam = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		// The right margin leaves a gap between the phone input and its button.
		phoneItemParam.rightMargin = scale(15);
		LoginItem phoneItem = new LoginItem(context);
		phoneItem.getEditText().setHint("请输入您登记的手机号");
		phoneItem.setLayoutParams(phoneItemParam);

		// 设定验证码显示文本
		LayoutParams checkPhoneNumParam = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 2);
		// With FILL_PARENT and weight 2, the button takes about one third of the row: for a row of
		// width W, the excess is W - 2W = -W, the button loses 2W/3 and keeps W/3.
		CommonItem checkPhoneItem = new CommonItem(context);
		checkPhoneItem.setPadding(0, 0, 0, 0);
		checkPhoneItem.getTextView().setText("获取验证码");
		// This uses the same scaled size as the settings rows, 20 * scaleFactor / baseFactor.
		float proportion = ((float) 20 * ActivityLayoutHelper.scaleFactor / ActivityLayoutHelper.baseFactor);
		checkPhoneItem.getTextView().setTextSize(proportion);
		checkPhoneItem.getTextView().setPadding(0, scale(20), 0, scale(20));
		checkPhoneItem.setLayoutParams(checkPhoneNumParam);

		// 将手机输入文本框和验证码显示文本加入到手机输入布局行
		phoneRow.addView(phoneItem);
		phoneRow.addView(checkPhoneItem);
		this.addView(phoneRow);
	}

	private void createCodeRow(Context context) {
		// 设定验证码布局行
		codeRow = new LinearLayout(context);
		codeRow.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams codeRowParam = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		codeRow.setLayoutParams(codeRowParam);

		// 设定验证码输入文本框
		LayoutParams codeItemParam = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 1);
		codeItemParam.rightMargin = scale(15);
		LoginItem codeItem = new LoginItem(context);
		codeItem.getEditText().setHint("请输入您收到的验证码");
		codeItem.setLayoutParams(codeItemParam);

		// 设定验证按钮
		LayoutParams checkCodeItemParam = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 2);
		CommonItem checkCodeItem = new CommonItem(context);
		// Only the verify button gets the validate_default_bg background; the phone row's button
		// keeps its default.
		checkCodeItem.setBackgroundResource(R.drawable.validate_default_bg);
		checkCodeItem.setPadding(0, 0, 0, 0);
		checkCodeItem.getTextView().setText("验证");
		float proportion = ((float) 20 * ActivityLayoutHelper.scaleFactor / ActivityLayoutHelper.baseFactor);
		checkCodeItem.getTextView().setTextSize(proportion);
		checkCodeItem.getTextView().setPadding(0, scale(20), 0, scale(20));
		checkCodeItem.setLayoutParams(checkCodeItemParam);

		// 将验证码输入文本框和按钮添到到验证码输入布局行
		codeRow.addView(codeItem);
		codeRow.addView(checkCodeItem);
		this.addView(codeRow);
	}

	private void createNameRow(Context context) {
		// 姓名文本输入框
		nameItem = new LoginItem(context);
		nameItem.getEditText().setHint("请输入您的学员代码");
		// The name input is added directly to the stack, not wrapped in a row, so it is the form's
		// first child.
		this.addView(nameItem);
	}

	/**
	 * The phone input and its button are children 0 and 1 of this row, in the order they were
	 * added.
	 */
	public LinearLayout getPhoneLayout() {
		return phoneRow;
	}

	/**
	 * The code input and the verify button are children 0 and 1 of this row, in the order they
	 * were added.
	 */
	public LinearLayout getCodeLayout() {
		return codeRow;
	}

	public LoginItem getNameItem() {
		return nameItem;
	}
}
