/*
 * Runnable that sets the SlideView's state field to 2 and shows its cover view. SlideShowStopper
 * reverses both steps.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

class SlideShowStarter implements Runnable
{
    final SlideView slideView;

    SlideShowStarter(SlideView slideView)
    {
        this.slideView = slideView;
    }

    @Override
    public void run()
    {
        slideView.state = 2;
        slideView.coverView.setVisibility(View.VISIBLE);
    }

}
