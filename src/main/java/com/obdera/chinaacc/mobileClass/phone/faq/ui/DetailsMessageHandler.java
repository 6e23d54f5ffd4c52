package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the result of DetailsLoadThread. It is built with the no-arg Handler constructor, so
 * messages run on the thread that created it.
 */
class DetailsMessageHandler extends Handler
{

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        // What 1 means drafts were found. Copies already present are removed before the drafts are
        // appended, so a repeated load does not duplicate them.
        case 1:
            activity.questions.removeAll(activity.draftList);
            activity.questions.addAll(activity.draftList);
            break;
        default:
            break;
        }
        // Runs for every message code, so the adapter is refreshed whether or not drafts were
        // found.
        activity.showAdapter();
        super.handleMessage(message);
    }

    final FaqDetailsActivity activity;

    DetailsMessageHandler(FaqDetailsActivity activity)
    {
        super();
        this.activity = activity;
    }
}
