package com.obdera.chinaacc.mobileClass.phone.app.widget;

import com.obdera.chinaacc.mobileClass.phone.app.api.PlaySettings;

class SelectItemCallback implements SelectListLayout.OnItemSelectedListener
{
    final SettingPlayLayout layout;
    final int type;
    final SettingItemView item;
    final ItemSelectDialog dialog;
    
    SelectItemCallback(SettingPlayLayout settingPlayLayout, int i, SettingItemView settingItemView, ItemSelectDialog itemSelectDialog)
    {
        layout = settingPlayLayout;
        type = i;
        item = settingItemView;
        dialog = itemSelectDialog;
    }

    @Override
    public void onItemSelected(CommonItem commonItem)
    {
        Object obj = commonItem.getTag();
        // The cancel row carries no tag, so choosing it only closes the dialog.
        if (obj != null && obj instanceof SelectListLayout.SelectItem)
        {
            SelectListLayout.SelectItem spu = (SelectListLayout.SelectItem)obj;
            // Type 0 saves a text size and type 1 a background color; other types only update the
            // label.
            if (type == 0)
            {
                // 字号
                PlaySettings.setPaperTextSize(spu.getSize());
            }
            else if (type == 1)
            {
                // 背景
                PlaySettings.setBackgroundColor(spu.getColor());
            }
            item.getRightTextView().setText(spu.getName());
        }
        // The dialog closes after every selection, tagged or not.
        dialog.dismiss();
    }
}
