/*
 * Dialog that hosts an SdcardSelectWidget, built in onCreate with its cancel button wired to
 * dismiss(). getSettingWidget returns null until the dialog is first shown, so creating items
 * through the widget must wait for onCreate.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 
 * 存储卡选择 对话框
 * 
 */
public class SdcardSelectDialog extends SettingAlertDialog {
    SdcardSelectWidget widget;

    public SdcardSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widget = new SdcardSelectWidget(getContext());
        setContentView(widget);
        widget.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public SdcardSelectWidget getSettingWidget() {
        return widget;
    }
}
