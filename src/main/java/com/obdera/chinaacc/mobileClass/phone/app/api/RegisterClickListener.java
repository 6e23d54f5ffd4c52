/*
 * Opens RegisterWebActivity from the signed-out menu header. The controller folds the menu before
 * starting it.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.ui.RegisterWebActivity;

class RegisterClickListener implements View.OnClickListener{

	final SlideMenuController controller;

	RegisterClickListener(SlideMenuController controller){
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		controller.openActivity(RegisterWebActivity.class);
	}
}
