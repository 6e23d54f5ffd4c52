/*
 * Turns the result of a password reset request into an UpdateCallback outcome. The loading dialog
 * is closed first on both the error path and the completion path.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.request.Callback;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestStore;

final class PasswordCallback implements Callback {
    final Context context;
    final UserInfoUpdater.UpdateCallback callback;
    final RequestStore request;

    PasswordCallback(Context context, UserInfoUpdater.UpdateCallback callback, RequestStore request){
        this.context = context;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onError(Throwable err) {
        DialogUtil.dismissLoading(context);
        if(callback != null){
            callback.onError("密码设置失败");
        }
    }

    @Override
    public void onComplete() {
        DialogUtil.dismissLoading(context);
        // A null result, a code other than "1", or a blank message each end in onError. Only code
        // "1" passes the whole VerifyInfo to onSuccess.
        VerifyCodeManager.VerifyInfo info = (VerifyCodeManager.VerifyInfo)request.getData();
        if(callback != null){
            if(info == null){
                callback.onError("密码设置失败");
            } else if("1".equals(info.code)){
                callback.onSuccess(info);
            } else {
                // Blank server text such as "  " trims to empty and falls back to the fixed
                // failure message.
                String err = info.message.trim();
                if(TextUtils.isEmpty(err)){
                    err = "密码设置失败";
                }
                callback.onError(err);
            }
        }
    }
}
