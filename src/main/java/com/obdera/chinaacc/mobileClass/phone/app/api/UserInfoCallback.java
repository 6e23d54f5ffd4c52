/*
 * Maps the result of a profile or password update request onto an UpdateCallback, dismissing the
 * loading dialog before any outcome.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.app.request.Callback;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestStore;

final class UserInfoCallback implements Callback {
    final Context context;
    final UserInfoUpdater.UpdateCallback callback;
    final RequestStore request;
    UserInfoCallback(Context context, UserInfoUpdater.UpdateCallback callback, RequestStore request){
        this.context = context;
        this.callback = callback;
        this.request = request;
    }
    @Override
    public void onError(Throwable err) {
        DialogUtil.dismissLoading(context);
        if(callback != null){
            callback.onError("修改失败");
        }
    }

    @Override
    public void onComplete() {
        DialogUtil.dismissLoading(context);
        // Unlike the reset-password path, success reports the string "1" rather than the
        // VerifyInfo. A failure passes the server message untrimmed, with no fallback text.
        VerifyCodeManager.VerifyInfo info = (VerifyCodeManager.VerifyInfo)request.getData();
        if(callback != null){
            if(info == null){
                callback.onError("修改失败");
            } else if("1".equals(info.code)){
                callback.onSuccess("1");
            } else {
                callback.onError(info.message);
            }
        }
    }
}
