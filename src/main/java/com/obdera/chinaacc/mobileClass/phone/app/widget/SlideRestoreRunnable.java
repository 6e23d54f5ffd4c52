/*
 * Runnable that calls restore on the given SlideView, so that call can be posted or scheduled as a
 * task.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

class SlideRestoreRunnable implements Runnable
{
    final SlideView slideView;
    
    SlideRestoreRunnable(SlideView slideView)
    {
        this.slideView = slideView;
    }

    @Override
    public void run()
    {
        slideView.restore();
    }
    
}
