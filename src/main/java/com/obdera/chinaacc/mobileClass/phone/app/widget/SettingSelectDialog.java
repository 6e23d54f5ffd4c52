/*
 * Dialog whose content is a SettingSelectWidget created in onCreate; getWidget returns null before
 * the first show, so calls to refreshViews on the widget must come after it.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.os.Bundle;

public class SettingSelectDialog extends BaseDialog {

    SettingSelectWidget widget;

    public SettingSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widget = new SettingSelectWidget(getContext());
        setContentView(widget);
        setDefaultWindow();
    }

    public SettingSelectWidget getWidget() {
        return widget;
    }

}
