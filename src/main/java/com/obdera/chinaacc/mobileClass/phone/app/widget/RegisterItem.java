/*
 * Extends LoginItem's row with a "学员代码:" label placed to the left of the inherited editText inside
 * the inherited container. initDesc runs after the LoginItem constructor, so container and
 * editText must already exist by then.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

/**
 * 
 * 注册的条目
 * 
 */
public class RegisterItem extends LoginItem {

    public RegisterItem(Context context) {
        super(context);
        initDesc(context);
    }

    TextView desc;
    private static final int ID_DESC = 80890;

    private void initDesc(Context context) {
        desc = new TextView(context);
        desc.setText("学员代码:");
        desc.setId(ID_DESC);
        desc.setTextSize(20 * ActivityLayoutHelper.scaleX / ActivityLayoutHelper.density);
        desc.setTextColor(Color.parseColor("#2D2D2D"));
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.CENTER_VERTICAL);
        descParams.leftMargin = scale(25);
        desc.setLayoutParams(descParams);
        container.addView(desc);
        // The cast requires editText's existing params to be RelativeLayout.LayoutParams, which
        // are then changed in place; RIGHT_OF ID_DESC takes effect only when editText and desc
        // share the same RelativeLayout parent.
        RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
        editParams.addRule(RelativeLayout.RIGHT_OF, ID_DESC);
        editParams.leftMargin = scale(10);
        editText.setPadding(scale(10), scale(20), 0,
                scale(20));
    }

    public TextView getTextView() {
        return desc;
    }
}
