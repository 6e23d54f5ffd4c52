/*
 * Handles the positive button of the dialog built by DialogUtil.showConfirmDialog. It closes
 * DialogUtil.confirmDialog first and only then calls onConfirm on the listener, if one was given;
 * a null listener just closes the dialog.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil.DialogListener;

/**
 * 
 * 类描述：对话框确定按钮点击监听器
 * @类名：ConfirmClickListener
 */
final class ConfirmClickListener implements View.OnClickListener {
    final Context context;
    final DialogListener listener;

    ConfirmClickListener(Context context, DialogListener listener) {
        this.context = context;
        this.listener = listener;
    }
    
    @Override
    public void onClick(View v) {
        DialogUtil.dismissDialog(context, DialogUtil.confirmDialog);
        if(listener != null){
            listener.onConfirm();
        }
    }
}
