/*
 * Handles a shake on a BaseActivity. When the network is available, it lazily creates the
 * activity's LogUploader, which shares the activity's handler for results, and starts an upload.
 * Otherwise it shows a toast asking the user to enable the network and shake again.
 */
package com.obdera.frame.activity;

import com.obdera.frame.common.ShakeListener;
import com.obdera.frame.log.LogUploader;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;

class LogUploadCallback implements ShakeListener.OnShakeListener {
    final BaseActivity activity;

    LogUploadCallback(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onShake() {

        if (NetUtil.isNetworkAvailable(activity.activity)) {
            if (activity.logUploader == null)
                activity.logUploader = new LogUploader(activity.activity,
                        activity.handler);
            activity.logUploader.upload();
        } else {
            ToastUtil.show(activity.activity, "请打开网络后，再次摇一摇上传日志");
        }
    }
}
