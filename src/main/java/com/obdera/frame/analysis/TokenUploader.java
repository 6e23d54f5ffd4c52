/*
 * Sends a token to the server by setting it as the params of the shared REQUEST_TOKEN request type
 * and starting a RequestTask, whose TokenCallback reports back.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.obdera.frame.api.RequestType;
import com.obdera.frame.common.UploadListener;
import com.obdera.frame.net.RequestParams;
import com.obdera.frame.net.RequestTask;
import com.obdera.frame.util.NetUtil;

public class TokenUploader {
    Context context;

    public TokenUploader(Context context) {
        this.context = context;
    }

    /**
     * 提交token
     *
     * @param token
     */
    public void uploadToken(String token) {
        // With no listener, outcomes are only logged by TokenCallback.
        uploadTokenWithCallback(token, null);
    }

    /**
     * 提交token
     *
     * @param token
     */
    public void uploadTokenWithCallback(String token,
                                        UploadListener<String> uploadCallback) {
        // 没有网络，直接返回
        if (!NetUtil.isNetworkAvailable(context)) {
            // Returning here skips onStart, so the listener gets no callback when offline.
            return;
        }
        if (uploadCallback != null) {
            uploadCallback.onStart();
        }
        // 设置请求参数
        RequestType.REQUEST_TOKEN.params = new RequestParams.Builder().withParam(token)
                .build();
        // 发起请求
        RequestTask request = new RequestTask<>(RequestType.REQUEST_TOKEN);
        request.setCallback(new TokenCallback(this, uploadCallback, request));
        request.start();

    }

}
