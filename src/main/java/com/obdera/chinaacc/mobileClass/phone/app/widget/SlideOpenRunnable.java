/*
 * Runnable that calls open on the given SlideView, so that call can be posted or scheduled as a
 * task.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

class SlideOpenRunnable implements Runnable
{
    final SlideView slideView;
    
    SlideOpenRunnable(SlideView slideView)
    {
        this.slideView = slideView;
    }

    @Override
    public void run()
    {
        slideView.open();
    }
    
}
