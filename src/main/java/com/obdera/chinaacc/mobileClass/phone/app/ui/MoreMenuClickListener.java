/*
 * Handles the title bar's action button. In edit mode it leaves edit mode, hides the manage
 * layout, restores the action text and refreshes the list. Otherwise it opens a MenuPopup anchored
 * to the clicked view. The popup is filled from the activity's menuItems through
 * SettingItemAdapter and its taps go to SettingItemClickListener.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.widget.MenuPopup;

class MoreMenuClickListener implements View.OnClickListener {
    MoreMenuClickListener(CourseDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.inEditMode) {
            activity.inEditMode = false;
            activity.manageLayout.setVisibility(View.GONE);
            activity.titleBar.setActionText("操作");
            activity.refreshList();
        } else {
            MenuPopup menu = new MenuPopup(activity.context);
            menu.showAnchored(v);
            MenuPopup.MenuAdapter adapter = new SettingItemAdapter(this,
                    menu, activity.menuItems);
            menu.getListView().setAdapter(adapter);
            menu.getListView().setOnItemClickListener(
                    new SettingItemClickListener(this, menu));
        }
    }

    final CourseDownloadActivity activity;
}
