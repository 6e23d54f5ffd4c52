/*
 * Sends user feedback by filling the params of the shared REQUEST_FEEDBACK request type and
 * starting a RequestTask for it. FeedbackCallback then reports the outcome to the caller's
 * listener.
 */
package com.obdera.frame.analysis;

import android.app.Activity;

import com.obdera.frame.api.RequestType;
import com.obdera.frame.bean.Feedback;
import com.obdera.frame.common.UploadListener;
import com.obdera.frame.net.RequestParams;
import com.obdera.frame.net.RequestTask;
import com.obdera.frame.util.NetUtil;

public class FeedbackUploader {
    // 上下文
    Activity activity;

    public FeedbackUploader(Activity activity) {
        this.activity = activity;
    }

    /**
     * 上传意见反馈
     */
    public void uploadFeedback(Feedback feedback, UploadListener uploadCallback) {
        try {
            // Without a network the call returns silently: the listener gets neither onStart nor a
            // failure.
            if (NetUtil.isNetworkAvailable(activity)) {
                if (uploadCallback != null) {
                    uploadCallback.onStart();
                }
                // With a null feedback, the params on the shared REQUEST_FEEDBACK constant are
                // reset to empty.
                if (feedback != null) {
                    // 设置请求参数
                    RequestType.REQUEST_FEEDBACK.params = new RequestParams.Builder().withFeedback(feedback)
                            .build();
                } else {
                    RequestType.REQUEST_FEEDBACK.params = new RequestParams.Builder().build();
                }
                // params is a field on the shared REQUEST_FEEDBACK value, so it is assigned before
                // the task is created, and each call replaces what an earlier call set.
                RequestTask request = new RequestTask<>(RequestType.REQUEST_FEEDBACK);
                request.setCallback(new FeedbackCallback(this, uploadCallback, request));
                request.start();
            }
        } catch (Exception e) {
            // Any exception here is only printed; the listener is not told, even if onStart was
            // already called.
            e.printStackTrace();
        }
    }

}
