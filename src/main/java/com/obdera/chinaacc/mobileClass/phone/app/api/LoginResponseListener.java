/*
 * Handles the server's login reply. On code "0" it queues the offline-time request, starts
 * analytics, copies contact fields into LoginInfo, finishes the session and notifies
 * loginCallback, then sends follow-up requests. Other codes map to failure messages, except "-12",
 * which passes the reply to parseDeviceList to open the unbind dialog. When loginCallback is null,
 * only the loading dialog is dismissed.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.ContentValues;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.app.request.ActivityApi;
import com.obdera.chinaacc.mobileClass.phone.app.request.PersonalApi;
import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController.LoginInfo;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ModelApplication;
import com.obdera.chinaacc.mobileClass.phone.app.widget.SettingMessageLayout;
import com.obdera.chinaacc.mobileClass.phone.shop.pay.ExplainRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.analysis.AnalysisAgent;
import com.obdera.frame.log.Logger;
import com.obdera.frame.request.OfflineTimeRequest;

class LoginResponseListener implements Response.Listener<ContentValues> {

	final LoginController owner;
	final LoginInfo loginInfo;

	LoginResponseListener(LoginController loginController, LoginInfo loginInfo) {
		owner = loginController;
		this.loginInfo = loginInfo;
	}

	@Override
	public void onResponse(ContentValues content) {
		DialogUtil.dismissLoading(LoginController.context);
		if (null != owner.loginCallback) {
			if (null != content) {
				Logger.debug("request", content.toString());
				String code = (String) content.get("code");
				if ("0".equals(code)) {// 登录成功
					// Uses the controller's shared offline-time listeners, which write their value
					// to FramePreference on their own schedule.
					OfflineTimeRequest request = new OfflineTimeRequest(LoginController.context,
							owner.offlineTimeErrorListener,
							owner.offlineTimeListener);
					BaseApplication.getInstance().addToRequestQueue(request);
					ModelApplication application = (ModelApplication) LoginController.context
							.getApplicationContext();
					AnalysisAgent agent = application.getAnalysisAgent();
					// 2 * 60 * 1000 = 120000, the same interval as the offline path, but without
					// setLocalLogin.
					agent.setInterval(2 * 60 * 1000L);
					agent.start();
					String mobilePhone = (String) content
							.get("mobilePhone");
					String email = (String) content.get("email");
					// These values can be null if the reply lacked them. LoginRequest fills
					// mobilePhone and email with empty strings only when it could parse the body.
					loginInfo.mobilePhone = mobilePhone;
					loginInfo.email = email;
					loginInfo.imageUrl = (String) content.get("imgurl");
					// finishLogin runs before onSuccess, so the saved uid, sid and stored user are
					// in place when the UI reacts. It also replaces loginInfo.password with its
					// encrypted form.
					LoginController.finishLogin(content, loginInfo,
							LoginController.context);
					owner.loginCallback.onSuccess(code);
					SettingMessageLayout.setJpushTags();
					SettingMessageLayout.setJpushTime(PlaySettings
							.isReadDisturbCheck());
					ActivityApi.requestActivity(PersonalApi
							.buildPersonalUrl(LoginController.context));
					ExplainRequest.requestCourseExplain(LoginController.context);
				} else if ("-4".equals(code) || "-1".equals(code)) {
					// 学员代码或密码错误
					owner.loginCallback.onFailure("用户名或密码错误，请重试");
				} else if ("-5".equals(code)) {
					// 不是学员
					owner.loginCallback.onFailure("学员代码不存在，请检查输入是否正确");
				} else if ("-12".equalsIgnoreCase(code)) {
					// 设备已经超出
					owner.parseDeviceList(content);
				} else if ("-18".equalsIgnoreCase(code)) {
					// 设备已被注销
					owner.loginCallback.onFailure("该设备已经被注销，不能再次使用。");
				} else {
					// Any other code, including a missing one, gives the generic failure message.
					owner.loginCallback.onFailure("登录失败");
				}
			} else {
				owner.loginCallback.onFailure("登录失败");
			}
		}
	}

}
