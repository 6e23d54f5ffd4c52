/*
 * Native registration screen with three LoginFieldItem rows from a RegisterWidget: account,
 * password and mobile. initContent takes them from child indexes 0, 1 and 2. bindListeners gives
 * each row its clear, text and focus listeners, then wires the register button and the title-bar
 * action. submitRegistration checks the rows in that order and stops at the first bad one, which
 * shows its own fail text. If all pass, it passes a LoginInfo to the LoginController that
 * setupTitleBar creates. onRegisterSuccess then either loads course detail for a transfer caller
 * or opens CourseActivity and finishes.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.api.CwareDetailLoader;
import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController;
import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController.LoginCallback;
import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController.LoginInfo;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoginFieldItem;
import com.obdera.chinaacc.mobileClass.phone.app.widget.RegisterWidget;
import com.obdera.frame.util.PhoneUtil;

import java.util.regex.Pattern;

/**
 * 注册页面用户输入界面
 */
public class RegisterActivity extends BaseUIActivity {

	RegisterWidget registerWidget;
	LoginFieldItem accountItem;
	LoginFieldItem passwordItem;
	LoginFieldItem mobileItem;
	LoginInfo registerInfo;
	LoginController accountManager;
	/**
	 * submitRegistration checks this before anything else. While it is true, submission stops with
	 * the duplicate-code message, even when every field would validate.
	 */
	boolean studentCodeExists = false;
	/**
	 * Holds the extra_from_transfer extra, or null when the extra is absent. onRegisterSuccess
	 * compares it against that same string to choose its path.
	 */
	String fromSource;
	/**
	 * 注册成功后的回调
	 */
	private LoginCallback<String> loginCallback =new RegisterResultCallback(this);
	/**
	 * 检查学生代码的回调
	 */
	private LoginCallback<String> registerCallback =new RegisterCheckCallback(this);

	/** 初始化标题栏 */
	@Override
	protected void setupTitleBar() {
		titleBar.showDivider();
		titleBar.setTitle("注册");
		titleBar.setActionText("登录");
		// The controller is created here rather than in initContent, so submitRegistration depends
		// on setupTitleBar having run first. Both callbacks are passed so register results and
		// code checks come back to this activity.
		accountManager = new LoginController(RegisterActivity.this,
				loginCallback, registerCallback);
	}

	/**
	 * 初始化界面参数
	 */
	@Override
	protected void readIntentExtras() {
		Intent intent = getIntent();
		fromSource = intent.getStringExtra("extra_from_transfer");

	}

	/**
	 * 提交注册
	 */
	final void submitRegistration() {
		// The duplicate-code check comes first, so a known duplicate is reported without touching
		// the other rows' messages.
		if (studentCodeExists) {
			accountItem.getFailText().setText("学员代码已经存在");
			return;
		} else if (!validateAccount(accountItem)
				|| !validatePassword(passwordItem) || !validatePhone(mobileItem)) {
			// The || chain short-circuits, so only the first invalid row gets a message. For
			// example, an empty account leaves the password and phone fail texts as they were.
			return;
		} else {
			// Each value is trimmed exactly as the validators trimmed it, so the text sent is the
			// text that passed the checks.
			registerInfo = new LoginInfo();
			registerInfo.account = accountItem.getEditText().getEditableText()
					.toString().trim();
			registerInfo.password = passwordItem.getEditText().getEditableText()
					.toString().trim();
			registerInfo.mobilePhone = mobileItem.getEditText().getEditableText()
					.toString().trim();
			accountManager.register(this, registerInfo, loginCallback);

		}
	}

	/**
	 * 注册成功后
	 */
	final void onRegisterSuccess() {
		// The transfer path loads course detail and sets RESULT_OK but leaves this activity open.
		// The other path opens CourseActivity, sets RESULT_OK and finishes.
		if ("extra_from_transfer".equals(fromSource)) {
			new CwareDetailLoader(this).load();
			setResult(RESULT_OK);
		} else {
			Intent intent = new Intent(RegisterActivity.this,
					CourseActivity.class);
			startActivity(intent);
			setResult(RESULT_OK);
			finish();
		}

	}

