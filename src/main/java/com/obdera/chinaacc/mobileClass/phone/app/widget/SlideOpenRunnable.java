package com.obdera.chinaacc.mobileClass.phone.app.widget;

class SlideOpenRunnable implements Runnable
{
    final SlideView slideView;
    
    SlideOpenRunnable(SlideView hsv)
    {
        slideView = hsv;
    }

    @Override
    public void run()
    {
        // Lets open() be posted or scheduled as a Runnable.
        slideView.open();
    }
    
}
