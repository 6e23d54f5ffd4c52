/*
 * Animation listener that makes its view VISIBLE only when the animation ends; start and repeat
 * events do nothing, so the view keeps its earlier visibility while animating.
 */
package com.obdera.chinaacc.mobileClass.phone.player.anim;

import android.view.View;
import android.view.animation.Animation;

public class ShowAnimationListener implements Animation.AnimationListener {
	private View view;
	
	public ShowAnimationListener(View view) {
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
		view.setVisibility(View.VISIBLE);
	}
}
