/*
 * Same panel as the common dialog widget, with a LoginItem password field between the message and
 * the divider. The order of the init calls sets the top-to-bottom order: message, password field,
 * divider, then the button row. The field's EditText is given a hint and masked password input,
 * and its failure text is left-aligned and padded. Callers read the entered text through getItem,
 * attach a cancel handler through cancel, and set the confirm handler on getPositiveButton.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

/**
 * 对话框里面的widget
 *
 */
public class ConfirmWidget extends BaseLinearLayout {

    TextView title;
    LoginItem item;
    TextView cancel;
    TextView ok;

    public ConfirmWidget(Context context) {
        super(context);
        initViews(context);

    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        /** 提示框布局 **/
        initTitle(context);
        initPassword(context);
        initLine(context);
        /** 底部按钮布局 **/
        initBottom(context);
    }

    private void initTitle(Context context) {
        title = new TextView(context);
        title.setText("为保障数据安全,修改密码前请填写原密码");
        title.setGravity(Gravity.CENTER);
        // Uses 18 here rather than the 19 of the common widget, so the message renders slightly
        // smaller.
        title.setTextSize(18 * ActivityLayoutHelper.scaleX / ActivityLayoutHelper.density);
        title.setTextColor(Color.BLACK);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(scale(18), scale(18),
                scale(18), scale(18));
        title.setLayoutParams(layoutParams);
        addView(title);
    }

    private void initPassword(Context context) {
        item = new LoginItem(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // No top margin, so the field sits directly under the title's scaled bottom margin of 18.
        params.setMargins(scale(18), 0, scale(18),
                scale(10));
        item.setLayoutParams(params);
        EditText et = item.getEditText();
        et.setHint("输入原密码");
        // The password variation masks typed characters, and it only takes effect when combined
        // with the text class.
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        TextView tv = item.getFailText();
        // Adjusts the failure text that LoginItem owns so it sits left-aligned with space above
        // it, below the input.
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(0, scale(25), 0, scale(18));
        addView(item);
    }

    private View initLine(Context context) {
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#C8C8C8"));
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(lineParams);
        addView(line);
        return line;
    }

    private void initBottom(Context context) {
        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        cancel = new TextView(context);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(Color.BLACK);
        cancel.setText("取消");
        cancel.setClickable(true);
        cancel.setTextSize(20 * ActivityLayoutHelper.scaleX / ActivityLayoutHelper.density);
        cancel.setPadding(0, scale(18), 0, scale(18));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1);
        cancel.setLayoutParams(layoutParams);
        cancel.setBackgroundResource(R.drawable.dialog_cancel_selector);
        bottomLayout.addView(cancel);


        ok = new TextView(context);
        ok.setGravity(Gravity.CENTER);
        ok.setTextColor(Color.WHITE);
        ok.setText("确定");
        ok.setClickable(true);
        ok.setTextSize(20 * ActivityLayoutHelper.scaleX / ActivityLayoutHelper.density);
        ok.setPadding(0, scale(18), 0, scale(18));
        // Equal weight 1 on both buttons gives each half the row width.
        LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1);
        ok.setLayoutParams(lps);
        ok.setBackgroundResource(R.drawable.dialog_confirm_selector);
        bottomLayout.addView(ok);

        addView(bottomLayout);
    }


    /**
     * Sets only the cancel view's listener, and the confirm listener goes on getPositiveButton.
     */
    public void cancel(OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }

    public TextView getPositiveButton() {
        return ok;
    }


    /**
     * Exposes the LoginItem so callers can read the password from its EditText and drive its
     * failure text.
     */
    public LoginItem getItem() {
        return item;
    }

}
