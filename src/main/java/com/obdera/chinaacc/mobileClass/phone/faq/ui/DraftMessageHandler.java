/*
 * When message what is 1, appends the loaded questions to the displayed question list on the draft
 * screen's handler thread; every message, whatever its code, then triggers loadData.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.os.Handler;
import android.os.Message;

class DraftMessageHandler extends Handler
{

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
            activity.questionList.addAll(activity.questions);
            break;
        default:
            break;
        }
        activity.loadData();
        super.handleMessage(message);
    }

    final FaqDraftActivity activity;

    DraftMessageHandler(FaqDraftActivity activity)
    {
        super();
        this.activity = activity;
    }
}
