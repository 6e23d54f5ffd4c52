/*
 * Dialog that shows an SdcardWidget whose cancel button dismisses it. The widget is created in
 * onCreate, so getSettingWidget returns null until the dialog has first been shown.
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
public class SdcardDialog extends SettingAlertDialog {
    SdcardWidget widget;

    public SdcardDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widget = new SdcardWidget(getContext());
        setContentView(widget);
        widget.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The covariant return lets callers use SdcardWidget methods without casting.
     */
    @Override
    public SdcardWidget getSettingWidget() {
        return widget;
    }
}
