/*
 * Builds a full-screen confirmation popup from R.layout.popup_exit_player and fills its title and
 * two buttons from the constructor strings. One listener from the caller handles clicks on both
 * buttons, so it must tell them apart by view id (R.id.bt_exit or R.id.bt_cancel). After
 * construction the popup keeps no state of its own; the caller shows and dismisses it.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

public class ExitPlayerPopupWindow extends PopupWindow {
    private Button bt_continue, bt_reconsideration;
    private TextView title;
    private View mMenuView;


    public ExitPlayerPopupWindow(Context context, View.OnClickListener itemsOnClick
            , String titleString, String exitString, String cancelString) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout root's own LayoutParams, so the window size
        // set below decides how far the popup extends.
        mMenuView = inflater.inflate(R.layout.popup_exit_player, null);
        title = (TextView) mMenuView.findViewById(R.id.popup_exit_player_title);
        title.setText(titleString);

        bt_continue = (Button) mMenuView.findViewById(R.id.bt_exit);
        bt_continue.setText(exitString);
        bt_reconsideration = (Button) mMenuView.findViewById(R.id.bt_cancel);
        bt_reconsideration.setText(cancelString);
        // 设置按钮监听
        bt_continue.setOnClickListener(itemsOnClick);
        bt_reconsideration.setOnClickListener(itemsOnClick);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x44000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
}
