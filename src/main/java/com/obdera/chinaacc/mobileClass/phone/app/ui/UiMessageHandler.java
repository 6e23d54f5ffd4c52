package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.os.Handler;
import android.os.Message;

class UiMessageHandler implements Handler.Callback {
    UiMessageHandler(BaseUIActivity baseUIActivity) {
        this.activity = baseUIActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        // Only message 12357001 is acted on, but every message counts as handled because true is
        // returned.
        case 12357001:
            activity.updateUnreadCount();
            break;
        default:
            break;
        }
        return true;
    }

    final BaseUIActivity activity;
}