	@Override
	protected void bindListeners() {
		// Every child of the group is cast to LoginFieldItem. The index i passed to the watcher
		// and the focus listener identifies the row: 0 account, 1 password, 2 mobile, as in
		// initContent.
		for (int i = 0; i < registerWidget.getGroup().getChildCount(); i++) {
			LoginFieldItem item = (LoginFieldItem) registerWidget.getGroup()
					.getChildAt(i);
			item.getDelView().setOnClickListener(
					new RegisterClearListener(this, item));

			item.getEditText().addTextChangedListener(
					new RegisterTextWatcher(this, item, i));

			item.getEditText().setOnFocusChangeListener(
					new RegisterFocusListener(this, i, item));

		}
		registerWidget.setRegisterClickListener(new RegisterButtonListener(
				this));
		titleBar.setActionClickListener(new RegisterBackListener(this));
	}

	/** 验证密码 */
	boolean validatePassword(LoginFieldItem item) {
		String password = item.getEditText().getEditableText()
				.toString().trim();
		if (TextUtils.isEmpty(password)) {
			item.getFailText().setText("请输入密码");
			return false;
		} else if (password.length() < 6 || password.length() > 15) {
			item.getFailText().setText("密码不符合规范");
			return false;
		}
		// Clearing the fail text on success removes any message left from an earlier failed
		// attempt.
		item.getFailText().setText("");
		return true;
	}

	/** 验证学号格式 */
	public boolean isValidAccountFormat(final String account) {
		// The anchored pattern allows only 4 to 20 ASCII letters, digits or underscores. "ab_1"
		// matches, but "abc" (3 characters) and "ab-cd" do not. The pattern is compiled again on
		// every call.
		return Pattern.compile("^[0-9a-zA-Z_]{4,20}$").matcher(account)
				.matches();
	}

	/** 验证学号 */
	boolean validateAccount(LoginFieldItem item) {
		String account = item.getEditText().getEditableText()
				.toString().trim();
		if (TextUtils.isEmpty(account)) {
			item.getFailText().setText("请输入学员代码");
			return false;
		} else if (!isValidAccountFormat(account)) {

			item.getFailText().setText("学员代码不符合规范");
			return false;
		}

		item.getFailText().setText("");

		return true;

	}

	/**
	 * 注册页内校验手机号码
	 */
	final boolean validatePhone(LoginFieldItem item) {
		String phone = item.getEditText().getEditableText()
				.toString().trim();
		if (TextUtils.isEmpty(phone)) {
			item.getFailText().setText("请输入手机号码");
			return false;
		} else if (!PhoneUtil.isMobileNumber(phone)) {
			item.getFailText().setText("手机号码格式错误");
			return false;
		}

		item.getFailText().setText("");

		return true;

	}

	/**
	 * 检查学员代码是否存在
	 */
	void checkAccountExists(String account) {
		// Only the account is filled in. The result comes back through the callback passed to
		// validateStudentCode, not as a return value.
		LoginInfo info = new LoginInfo();
		info.account = account;
		LoginController.validateStudentCode(this, info, loginCallback);
	}

	@Override
	protected void initContent() {
		barColor = Color.parseColor("#F3F3F3");
		// 初始化布局
		registerWidget = new RegisterWidget(RegisterActivity.this);
		accountItem = (LoginFieldItem) registerWidget.getGroup().getChildAt(0);
		passwordItem = (LoginFieldItem) registerWidget.getGroup().getChildAt(1);
		// 设置输入文本样式为密码文字
		passwordItem.getEditText().setInputType(
				InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
		mobileItem = (LoginFieldItem) registerWidget.getGroup().getChildAt(2);
		// 设置内容
		addBarToContentView(registerWidget);

	}
}
