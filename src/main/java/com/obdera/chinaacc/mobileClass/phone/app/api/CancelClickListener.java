/*
 * Handles the cancel button of the dialog built by DialogUtil.showConfirmDialog. It closes the
 * dialog held in DialogUtil.confirmDialog first, so the dialog is already gone when the optional
 * listener's onCancel runs.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil.DialogListener;

/**
 * 
 * 类描述：对话框取消按钮的点击监听器
 * @类名：CancelClickListener
 */
final class CancelClickListener implements View.OnClickListener {
    final Context context;
    final DialogListener listener;

    CancelClickListener(Context context, DialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.dismissDialog(context, DialogUtil.confirmDialog);
        if(listener != null){
            listener.onCancel();
        }
    }
}
