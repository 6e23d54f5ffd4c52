/*
 * Runnable that resets the SlideView's state field to 0 and hides its cover view with GONE,
 * reversing SlideShowStarter.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

class SlideShowStopper implements Runnable
{
    final SlideView slideView;

    SlideShowStopper(SlideView slideView)
    {
        this.slideView = slideView;
    }

    @Override
    public void run()
    {
        slideView.state = 0;
        slideView.coverView.setVisibility(View.GONE);
    }

}
