/*
 * Builds the slide-in and slide-out animations for a player's overlay views and plays them on
 * views handed in later. The constructor creates eight 500 ms TranslateAnimation objects in
 * show/hide pairs: top, right, bottom control, and a wider right slide for a list.
 * registerListener stores the title, tools and control views and attaches show and hide listener
 * objects to each pair. The show and hide methods then start the matching animation on each stored
 * view that is not null. registerListener must be called first, since until then every view field
 * is null and every show or hide call does nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.player.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.obdera.chinaacc.mobileClass.phone.player.listener.HideAnimationListener;
import com.obdera.chinaacc.mobileClass.phone.player.listener.ShowAnimationListener;

public class Animation
{
	private View title;
    private View tools;
	private View control;
    private TranslateAnimation showTop;
    private TranslateAnimation hideTop;
    private TranslateAnimation showRight;
    private TranslateAnimation hideRight;
    private TranslateAnimation showControl;
    private TranslateAnimation hideControl;
    private TranslateAnimation showList;
    private TranslateAnimation hideList;

    /**
     * Milliseconds, as passed to setDuration on every animation built below.
     */
    private static final int DURATION = 500;

    public Animation() 
    {
    	// Arguments are fromX, toX, fromY, toY in pixels relative to the view, so showTop slides
    	// the view down from 80 px above its place to its place.
    	if(showTop == null)
    	{
	        showTop = new TranslateAnimation(0, 0, -80, 0);
	        showTop.setDuration(DURATION);
    	}
    	
    	if(hideTop == null)
    	{
	        hideTop = new TranslateAnimation(0, 0, 0, -80);
	        hideTop.setDuration(DURATION);
    	}
    	
    	if(showRight == null)
    	{
	        // Horizontal pair: showRight enters from 80 px to the right, and hideRight leaves 80
	        // px to the right.
	        showRight = new TranslateAnimation(80, 0, 0, 0);
	        showRight.setDuration(DURATION);
    	}
    	
    	if(hideRight == null)
    	{
	        hideRight = new TranslateAnimation(0, 80, 0, 0);
	        hideRight.setDuration(DURATION);
    	}
    	
    	if(showControl == null)
    	{
	        // Vertical pair for the control bar: it enters from 80 px below and leaves 80 px
	        // downward.
	        showControl = new TranslateAnimation(0, 0, 80, 0);
	        showControl.setDuration(DURATION);
    	}
    	
    	if(hideControl == null)
    	{
	        hideControl = new TranslateAnimation(0, 0, 0, 80);
	        hideControl.setDuration(DURATION);
    	}
    	
    	if(showList == null)
    	{
	        // Same direction as the right pair but with a 300 px offset, for a wider panel on the
	        // same tools view.
	        showList = new TranslateAnimation(300, 0, 0, 0);
	        showList.setDuration(DURATION);
    	}
    	
    	if(hideList == null)
    	{
	        hideList = new TranslateAnimation(0, 300, 0, 0);
	        hideList.setDuration(DURATION);
    	}
    }
    
    /**
     * Replaces all three stored views, null ones included, so a later call can detach a view from
     * show and hide. Listeners are set only for non-null views, and each animation gets a new
     * listener object bound to its own view.
     */
    public void registerListener(View _title, View _tools, View _control)
    {
    	title = _title;
    	tools = _tools;
    	control = _control;
        
        if(title != null)
        {
        	hideTop.setAnimationListener(new HideAnimationListener(title));
        	showTop.setAnimationListener(new ShowAnimationListener(title));
        }
      
        if(tools != null)
        {
	        // The tools view gets listeners on both the 80 px pair and the 300 px list pair,
	        // because showTools/hideTools and showList/hideList all animate that one view.
	        hideRight.setAnimationListener(new HideAnimationListener(tools));
	        showRight.setAnimationListener(new ShowAnimationListener(tools));
	        
	        hideList.setAnimationListener(new HideAnimationListener(tools));
	        showList.setAnimationListener(new ShowAnimationListener(tools));
        }
        
        if (control != null)
        {
        	hideControl.setAnimationListener(new HideAnimationListener(control));
        	showControl.setAnimationListener(new ShowAnimationListener(control));
        }
    }
    
    /**
     * Starts the three entry animations at the same moment, each on its own view, and skips any
     * view left null by registerListener.
     */
    public void show()
    {
    	if(control != null)
    		control.startAnimation(showControl);
        if(title != null)
        	title.startAnimation(showTop);
        if(tools != null)
        	tools.startAnimation(showRight);
    }
    
    /**
     * Mirror of show(), using the three exit animations.
     */
    public void hide()
    {
    	if(control != null)
    		control.startAnimation(hideControl);
        if(title != null)
        	title.startAnimation(hideTop);
        if(tools != null)
        	tools.startAnimation(hideRight);
    }
    
    public void showTools()
    {
    	if(tools != null)
    		tools.startAnimation(showRight);
    }
    
    public void hideTools()
    {
    	if(tools != null)
    		tools.startAnimation(hideRight);
    }
    
    /**
     * Uses the same tools view as showTools but slides it in from 300 px instead of 80 px.
     */
    public void showList()
    {
    	if(tools != null)
    		tools.startAnimation(showList);
    }
    
    public void hideList()
    {
    	if(tools != null)
    		tools.startAnimation(hideList);
    }
}
