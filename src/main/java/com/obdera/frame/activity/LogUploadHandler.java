/*
 * Turns log upload result messages into toasts on the owning activity: code 104 shows a success
 * text, 105 a failure text inviting another shake, and any other code is ignored. BaseActivity
 * creates it as the handler used by LogUploadCallback's uploader.
 */
package com.obdera.frame.activity;

import android.os.Handler;
import android.os.Message;

import com.obdera.frame.widget.ToastUtil;

class LogUploadHandler extends Handler {
    final BaseActivity activity;

    LogUploadHandler(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 104:
                ToastUtil.show(activity.activity, "日志上传成功");
                break;
            case 105:
                ToastUtil.show(activity.activity, "日志上传失败，请再次摇一摇进行上传");
                break;
            default:
                break;
        }
    }

}
