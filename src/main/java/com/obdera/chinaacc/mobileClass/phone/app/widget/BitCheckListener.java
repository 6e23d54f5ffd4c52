/*
 * Handles a check change inside the option dialog that SettingPlayLayout builds. It saves one
 * setting, puts a new label on the row that opened the dialog, and closes the dialog.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.widget.CompoundButton;

import com.obdera.chinaacc.mobileClass.phone.app.api.PlaySettings;

class BitCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingPlayLayout layout;
    final SettingPlayLayout.SettingOption option;
    final SettingItemView item;
    final SettingAlertDialog dialog;
    
    BitCheckListener(SettingPlayLayout settingPlayLayout,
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
        // A checked button stores 1 and an unchecked one stores 0. ModeCheckListener uses the
        // reverse mapping and stores 0 when checked.
        int check = checked ? 1 : 0;
        // The option's enabled flag picks which setting this dialog edits: the media mode,
        // labelled 音频, when true, and the chrominance, labelled 32位, otherwise.
        if (option.isEnabled())
        {
            item.getRightTextView().setText("音频");
            PlaySettings.setMediaCheck(check);
        }
        else
        {
            item.getRightTextView().setText("32位");
            PlaySettings.setChrominance(check);
        }
        // The dialog closes on every change, whichever setting was written.
        dialog.dismiss();
    }
}
