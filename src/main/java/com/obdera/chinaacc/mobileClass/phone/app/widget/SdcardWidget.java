package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 
 * 存储卡 控件
 * 
 */
public class SdcardWidget extends SettingAlertWidget {

    TextView message;
    TextView ok;

    public SdcardWidget(Context context) {
        super(context);
        // This runs after the SettingAlertWidget constructor, which must already have created
        // buttonLayout.
        initOK(context);
        setTitle("只识别了一张存储卡");
    }

    @Override
    public void addItems(Context context, List<DeviceItemView> items) {
        // message exists only after addItems runs, so setMessage and getMessage depend on it.
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(Color.BLACK);
        message.setText("是否继续查找其他存储卡");
        message.setPadding(0, scale(35), 0, scale(35));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        message.setLayoutParams(params);
        addView(message);
    }

    private View getLine(Context context) {
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DEDEDE"));
        // This is a 1 px wide, 50-scaled-unit tall vertical divider placed just before the "查找"
        // button in buttonLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1,
                scale(50));
        line.setLayoutParams(params);
        return line;
    }

    private void initOK(Context context) {
        ok = new TextView(context);

        ok = new TextView(context);
        ok.setGravity(Gravity.CENTER);
        ok.setTextColor(Color.parseColor("#238CFF"));
        ok.setText("查找");
        ok.setPadding(0, scale(12), 0, scale(12));

        // Weight 1 lets the button take the width of buttonLayout left over beside the divider.
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        ok.setLayoutParams(okParams);
        // The divider is added before the button, so it sits on the button's leading side.
        buttonLayout.addView(getLine(context));
        buttonLayout.addView(ok);
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
    }

    public TextView getMessage() {
        return message;
    }

    public TextView getPositiveButton() {
        return ok;
    }

}
