/*
 * Counterpart of BitCheckListener for the other choice in SettingPlayLayout's option dialog. It
 * saves the chosen value, puts a new label on the row that opened the dialog, and closes the
 * dialog.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.widget.CompoundButton;

import com.obdera.chinaacc.mobileClass.phone.app.api.PlaySettings;

class ModeCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingPlayLayout layout;
    final SettingPlayLayout.SettingOption option;
    final SettingItemView item;
    final SettingAlertDialog dialog;
    
    ModeCheckListener(SettingPlayLayout settingPlayLayout,
            SettingPlayLayout.SettingOption settingOption,
            SettingItemView settingItemView,
            SettingAlertDialog settingAlertDialog)
    {
        layout = settingPlayLayout;
        option = settingOption;
        item = settingItemView;
        dialog = settingAlertDialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton bt, boolean checked)
    {
        // The mapping is inverted: checked stores 0 and unchecked stores 1. Checking this button
        // therefore writes the opposite value to the one BitCheckListener writes when its button
        // is checked.
        int check = checked ? 0 : 1;
        // With the option enabled it edits the media mode and labels the row 视频; otherwise it
        // edits the chrominance and labels the row 16位.
        if (option.isEnabled())
        {
            item.getRightTextView().setText("视频");
            PlaySettings.setMediaCheck(check);
        }
        else
        {
            item.getRightTextView().setText("16位");
            PlaySettings.setChrominance(check);
        }
        dialog.dismiss();
    }
}
