/*
 * Handles the registration reply. When the network is still connected, code "0" chains straight
 * into login with the same LoginInfo. Other codes dismiss the loading dialog and report a message
 * to the callback.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController.LoginCallback;
import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController.LoginInfo;
import com.obdera.frame.util.NetUtil;

class RegisterResponseListener implements
		Response.Listener<ContentValues> {
	final LoginController owner;
	final LoginCallback callback;
	final Context context;
	final LoginInfo loginInfo;

	RegisterResponseListener(LoginController loginController,
			LoginCallback callback, Context context, LoginInfo loginInfo) {
		owner = loginController;
		this.callback = callback;
		this.context = context;
		this.loginInfo = loginInfo;
	}

	@Override
	public void onResponse(ContentValues content) {
		// With no callback there is nobody to tell about failures. Only a successful registration
		// with network leads on to login; every other case ends silently.
		if (null == callback) {
			DialogUtil.dismissLoading(context);
			if (null != content && "0".equals(content.get("code"))
					&& NetUtil.isConnected(context)) {
				owner.login(loginInfo);
			}
			return;
		}
		if (null != callback) {
			if (null != content) {
				String code = (String) content.get("code");
				if ("0".equals(code)) {// 注册成功
					// Connectivity is checked again because login would otherwise take the offline
					// path and match against locally saved users.
					if (NetUtil.isConnected(context)) {
						// The registration loading dialog is closed before login, which shows its
						// own.
						DialogUtil.dismissLoading(context);
						owner.login(loginInfo);
					} else {
						DialogUtil.dismissLoading(context);
						callback.onFailure("请连接网络");
					}
				} else if ("-1".equals(code)) {
					// 学员代码或密码错误
					DialogUtil.dismissLoading(context);
					callback.onFailure("学员代码或密码错误，请重试");
				} else if ("-2".equals(code)) {
					// 账号已经被注册
					DialogUtil.dismissLoading(context);
					callback.onFailure("学员代码已存在，请更换学员代码重试");
				} else {
					DialogUtil.dismissLoading(context);
					callback.onFailure("注册失败");
				}
			} else {
				DialogUtil.dismissLoading(context);
				callback.onFailure("注册失败");
			}
		}
	}
}
