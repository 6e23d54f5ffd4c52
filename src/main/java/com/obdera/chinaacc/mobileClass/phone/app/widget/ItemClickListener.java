/*
 * Click handler for a settings row. It opens SettingPlayLayout's option dialog offering 视频 and 音频
 * under the title 请选择模式.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

class ItemClickListener implements View.OnClickListener
{
    final SettingPlayLayout layout;
    final SettingItemView item;
    
    ItemClickListener(SettingPlayLayout settingPlayLayout, SettingItemView settingItemView)
    {
        layout = settingPlayLayout;
        item = settingItemView;
    }

    @Override
    public void onClick(View view)
    {
        // A new SettingOption, bound to this layout as an inner-class instance, is built on every
        // click with its flag set to true.
        layout.showOptionDialog(
                layout.new SettingOption("请选择模式", "视频", "音频", true), item);
    }
}
