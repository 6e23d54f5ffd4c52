/*
 * Animation listener that hides its view once the animation ends, leaving it INVISIBLE so it still
 * takes up layout space.
 */
package com.obdera.chinaacc.mobileClass.phone.player.anim;

import android.view.View;
import android.view.animation.Animation;

public class HideAnimationListener implements Animation.AnimationListener {	
	private View view;
	
	public HideAnimationListener(View view) {
		super();
		this.view = view;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {		
	}
	@Override
	public void onAnimationRepeat(Animation animation) {		
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// Drops the finished animation from the view before changing its visibility.
		view.clearAnimation();
		view.setVisibility(View.INVISIBLE);
	}
}
