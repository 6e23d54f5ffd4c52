/*
 * Forwards a tap on the drawer list to the controller by row position only; the clicked view and
 * the row id are ignored.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener{

	final SlideMenuController controller;

	MenuItemClickListener(SlideMenuController controller){
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		controller.handleMenuItem(position);
	}
}
