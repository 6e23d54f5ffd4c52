/*
 * Relays the outcome of a feedback RequestTask to an optional UploadListener. When no listener was
 * given, nothing happens, not even the error log.
 */
package com.obdera.frame.analysis;

import android.text.TextUtils;

import com.android.volley.VolleyErrorHelper;
import com.obdera.frame.common.UploadListener;
import com.obdera.frame.log.Logger;
import com.obdera.frame.net.RequestTask;
import com.obdera.frame.net.TaskCallback;

class FeedbackCallback implements TaskCallback {
    final FeedbackUploader uploader;
    final UploadListener listener;
    final RequestTask request;

    FeedbackCallback(FeedbackUploader feedbackUploader, UploadListener uploadCallback,
                     RequestTask request) {
        this.uploader = feedbackUploader;
        this.listener = uploadCallback;
        this.request = request;
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (listener != null) {
            // The uploader's activity serves as the context for turning the throwable into a
            // message; an empty message falls back to a default failure text.
            String error = VolleyErrorHelper.getMessage(throwable, uploader.activity);
            if (TextUtils.isEmpty(error))
                error = "提交失败";
            Logger.error("AFeedback", error);
            listener.onFailure(error);
        }
    }

    @Override
    public void onSuccess() {
        if (listener != null) {
            // The result is passed on without a cast, as whatever the request task produced.
            listener.onSuccess(request.getResult());
        }
    }
}
