/*
 * Receives the row picked in an ItemSelectDialog. Depending on type, it saves the pick as the font
 * size or the background colour, shows its name on the settings row, and closes the dialog.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import com.obdera.chinaacc.mobileClass.phone.app.api.PlaySettings;

class SelectItemCallback implements SelectListLayout.OnItemSelectedListener
{
    final SettingPlayLayout layout;
    final int type;
    final SettingItemView item;
    final ItemSelectDialog dialog;
    
    SelectItemCallback(SettingPlayLayout settingPlayLayout, int type, SettingItemView settingItemView, ItemSelectDialog itemSelectDialog)
    {
        layout = settingPlayLayout;
        this.type = type;
        item = settingItemView;
        dialog = itemSelectDialog;
    }

    @Override
    public void onItemSelected(CommonItem commonItem)
    {
        Object obj = commonItem.getTag();
        // Only rows tagged with a SelectItem carry a value. The cancel row, and rows built without
        // items, have no tag, so picking them only closes the dialog.
        if (obj != null && obj instanceof SelectListLayout.SelectItem)
        {
            SelectListLayout.SelectItem selected = (SelectListLayout.SelectItem)obj;
            if (type == 0)
            {
                // 字号
                PlaySettings.setPaperTextSize(selected.getSize());
            }
            else if (type == 1)
            {
                // 背景
                PlaySettings.setBackgroundColor(selected.getColor());
            }
            // The row label changes for every tagged pick, even when type is neither 0 nor 1 and
            // nothing is saved.
            item.getRightTextView().setText(selected.getName());
        }
        dialog.dismiss();
    }
}
