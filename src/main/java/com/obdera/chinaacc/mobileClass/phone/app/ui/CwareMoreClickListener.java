package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.widget.MenuPopup;

class CwareMoreClickListener implements android.view.View.OnClickListener {

	final CwareActivity activity;

	CwareMoreClickListener(CwareActivity cwareactivity) {
		activity = cwareactivity;
	}

	/**
	 * Builds a new overflow menu on each click. The item listener holds this listener to reach the
	 * activity.
	 */
	public void onClick(View view) {
		MenuPopup menupopup = new MenuPopup(activity.context);
		menupopup.showAnchored(view);
		menupopup.setItems(activity.buildMenuItems());
		menupopup
				.getListView()
				.setOnItemClickListener(
						new CwareMoreItemClickListener(this, menupopup));
	}
}
