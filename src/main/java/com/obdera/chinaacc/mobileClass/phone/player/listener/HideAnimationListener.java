/*
 * Hides a view when its animation finishes; the start and repeat callbacks do nothing, so the view
 * stays visible while the animation runs.
 */
package com.obdera.chinaacc.mobileClass.phone.player.listener;

import android.view.View;
import android.view.animation.Animation;

/**
 * 播放器界面菜单隐藏动画监听器
 * 
 */
public class HideAnimationListener implements Animation.AnimationListener {
	private View target;

	/**
	 * 初始化
	 * 
	 * @param target
	 */
	public HideAnimationListener(View target) {
		this.target = target;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		target.clearAnimation();
		// INVISIBLE, unlike GONE, keeps the view's space in the layout, so the surrounding views
		// do not shift.
		target.setVisibility(View.INVISIBLE);
	}
}
