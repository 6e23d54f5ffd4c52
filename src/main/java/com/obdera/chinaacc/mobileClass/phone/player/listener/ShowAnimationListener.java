/*
 * Makes a view visible only once its animation ends; the start and repeat callbacks do nothing, so
 * the view keeps its earlier visibility while the animation runs.
 */
package com.obdera.chinaacc.mobileClass.phone.player.listener;

import android.view.View;
import android.view.animation.Animation;

/**
 * 播放器界面菜单显示动画监听器
 * 
 */
public class ShowAnimationListener implements Animation.AnimationListener {
	private View target;

	/**
	 * 初始化
	 * 
	 * @param target
	 */
	public ShowAnimationListener(View target) {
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
		target.setVisibility(View.VISIBLE);
	}
}
