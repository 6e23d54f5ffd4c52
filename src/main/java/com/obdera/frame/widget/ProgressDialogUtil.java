/*
 * Builds an indeterminate spinner ProgressDialog with the given message and returns it unshown;
 * showing and dismissing it are left to the caller.
 */
package com.obdera.frame.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class ProgressDialogUtil {

    /**
     * 创建（不显示）一个带文字的转圈对话框
     */
    public static ProgressDialog create(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        return dialog;
    }
}
