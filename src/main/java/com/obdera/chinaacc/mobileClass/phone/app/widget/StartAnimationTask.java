/*
 * Runnable that starts the given AnimationDrawable when run, so starting the frame animation can
 * be posted to run later instead of being done at once.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.graphics.drawable.AnimationDrawable;

class StartAnimationTask implements Runnable {
	final NetWorkLayout owner;
	final AnimationDrawable animation;

	StartAnimationTask(NetWorkLayout owner, AnimationDrawable animation) {
		this.owner = owner;
		this.animation = animation;
	}

	@Override
	public void run() {
		animation.start();
	}
}
