/*
 * Builds one list row in code, with a black label on the left and a checkbox on the right. A
 * one-pixel divider line sits under the checkbox and stays hidden until showDivider is called. The
 * views are created once in the constructor. Callers reach them through the getters to change the
 * text and to read or set the check state.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class DeviceItemView extends BaseRelativeLayout
{
    TextView textView;
    CheckBox checkBox;
    View divider;
    
    public DeviceItemView(Context context)
    {
        super(context);
        initViews(context);
    }
    
    private void initViews(Context context)
    {
        createTextView(context);
        createCheckBox(context);
        createDivider(context);
    }
    
    private void createTextView(Context context)
    {
        textView = new TextView(context);
        // 视频 is only the starting label; callers replace it through getTextView.
        textView.setText("视频");
        textView.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(scale(15), scale(12), 0, scale(12));
        textView.setLayoutParams(layoutParams);
        addView(textView);
    }
    
    private void createDivider(Context context)
    {
        divider = new View(context);
        // With GONE the divider takes no layout space until showDivider makes it visible.
        divider.setVisibility(View.GONE);
        divider.setBackgroundColor(Color.parseColor("#DEDEDE"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        // 234 is the id that createCheckBox gives the checkbox, so this rule places the divider
        // directly beneath it. If one id changes without the other, the divider loses its anchor.
        layoutParams.addRule(RelativeLayout.BELOW, 234);
        divider.setLayoutParams(layoutParams);
        addView(divider);
    }
    
    /**
     * Only ever makes the divider visible; nothing in this class hides it again.
     */
    public void showDivider()
    {
        divider.setVisibility(View.VISIBLE);
    }
    
    private void createCheckBox(Context context)
    {
        checkBox = new CheckBox(context);
        checkBox.setId(234);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, scale(12), scale(15), scale(12));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        checkBox.setLayoutParams(layoutParams);
        addView(checkBox);
    }

    public TextView getTextView()
    {
        return textView;
    }

    public CheckBox getCheckBox()
    {
        return checkBox;
    }
}
