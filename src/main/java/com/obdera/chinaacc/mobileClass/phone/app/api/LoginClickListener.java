/*
 * Click handler for the signed-out login link. It folds the slide menu, then asks the controller
 * to open LoginActivity.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.ui.LoginActivity;

class LoginClickListener implements View.OnClickListener{

	final SlideMenuController controller;

	LoginClickListener(SlideMenuController controller){
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		controller.collapse();
		controller.openActivity(LoginActivity.class);
	}
}
