package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 
 * 退出 对话框
 * 
 */
public class ExitDialog extends SdcardDialog {
    SdcardWidget widget;

    public ExitDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSettingWidget() returns the SdcardWidget that super.onCreate just built. Until onCreate
        // runs, widget is null, so getMessage, setMessage and getPositiveButton must not be called
        // before the dialog is first shown.
        widget = getSettingWidget();
        widget.removeViewAt(0);
        widget.hideDivider();
        getMessage().setPadding(widget.scale(20),
                widget.scale(18), widget.scale(20),
                widget.scale(18));
        // The widget was changed after the parent set it as content, so it is set again here.
        setContentView(widget);
    }

    public TextView getMessage() {
        return widget.getMessage();
    }

    public void setMessage(CharSequence text) {
        widget.setMessage(text);
    }

    public TextView getPositiveButton() {
        return widget.getPositiveButton();
    }
}
