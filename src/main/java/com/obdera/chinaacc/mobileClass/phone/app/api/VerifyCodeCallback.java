/*
 * Turns the verify-code request result into a VerifyCallback call. On either path it first closes
 * the loading dialog opened by sendVerifyCode. Then the response code chooses between success and
 * a message the user can read.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import com.obdera.chinaacc.mobileClass.phone.app.request.Callback;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestStore;
import com.obdera.chinaacc.mobileClass.phone.app.api.VerifyCodeManager.VerifyCallback;
import com.obdera.chinaacc.mobileClass.phone.app.api.VerifyCodeManager.VerifyInfo;

/**
 * 
 * 类名：VerifyCodeCallback
 * @描述：验证码回调
 */
class VerifyCodeCallback implements Callback{

	final RequestStore<VerifyInfo> request;
    final VerifyCallback<VerifyInfo> callback;
    final VerifyCodeManager owner;
    
    
    /**
     * The wildcard callback is cast to VerifyInfo because the store's data is a VerifyInfo.
     */
    VerifyCodeCallback(VerifyCodeManager owner,VerifyCallback<?> callback, RequestStore<VerifyInfo> store) {
        this.request = store;
        this.owner = owner;
        this.callback = (VerifyCallback<VerifyInfo>) callback;
    }

	@Override
	public void onError(Throwable e) {
        DialogUtil.dismissLoading(owner.context);
        if (callback != null) {
            callback.onFailure("获取验证码失败!错误码[0]");
        }
	}

	@Override
	public void onComplete() {
	    DialogUtil.dismissLoading(owner.context);
        VerifyInfo verifyInfo = request.getData();
        String msg = "";
        if (callback != null) {
            if (verifyInfo != null) {
                String code = verifyInfo.code;
                // Code "1" succeeds, and "2", "3" and "-11" get fixed texts. Any other code
                // appears in brackets; for example, "7" gives 获取验证码失败!错误码[7].
                if ("1".equals(code)) {
                    callback.onSuccess(verifyInfo);
                } else if ("2".equals(code)) {
                    callback.onFailure("手机号码与注册预留电话不匹配");
                } else if ("3".equals(code)) {
                    callback.onFailure("此用户名不存在");
                } else if ("-11".equals(code)) {
                    callback.onFailure("您已超过今天可获取验证码的次数!");
                } else {
                    msg = String.format("获取验证码失败!错误码[%s]",code); 
                    callback.onFailure(msg);
                }
            } else {
                // Missing parsed data is reported as error code [1], while a failed request uses
                // [0].
                msg = String.format("获取验证码失败!错误码[%s]","1"); 
                callback.onFailure(msg);
            }
        }
	}
}
