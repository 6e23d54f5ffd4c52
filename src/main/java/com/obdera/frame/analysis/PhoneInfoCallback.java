/*
 * Completes a phone info upload for PhoneInfoUploader. On failure it logs the error, using a
 * default text when the message is empty, and passes it to the optional listener. On success it
 * logs the server's string, clears the cached run-time info, removes the cache entry, and then
 * notifies the listener.
 */
package com.obdera.frame.analysis;

import android.text.TextUtils;

import com.android.volley.VolleyErrorHelper;
import com.obdera.frame.common.UploadListener;
import com.obdera.frame.config.Preference;
import com.obdera.frame.config.UploadCache;
import com.obdera.frame.log.Logger;
import com.obdera.frame.net.RequestTask;
import com.obdera.frame.net.TaskCallback;

class PhoneInfoCallback implements TaskCallback {
    final PhoneInfoUploader uploader;
    final UploadListener listener;
    final RequestTask request;
    /**
     * Key removed from UploadCache on success; PhoneInfoUploader passes the request url here.
     */
    final String phoneInfo;

    PhoneInfoCallback(PhoneInfoUploader phoneInfoUploader,
                      UploadListener uploadCallback, RequestTask request,
                      String info) {
        this.uploader = phoneInfoUploader;
        this.listener = uploadCallback;
        this.request = request;
        this.phoneInfo = info;
    }

    @Override
    public void onFailure(Throwable arg0) {
        String error = VolleyErrorHelper.getMessage(arg0, uploader.context);
        if (TextUtils.isEmpty(error))
            error = "提交手机信息失败：";
        Logger.error("APhoneInfo", error);
        if (listener != null) {
            listener.onFailure(error);
        }
    }

    @Override
    public void onSuccess() {
        // Cleanup runs before the listener is called, so a listener reading preferences already
        // sees the run-time info emptied.
        String json = (String) request.getResult();
        Logger.info("APhoneInfo", "提交手机信息成功：" + json);
        // 置空pref中缓存的运行信息
        Preference.setRunTimeInfo("");
        // 置空缓存
        UploadCache.remove(phoneInfo);
        if (listener != null) {
            listener.onSuccess(json);
        }
    }
}
