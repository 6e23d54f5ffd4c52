/*
 * Click handler that opens the font-size dialog for a settings row.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

class SettingItemClickListener implements View.OnClickListener
{
    final SettingPlayLayout layout;
    final SettingItemView item;
    final int id;
    
    SettingItemClickListener(SettingPlayLayout settingPlayLayout, SettingItemView settingItemView, int id)
    {
        layout = settingPlayLayout;
        item = settingItemView;
        this.id = id;
    }

    @Override
    public void onClick(View view)
    {
        // The id is written onto the row before the dialog opens, so showFontSizeDialog receives a
        // row that already carries this id.
        item.setId(id);
        layout.showFontSizeDialog(item);
    }
}
