/*
 * A settings row whose right side is a checkbox drawn with settingitem_checkbox_selector.
 * setContext overrides the parent's hook: it builds the inherited left text and divider, then adds
 * the checkbox at a fixed width of scale(80) with a right margin of scale(25).
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.obdera.chinaacc.mobileClass.phone.R;

@SuppressWarnings("deprecation")
public class SettingCheckItemView extends SettingItemView
{
    /**
     * The field has no initializer, so if setContext runs during the superclass constructor, the
     * reference assigned there is not reset afterwards.
     */
    CheckBox checkBox;

    public SettingCheckItemView(Context context)
    {
        super(context);
    }

    @Override
    protected void setContext(Context context)
    {
        createLeftText(context);
        createDivider(context);
        createCheckBox(context);
    }

    private void createCheckBox(Context context)
    {
        checkBox = new CheckBox(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scale(80), LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = scale(25);
        checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.settingitem_checkbox_selector));
        checkBox.setLayoutParams(layoutParams);
        addView(checkBox);
    }

    public CheckBox getCheckBox()
    {
        return checkBox;
    }
}
