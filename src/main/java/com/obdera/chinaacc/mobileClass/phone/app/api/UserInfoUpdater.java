/*
 * Sends a user profile or password change. updateUserInfo shows a loading dialog and stores the
 * UserInfo as request data on the type's enum constant. It then loads a RequestStore whose
 * callback reports to the caller's UpdateCallback.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestStore;

import java.io.Serializable;

public abstract class UserInfoUpdater {

	public static void updateUserInfo(Context context, UserInfo info, UpdateCallback callback, RequestApi.RequestType type, String text){
		DialogUtil.showLoading(context, text);
		// Reset_Password gets PasswordCallback, while Update_User_Info and Update_Password share
		// UserInfoCallback. No other type sends a request.
		if(type == RequestApi.RequestType.Reset_Password){
			RequestApi.RequestType.Reset_Password.data = new RequestConfig.Builder()
				.setData(info).build();
			RequestStore<VerifyCodeManager.VerifyInfo> request = new RequestStore<>(RequestApi.RequestType.Reset_Password);
			request.addCallback(new PasswordCallback(context, callback, request));
			request.load();
		} else if(type == RequestApi.RequestType.Update_User_Info || type == RequestApi.RequestType.Update_Password){
			// The config sits on the shared enum constant, so each call replaces whatever the
			// previous call of the same type left there.
			type.data = new RequestConfig.Builder().setData(info).build();
			RequestStore<VerifyCodeManager.VerifyInfo> request = new RequestStore<>(type);
			request.addCallback(new UserInfoCallback(context, callback, request));
			request.load();
		}
	}

	public static class UserInfo implements Serializable {
	    /**
	     * Every field starts as an empty string, not null.
	     */
	    public String userName = "", password = "", newPassword = "", email = "", phone = "", nickName = "";
    }

    public interface UpdateCallback<T> {
        public void onSuccess(T t);

        public void onError(String error);
    }

}
