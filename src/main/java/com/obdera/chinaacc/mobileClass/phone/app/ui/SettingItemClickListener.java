/*
 * Handles taps on menu rows. For a purchased course it passes the row index to onMenuItemSelected
 * and closes the popup. Otherwise it shows the purchase dialog and leaves the popup open.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.mobileClass.phone.app.widget.MenuPopup;

/**
 * 下载设置菜单项点击监听器 - 处理菜单项点击事件的回调
 */
class SettingItemClickListener implements AdapterView.OnItemClickListener {

    SettingItemClickListener(MoreMenuClickListener listener, MenuPopup popup) {
        this.parent = listener;
        this.popupMenu = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (parent.activity.isPurchased) {
            parent.activity.onMenuItemSelected(i);
            popupMenu.dismiss();
        } else {
            parent.activity.showPurchaseDialog("该内容为付费课程，暂不提供免费试听。您是否购买该课程？", "下载功能仅供购买该课程的学员使用");
        }
    }

    final MoreMenuClickListener parent;
    final MenuPopup popupMenu;
}
