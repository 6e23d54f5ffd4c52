/*
 * Builds the rows of the download settings menu popup. Each row is inflated from
 * download_setting_item once and then reused through a ViewHolder kept in the view's tag. The icon
 * comes from the id field and the title from the text field of the activity's menuItems entry at
 * that position.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.widget.MenuPopup;

import java.util.List;

/**
 * 下载设置菜单项适配器 - 显示菜单项内容
 */
class SettingItemAdapter extends MenuPopup.MenuAdapter {

    SettingItemAdapter(MoreMenuClickListener listener, MenuPopup popup, List items) {
        // This qualified superclass call ties the adapter to the given popup, because MenuAdapter
        // is an inner class of MenuPopup.
        popup.super(items);
        this.menuParent = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseDownloadActivity.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(menuParent.activity.context);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.download_setting_item, null);
            holder = new CourseDownloadActivity.ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.leftImageView);
            holder.title = (TextView) convertView.findViewById(R.id.nameTextView);
            convertView.setTag(holder);
        } else {
            holder = (CourseDownloadActivity.ViewHolder) convertView.getTag();
        }

        // Rows are read from the activity's menuItems, not from the list passed to the
        // constructor. MoreMenuClickListener passes that same list, so the positions line up.
        int iconRes = menuParent.activity.menuItems.get(position).id;
        holder.icon.setImageResource(iconRes);

        String title = menuParent.activity.menuItems.get(position).text;
        holder.title.setText(title);
        return convertView;
    }

    final MoreMenuClickListener menuParent;
}
