/*
 * Password-reset screen for a user who has already passed verification. initContent reads a
 * VerifyInfo from the EXTRA_INFO extra and stacks two masked LoginItem fields, the new password
 * and its confirmation, in a padded vertical layout. bindListeners wires the title-bar action, an
 * editor-action listener on the confirm field, and text and clear listeners on both fields.
 * submitNewPassword checks the first entry, then that both entries match, and calls requestReset
 * only when a network is available. The result returns to resetCallback, and onResetSuccess shows
 * a toast and posts a delayed ResetPasswordTask.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.app.api.RequestApi;
import com.obdera.chinaacc.mobileClass.phone.app.api.UserInfoUpdater;
import com.obdera.chinaacc.mobileClass.phone.app.api.UserInfoUpdater.UpdateCallback;
import com.obdera.chinaacc.mobileClass.phone.app.api.UserInfoUpdater.UserInfo;
import com.obdera.chinaacc.mobileClass.phone.app.api.VerifyCodeManager.VerifyInfo;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoginItem;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * 重置密码页面
 */
public class ResetActivity extends BaseUIActivity {

	/**
	 * 确认新密码 文本框
	 */
	LoginItem newPasswordItem;
	/** 新密码 文本框 */
	LoginItem oldPasswordItem;
	/**
	 * 请求重置的返回结果
	 */
	private UpdateCallback<VerifyInfo> resetCallback= new ResetActivityListener(this);
	/**
	 * Replaced with a fresh object on every requestReset, so values from an earlier attempt never
	 * carry over.
	 */
	UserInfo passwordInfo = new UserInfo();
	/**
	 * 验证信息
	 */
	VerifyInfo userInfo;

	/**
	 * 输入框的键盘的动作监听
	 */
	private TextView.OnEditorActionListener editorActionListener = new ResetEditorActionListener(this);

	@Override
	protected void setupTitleBar() {
		titleBar.showDivider();
		titleBar.setTitle("设置新密码");
		titleBar.setActionText("确定");
	}

	@Override
	protected void bindListeners() {
		titleBar.setActionClickListener(new ResetButtonListener(this));
		// Only the confirm field gets the editor-action listener. It is also the field that
		// initContent gives IME_ACTION_SEND.
		newPasswordItem.getEditText().setOnEditorActionListener(editorActionListener);

		oldPasswordItem.getEditText().addTextChangedListener(
				new ResetPasswordWatcher(this));

		newPasswordItem.getEditText().addTextChangedListener(
				new ResetConfirmWatcher(this));

		oldPasswordItem.getDelView().setOnClickListener(
				new ResetClearOldListener(this));
		newPasswordItem.getDelView().setOnClickListener(
				new ResetClearNewListener(this));

	}

	/**
	 * 密码界面提交新密码
	 */
	protected void submitNewPassword() {
		String oPsw = oldPasswordItem.getEditText().getEditableText()
				.toString().trim();
		String nPsw = newPasswordItem.getEditText().getEditableText()
				.toString().trim();
		// Only the first entry is checked for emptiness and a length of 6 to 15. The confirm entry
		// just has to equal it exactly after trimming, so "abc123" against "abc124" fails on the
		// confirm row.
		if (TextUtils.isEmpty(oPsw)) {
			oldPasswordItem.getFailText().setText("密码不能为空");
			return;
		} else if (oPsw.length() < 6) {
			oldPasswordItem.getFailText().setText("密码长度不得小于6位");
			return;
		} else if (oPsw.length() > 15) {
			oldPasswordItem.getFailText().setText("密码长度不得大于15位");
			return;
		} else if (!oPsw.equals(nPsw)) {
			newPasswordItem.getFailText().setText("两次密码不一致");
			return;
		}
		// The network check comes after all local checks, so an offline user still sees field
		// errors before the connection toast.
		if (NetUtil.isNetworkAvailable(ResetActivity.this)) {
			requestReset(nPsw);
		} else {
			ToastUtil.show(ResetActivity.this, "请连接网络");
		}
	}

	/**
	 * 请求接口修改密码
	 */
	protected void requestReset(String psw) {
		passwordInfo = new UserInfo();
		// This needs userInfo, which initContent read from the EXTRA_INFO extra. Its uid becomes
		// the userName of the request.
		passwordInfo.userName = userInfo.uid;
		passwordInfo.password = psw;
		passwordInfo.phone = userInfo.verifyCode;
		// The request type is Reset_Password, and 正在重置... is the progress text. The outcome
		// arrives only through resetCallback.
		UserInfoUpdater.updateUserInfo(this, passwordInfo, resetCallback,
				RequestApi.RequestType.Reset_Password, "正在重置...");

	}

	protected void onResetSuccess(String data) {
		ToastUtil.show(activityContext, "密码修改成功,将自动返回登录界面");
		// The toast is shown first. new Handler() binds to the calling thread's looper, and
		// ResetPasswordTask runs with the server data 300 ms later.
		new Handler().postDelayed(new ResetPasswordTask(this,data), 300);
	}

	@Override
	protected void initContent() {

		// This is null when the extra is missing. In that case requestReset cannot read uid.
		userInfo = (VerifyInfo) getIntent().getSerializableExtra("EXTRA_INFO");
		barColor = Color.parseColor("#F3F3F3");

		oldPasswordItem = new LoginItem(this);

		newPasswordItem = new LoginItem(this);

		EditText oet = oldPasswordItem.getEditText();

		EditText net = newPasswordItem.getEditText();

		oet.setHint("新密码");

		net.setHint("请再次输入新密码");

		oet.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		net.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		net.setImeOptions(EditorInfo.IME_ACTION_SEND);

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// Padding is 15 on the sides, 25 on top and 0 on the bottom, each passed through
		// LoginItem.scale.
		int padding15 = oldPasswordItem.scale(15);
		linearLayout.setPadding(padding15, oldPasswordItem.scale(25),
				padding15, 0);

		// The transformation method masks the shown characters on top of the password input type
		// set above.
		oet.setTransformationMethod(PasswordTransformationMethod.getInstance());
		net.setTransformationMethod(PasswordTransformationMethod.getInstance());

		// The first-entry field is added before the confirm field, so their order in the layout
		// matches their roles.
		linearLayout.addView(oldPasswordItem);
		linearLayout.addView(newPasswordItem);

		addBarToContentView(linearLayout);
	}
}
