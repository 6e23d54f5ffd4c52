/*
 * Writes playback preferences from a checkbox, chosen by type. Type 0 stores whether to use the
 * system media player, type 1 stores the RGB display preference, and other types do nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.widget.CompoundButton;

import io.vov.vitamio.utils.CPUUtils;
import com.obdera.chinaacc.mobileClass.phone.app.api.PlaySettings;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;

class PlayCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingPlayLayout layout;
    final int type;
    
    PlayCheckListener(SettingPlayLayout settingPlayLayout, int type)
    {
        layout = settingPlayLayout;
        this.type = type;
    }

    @Override
    public void onCheckedChanged(CompoundButton bt, boolean checked)
    {
        if (type == 0)
        {
            PlaySettings.setUseSysMediaPlayer(checked);
        }
        else if (type == 1)
        {
            // The RGB preference changes only when CPUUtils reports the player as supported;
            // otherwise the check is ignored. The stored value is the inverse of the check, so a
            // checked box saves false.
            if (CPUUtils.isCdelPlayerSupport())
            {
                AppPreferences.getInstance().setUseRgbDisplay(!checked);
            }
        }
    }
}
