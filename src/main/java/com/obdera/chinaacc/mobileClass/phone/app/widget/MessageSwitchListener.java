/*
 * Reacts to the two message switches of SettingMessageLayout, chosen by type. Type 0 turns push
 * reception on or off, and type 1 toggles the do-not-disturb period; other types do nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.widget.CompoundButton;

import com.obdera.chinaacc.mobileClass.phone.app.api.PlaySettings;
import com.obdera.frame.jpush.util.JPushManager;

class MessageSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingMessageLayout layout;
    final int type;
    
    MessageSwitchListener(SettingMessageLayout msgLayout, int type)
    {
        layout = msgLayout;
        this.type = type;
    }

    @Override
    public void onCheckedChanged(CompoundButton bt, boolean checked)
    {
        if (type == 0)
        {
            PlaySettings.setReceiveMsg(checked);
            // Turning reception on resumes JPush and then re-applies the tags and the quiet time,
            // taken from the stored do-not-disturb setting. A resumed push therefore picks up the
            // current stored state.
            if (checked)
            {
                JPushManager.getInstance().resumePush(layout.context);
                SettingMessageLayout.setJpushTags();
                SettingMessageLayout.setJpushTime(PlaySettings.isReadDisturbCheck());
            }
            else
            {
                JPushManager.getInstance().stopPush(layout.context);
            }
        }
        else if (type == 1)
        {
            // The flag is saved first and then passed to setJpushTime, the same call made when
            // reception resumes.
            PlaySettings.setReadDisturbCheck(checked);
            SettingMessageLayout.setJpushTime(checked);
        }
    }
}
