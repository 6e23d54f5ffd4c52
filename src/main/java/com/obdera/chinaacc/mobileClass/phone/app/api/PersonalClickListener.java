/*
 * Opens PersonalActivity when the signed-in user's name is tapped. The controller's openActivity
 * folds the menu before starting it.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.ui.PersonalActivity;

class PersonalClickListener implements View.OnClickListener{

	final SlideMenuController controller;

	PersonalClickListener(SlideMenuController controller){
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		controller.openActivity(PersonalActivity.class);
	}
}
