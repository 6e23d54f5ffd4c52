/*
 * Upload callback for submitting feedback. onStart shows a loading dialog. onFailure closes it and
 * shows a retry toast. onSuccess casts the response to String, closes the dialog, toasts success
 * and closes the feedback activity.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;
import com.obdera.frame.common.UploadListener;
import com.obdera.frame.widget.ToastUtil;

class FeedbackRequestListener implements UploadListener {
    
    final FeedbackActivity activity;
    
    FeedbackRequestListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        // The cast expects a String response, and handleSuccess ignores the response text.
        handleSuccess((String) response);
    }
    
    @Override
    public void onStart() {
        DialogUtil.showLoading(activity.context, "\u6b63\u5728\u63d0\u4ea4...");
    }
    
    @Override
    public void onFailure(String errMsg) {
        // The loading dialog is closed before the toast, so a failure does not leave it blocking
        // the screen.
        DialogUtil.dismissLoading(activity.context);
        ToastUtil.showMessage(activity.getApplicationContext(), "\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
    }
    
    public void handleSuccess(String response) {
        DialogUtil.dismissLoading(activity.context);
        ToastUtil.showMessage(activity.getApplicationContext(), "\u63d0\u4ea4\u6210\u529f");
        // The toasts use the application context, so they are not tied to the activity that finish
        // closes.
        activity.finish();
    }
}
