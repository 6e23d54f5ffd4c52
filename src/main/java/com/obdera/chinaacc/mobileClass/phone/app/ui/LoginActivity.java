/*
 * Login screen. It reads from its intent why it was opened and shows a kicked-offline dialog when
 * a KICK_LOGOUT message is present. It pre-fills the last account name, and submitLogin checks
 * both fields before passing them to a LoginController built with two callbacks. enterCourseOrHome
 * then loads courseware detail when the screen was opened from a transfer, or else opens
 * CourseActivity. Listener objects receive this activity and call back into its package-private
 * final methods. The static logout clears the stored user and stops related services.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.obdera.analysis.CdeleduAgent;
import com.obdera.chinaacc.mobileClass.phone.app.api.CwareDetailLoader;
import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoginItem;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoginWidget;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.download.down.DownloadService;
import com.obdera.lib.utils.StringUtil;

public class LoginActivity extends BaseUIActivity {
	LoginWidget loginWidget;
	LoginItem accountItem, passwordItem;
	String transferFrom;
	/**
	 * Non-empty only when the intent carried a kick-logout message; it also changes what Back does
	 * in onKeyDown.
	 */
	String kickLogoutMessage = null;
	/**
	 * Text for the kicked dialog; showKickedDialog replaces it with a default message when absent.
	 */
	private String watchDogMessage = null;
	private LoginController.LoginCallback<String> loginCallback = new LoginSuccessListener(this);
	private LoginController.LoginCallback<String> sessionCallback = new LoginResultListener(this);
	LoginController loginPresenter;
	LoginController.LoginInfo loginRequest;

	@Override
	protected void readIntentExtras() {
		transferFrom = getIntent().getStringExtra("extra_from_transfer");
		kickLogoutMessage = getIntent().getStringExtra("KICK_LOGOUT");
		watchDogMessage = getIntent().getStringExtra("WatchDog_message");
		if (!TextUtils.isEmpty(kickLogoutMessage)) {
			showKickedDialog(context);
		}
		// submitLogin sends its request through this controller.
		loginPresenter = new LoginController(this, loginCallback, sessionCallback);
	}

	@Override
	protected void initContentView() {
		barColor = Color.parseColor("#F3F3F3");
		loginWidget = new LoginWidget(this);
		// The widget's group holds the account row at index 0 and the password row at index 1, and
		// both casts depend on that order.
		accountItem = (LoginItem) loginWidget.getGroup().getChildAt(0);
		passwordItem = (LoginItem) loginWidget.getGroup().getChildAt(1);
		addBarToContentView(loginWidget);
		fillSavedAccount();
	}

	private void fillSavedAccount() {
		String lastUsername = AppPreferences.getInstance().getUsername();
		// An empty saved name leaves the account field blank.
		if (!lastUsername.equals("")) {
			accountItem.getEditText().setText(lastUsername);
		}
	}

	@Override
	protected void initTitleBar() {
		titleBar.showDivider();
		titleBar.setTitle("登录");
		titleBar.setActionText("注册");
	}

	@Override
	protected void bindListeners() {
		titleBar.setActionClickListener(new LoginSubmitClickListener(this));
		titleBar.setBackClickListener(new LoginBackClickListener(LoginActivity.this));
		loginWidget.setLoginListener(new LoginHelpClickListener(this));
		loginWidget.setCheck(new LoginCheckboxClickListener(this));
		loginWidget.setProt(new LoginUserProClickListener(this));
		loginWidget.setForgotListener(new LoginValidateClickListener(LoginActivity.this));
		// The group's last child is skipped. Every earlier child is cast to LoginItem and gets
		// clear, text-change and focus listeners.
		for (int i = 0; i < loginWidget.getGroup().getChildCount() - 1; i++) {
			final LoginItem item = (LoginItem) loginWidget.getGroup().getChildAt(i);
			item.getDelView().setOnClickListener(new LoginItemClearClickListener(LoginActivity.this, item));
			item.getEditText().addTextChangedListener(new LoginItemTextWatcher(LoginActivity.this, item));
			item.getEditText().setOnFocusChangeListener(new LoginItemFocusListener(LoginActivity.this, item));
		}
	}

	final void openRegister() {
		Intent intent = new Intent(LoginActivity.this, RegisterWebActivity.class);
		intent.putExtra("FROM_LOGIN", "FROM_LOGIN");
		// The transfer marker and the string array from this screen's intent are passed on
		// unchanged.
		intent.putExtra("extra_from_transfer", getIntent().getStringExtra("extra_from_transfer"));
		intent.putExtra("extra_string_array", getIntent().getStringArrayExtra("extra_string_array"));
		// Any RESULT_OK returned to onActivityResult closes the login screen, whatever the request
		// code.
		startActivityForResult(intent, 0);
	}

	final void submitLogin() {
		String username = accountItem.getEditText().getEditableText().toString().trim();
		String password = passwordItem.getEditText().getEditableText().toString().trim();
		// Only the first empty field gets an error; the password is checked only once an account
		// is entered. Both values are trimmed, so input of only spaces counts as empty.
		if (TextUtils.isEmpty(username)) {
			accountItem.getFailText().setText("请输入学员代码");
		} else if (TextUtils.isEmpty(password)) {
			passwordItem.getFailText().setText("请输入密码");
		} else {
			loginRequest = new LoginController.LoginInfo();
			loginRequest.account = username;
			loginRequest.password = password;
			// The account name is saved before the request is sent, so it is pre-filled next time
			// even if the login fails.
			AppPreferences.getInstance().setUsername(username);
			loginPresenter.login(loginRequest);
		}
	}

	final void enterCourseOrHome() {
		// transferFrom must equal the literal "extra_from_transfer". This branch does not finish
		// the activity.
		if ("extra_from_transfer".equals(transferFrom)) {
			new CwareDetailLoader(this).load();
		} else {
			Intent intent = new Intent(context, CourseActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			finish();
		}
	}

	/**
	 * 顶号提醒下线弹出框
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void showKickedDialog(Context context) {
		AlertDialog.Builder builder;
		// Picks the dialog theme by platform level: the device default dark theme from Ice Cream
		// Sandwich, holo dark from Honeycomb, and the plain builder below that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
			} else {
				builder = new AlertDialog.Builder(context);
			}
		}
		if (StringUtil.isNull(watchDogMessage)) {
			watchDogMessage = "您的账号已在其它终端登录，当前终端即将下线。";
		}
		// Cancelling the dialog and pressing the "重新登录" button go to separate listeners, each
		// holding this activity.
		builder.setCancelable(true).setOnCancelListener(new LoginDialogCancelListener(this))
				.setTitle("下线通知")
				.setMessage(watchDogMessage)
				.setPositiveButton("重新登录", new LoginDialogDismissListener(this))
				.create().show();
	}

	public static void logout(Context context) {
		// The stored user is cleared before the try block, so this always happens. If a later step
		// throws, the exception is printed and the steps after it are skipped.
		AppSettings.clearUser();
		try {
			CdeleduAgent.exitLogin();
			context.stopService(new Intent(context, DownloadService.class));
			// 设置别名为空
			JPushInterface.setAlias(context, "", null);
			((ModelApplication) ModelApplication.getInstance()).releaseAnalysisAgent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the same exit dialog that Back shows while a kick message is set.
	 */
	final void onKickedBack() {
		showExitDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here: with a kick message it shows the exit dialog, and
		// otherwise it finishes the screen. Other keys go to the superclass.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!TextUtils.isEmpty(kickLogoutMessage)) {
				showExitDialog();
			} else {
				LoginActivity.this.finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
