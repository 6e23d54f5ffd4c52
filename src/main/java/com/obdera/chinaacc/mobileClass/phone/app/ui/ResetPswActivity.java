/*
 * Change-password screen built on ResetActivity's two new-password fields. onCreate inserts a
 * masked field for the current password at the top of the content layout and loads the stored
 * password for the current token. submitNewPassword checks that field first and stores it in
 * oldPassword, then runs the parent's checks, which end in the overridden requestReset.
 * requestReset refuses a new password equal to the old one and sends the update as Update_Password
 * to updateCallback.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdera.chinaacc.mobileClass.phone.app.api.RequestApi;
import com.obdera.chinaacc.mobileClass.phone.app.api.UserInfoUpdater;
import com.obdera.chinaacc.mobileClass.phone.app.api.UserInfoUpdater.UpdateCallback;
import com.obdera.chinaacc.mobileClass.phone.app.api.UserInfoUpdater.UserInfo;
import com.obdera.chinaacc.mobileClass.phone.app.db.UserDao;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoginItem;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.widget.ToastUtil;

/**
 * 修改登陆密码页面
 */
public class ResetPswActivity extends ResetActivity {
	EditText oldPasswordEdit;
	LoginItem oldPasswordItem2;
	/**
	 * 新密码
	 */
	String newPassword = "";
	/**
	 * 原密码
	 */
	String oldPassword = "";
	/**
	 * 存储的原密码
	 */
	String savedPassword="";

	private UpdateCallback<String> updateCallback =new ResetPswCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout linearLayout = (LinearLayout) ActivityLayoutHelper
				.getContentView(this);
		// The content view's second child is cast to LinearLayout. Inserting at index 0 of it
		// places the current-password field above the inherited fields.
		LinearLayout content = (LinearLayout) linearLayout.getChildAt(1);
		// This may be empty, and then submitNewPassword skips the local comparison with the
		// entered current password.
		savedPassword=UserDao.getPassword(AppSettings.getToken());
		oldPasswordItem2 = new LoginItem(this);
		oldPasswordEdit = oldPasswordItem2.getEditText();
		oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		oldPasswordEdit.setHint("输入原密码");
		content.addView(oldPasswordItem2, 0);
		bindOldPasswordListeners();

	}

	/**
	 * 绑定原密码的监听
	 */
	private void bindOldPasswordListeners() {
		oldPasswordEdit.addTextChangedListener(
				new ResetPswTextWatcher(this));

		oldPasswordItem2.getDelView().setOnClickListener(
				new ResetPswClearListener(this));
	}

	/**
	 * 重置请求
	 */
	@Override
	protected void requestReset(String password) {
		// oldPassword was set in submitNewPassword before the parent's checks ran. For example,
		// current "abc123" with new "abc123" gets the toast and no request.
		if (oldPassword.equals(password)) {
			ToastUtil.show(getApplicationContext(),"新密码不能与旧密码相同");
			return;
		}
		newPassword = password;
		UserInfo info = new UserInfo();
		info.password = oldPassword;
		info.nickName = newPassword;
		UserInfoUpdater.updateUserInfo(this, info, updateCallback,
				RequestApi.RequestType.Update_Password, "正在重置...");

	}
	/**
	 * 提交设置密码
	 */
	@Override
	protected void submitNewPassword() {
		String pas = oldPasswordEdit.getEditableText().toString().trim();
		if (TextUtils.isEmpty(pas)) {
			oldPasswordItem2.getFailText().setText("请输入原密码");
			return;
		} else if(!TextUtils.isEmpty(savedPassword)&&!savedPassword.equals(pas)){
			oldPasswordItem2.getFailText().setText("原密码不正确");
			return;
		}
		// This must be set before super.submitNewPassword, because that path reaches requestReset,
		// which reads oldPassword.
		oldPassword = pas;
		super.submitNewPassword();
	}
}
