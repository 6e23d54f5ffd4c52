/*
 * Uploads the device's member ID when preferences say it is needed. It sets the params of the
 * shared REQUEST_MEMBERLEVEL request type and starts a RequestTask whose MemberLevelCallback
 * reports back and clears the flag on success.
 */
package com.obdera.frame.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.frame.api.RequestType;
import com.obdera.frame.common.UploadListener;
import com.obdera.frame.config.Preference;
import com.obdera.frame.log.Logger;
import com.obdera.frame.net.RequestParams;
import com.obdera.frame.net.RequestTask;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.PhoneUtil;

public class MemberLevelUploader {
    Context context;

    public MemberLevelUploader(Context context) {
        this.context = context;
    }

    /**
     * 提交联盟ID
     */
    public void upload() {
        // Variant with no listener.
        uploadMemberLevel(null);
    }

    /**
     * 提交联盟ID
     */
    public void uploadMemberLevel(UploadListener<String> uploadCallback) {
        // 无需上传时直接返回
        if (!Preference.needUploadMemberLevel()) {
            // Three guards run in turn (need flag, member ID, network), and each returns before
            // onStart, so a skipped upload gives the listener no callback at all.
            return;
        }
        // 没有联盟id，不进行上传
        String memberId = PhoneUtil.getMemberId(context);
        // The literal text "null" in any case, such as "NULL", is treated like a missing ID.
        if (TextUtils.isEmpty(memberId) || "null".equalsIgnoreCase(memberId)) {
            Logger.warn("AUpdateAppMemberLevel", "联盟ID为空！");
            return;
        }
        // 没有网络，直接返回
        if (!NetUtil.isNetworkAvailable(context)) {
            return;
        }
        // 设置请求参数
        RequestType.REQUEST_MEMBERLEVEL.params = new RequestParams.Builder()
                .withParam(memberId).build();
        // onStart fires only after the params are set, just before the request is created and
        // started.
        if (uploadCallback != null) {
            uploadCallback.onStart();
        }
        // 发起请求
        RequestTask request = new RequestTask<>(
                RequestType.REQUEST_MEMBERLEVEL);
        request.setCallback(new MemberLevelCallback(this, uploadCallback, request));
        request.start();
    }

}
