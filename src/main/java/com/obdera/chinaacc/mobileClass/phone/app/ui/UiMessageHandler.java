package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.frame.jpush.ui.JPushObserver;

class UiMessageHandler implements Handler.Callback {
    UiMessageHandler(BaseUIActivity baseUIActivity) {
        this.activity = baseUIActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        // Only MSG_CHANGED is acted on, but every message counts as handled because true is
        // returned.
        case JPushObserver.MSG_CHANGED:
            activity.updateUnreadCount();
            break;
        default:
            break;
        }
        return true;
    }

    final BaseUIActivity activity;
}
