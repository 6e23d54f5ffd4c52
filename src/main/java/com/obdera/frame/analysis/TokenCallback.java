/*
 * Completes a token upload for TokenUploader. Failures are logged and their message passed on; on
 * success it logs the server's string result and passes it to the optional listener, changing no
 * stored state.
 */
package com.obdera.frame.analysis;

import com.android.volley.VolleyErrorHelper;
import com.obdera.frame.common.UploadListener;
import com.obdera.frame.log.Logger;
import com.obdera.frame.net.RequestTask;
import com.obdera.frame.net.TaskCallback;

class TokenCallback implements TaskCallback {
    final TokenUploader uploader;
    final UploadListener listener;
    final RequestTask request;

    TokenCallback(TokenUploader tokenUploader, UploadListener uploadCallback, RequestTask request) {
        this.uploader = tokenUploader;
        this.listener = uploadCallback;
        this.request = request;
    }

    @Override
    public void onFailure(Throwable arg0) {
        String error = VolleyErrorHelper.getMessage(arg0, uploader.context);
        Logger.error("AToken", "提交Token失败" + error);
        if (listener != null) {
            listener.onFailure(error);
        }
    }

    @Override
    public void onSuccess() {
        // The result is cast to String before it is logged and forwarded.
        String json = (String) request.getResult();
        Logger.info("AToken", "提交token成功：" + json);
        if (listener != null) {
            listener.onSuccess(json);
        }
    }
}
