/*
 * Saves a playback switch chosen by type: 0 sets the play check flag and 2 sets the video type.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.widget.CompoundButton;

import com.obdera.chinaacc.mobileClass.phone.app.api.PlaySettings;

class PlaySwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingPlayLayout layout;
    final int type;
    
    PlaySwitchListener(SettingPlayLayout settingPlayLayout, int type)
    {
        layout = settingPlayLayout;
        this.type = type;
    }

    @Override
    public void onCheckedChanged(CompoundButton bt, boolean checked)
    {
        if (type == 0)
        {
            PlaySettings.setPlayCheck(checked);
        }
        else if (type == 2)
        {
            // The value is stored as a string: checked gives "0" and unchecked gives "1". Type 1,
            // like any other unlisted type, changes nothing.
            PlaySettings.setPlayVideoType(checked ? "0" : "1");
        }
    }
}
