/*
 * Runnable that calls close on the given SlideView, so that call can be posted or scheduled as a
 * task.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

class SlideCloseRunnable implements Runnable
{
    final SlideView slideView;
    
    SlideCloseRunnable(SlideView slideView)
    {
        this.slideView = slideView;
    }

    @Override
    public void run()
    {
        slideView.close();
    }
    
}
