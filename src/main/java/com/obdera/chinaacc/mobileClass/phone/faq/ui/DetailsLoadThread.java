/*
 * Reads unsubmitted drafts for the details screen off the main thread and reports the result as a
 * message to the activity's handler, which does the UI work; draftList is written here and read
 * once that message arrives.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.os.Message;

import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;

class DetailsLoadThread extends Thread
{

    @Override
    public void run()
    {
        // faqType "1" selects the lookup by videoId; any other value, including null, selects the
        // lookup by questionId.
        if ("1".equals(activity.faqType))
            activity.draftList = activity.draftStore.getUnsubmittedFaqsByVideo(AppSettings.getToken(), activity.videoId);
        else
            activity.draftList = activity.draftStore.getUnsubmittedFaqsByQuestion(AppSettings.getToken(), activity.questionId);
        Message message = new Message();
        // what 1 means at least one draft was found and 2 means none; the store must return a
        // non-null list or size() throws.
        if (activity.draftList.size() > 0)
            message.what = 1;
        else
            message.what = 2;
        activity.handler.sendMessage(message);
    }

    final FaqDetailsActivity activity;

    DetailsLoadThread(FaqDetailsActivity activity)
    {
        super();
        this.activity = activity;
    }
}
