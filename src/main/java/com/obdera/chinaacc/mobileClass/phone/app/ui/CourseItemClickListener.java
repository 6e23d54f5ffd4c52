/*
 * Handles a tap on an item in a player-page menu popup. The item's position and the popup go to
 * the activity's handleToolMenuItem, reached through the speed-menu listener, and that same popup
 * is then dismissed.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.mobileClass.phone.app.widget.MenuPopup;

class CourseItemClickListener implements AdapterView.OnItemClickListener {
    // 播放器页菜单中Item的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        listener.activity.handleToolMenuItem(position, menu);
        // 调用哪个菜单，点击Item后就关闭哪个菜单
        menu.dismiss();
    }

    CourseItemClickListener(SpeedMenuClickListener speedMenuClickListener,
            MenuPopup menuPopup) {
        listener = speedMenuClickListener;
        menu = menuPopup;
    }

    final SpeedMenuClickListener listener;
    final MenuPopup menu;
}
