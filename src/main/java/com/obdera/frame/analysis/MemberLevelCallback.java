/*
 * Completes a member ID upload. Failures are logged and forwarded to the optional listener. On
 * success it logs the server's string result, clears the largess setting in preferences, and then
 * forwards the result.
 */
package com.obdera.frame.analysis;

import com.android.volley.VolleyErrorHelper;
import com.obdera.frame.common.UploadListener;
import com.obdera.frame.config.Preference;
import com.obdera.frame.log.Logger;
import com.obdera.frame.net.RequestTask;
import com.obdera.frame.net.TaskCallback;

class MemberLevelCallback implements TaskCallback {
    final MemberLevelUploader uploader;
    final UploadListener listener;
    final RequestTask request;

    MemberLevelCallback(MemberLevelUploader memberLevelUploader,
                        UploadListener cb, RequestTask request) {
        this.uploader = memberLevelUploader;
        this.listener = cb;
        this.request = request;
    }

    @Override
    public void onFailure(Throwable arg0) {
        // The error text is forwarded as returned, even when it is empty.
        String error = VolleyErrorHelper.getMessage(arg0, uploader.context);
        Logger.error("AUpdateAppMemberLevel", "提交联盟ID失败：" + error);
        if (listener != null) {
            listener.onFailure(error);
        }
    }

    @Override
    public void onSuccess() {
        // The result is cast to String before it is logged and handed on; the preference is
        // cleared before the listener runs.
        String json = (String) request.getResult();
        Logger.info("AUpdateAppMemberLevel", "提交联盟ID成功：" + json);
        // 提交完联盟id，置空isLargess
        Preference.setLargess(false);
        if (listener != null) {
            listener.onSuccess(json);
        }
    }
}
