/*
 * Builds a button-like row from an icon followed by a title, with a selector background and scaled
 * padding; the attribute constructor fills both from the CustomButton styleable attributes.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.widget.BaseLinearLayout;

public class CustomButton extends BaseLinearLayout {
    private ImageView iconView;
    private TextView titleView;

    // 构造函数
    public CustomButton(Context context) {
        // With no attributes, the title stays empty and the icon shows no image.
        super(context);
        setContext(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setContext creates titleView and iconView, so it must run before the attributes are
        // applied below; in the other order both would still be null.
        setContext(context);

        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.CustomButton);
        try {
            titleView.setText(array.getString(R.styleable.CustomButton_buttonTitle));
            iconView.setImageResource(array.getResourceId(R.styleable.CustomButton_buttonIcon, 100));
        } finally {
            // Recycling in finally returns the TypedArray even when setting the text or image
            // throws.
            array.recycle();
        }
    }

    private void setContext(Context context) {
        this.setBackgroundResource(R.drawable.faq_askbutton_selector);
        this.setGravity(Gravity.CENTER);
        this.setPadding(scale(35), scale(20), scale(35), scale(20));
        // The icon is added before the title, so it is the first child; its right margin plus the
        // title's left margin put scale(15) twice between them.
        initIcon(context);
        initTitle(context);
    }

    // 初始化标题
    private void initTitle(Context context) {
        titleView = new TextView(context);
        // 0xAA0000FF is ARGB: alpha 0xAA (170 of 255, about 67 percent opaque) over pure blue.
        titleView.setTextColor(0xAA0000FF);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = scale(15);
        titleView.setLayoutParams(params);
        this.addView(titleView);
    }

    // 初始化图标
    private void initIcon(Context context) {
        iconView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = scale(15);
        iconView.setLayoutParams(params);
        this.addView(iconView);
    }

}
