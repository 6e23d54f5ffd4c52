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
        // getWidget() returns the SdcardWidget that super.onCreate just built. Until onCreate
        // runs, widget is null, so getMessage, setMessage and getPositiveButton must not be called
        // before the dialog is first shown.
        widget = getWidget();
        widget.removeViewAt(0);
        widget.hideTitleLine();
        getMessage().setPadding(widget.getIntForScalX(20),
                widget.getIntForScalX(18), widget.getIntForScalX(20),
                widget.getIntForScalX(18));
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
