/*
 * Builds the more menu on each click: it anchors a new popup at the tapped view and fills it with
 * the activity's menu items. Row taps are routed to CwareMoreItemClickListener, which receives
 * this listener and the popup.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.widget.MenuPopup;

class CwareMoreClickListener implements android.view.View.OnClickListener {

	final CwareActivity activity;

	CwareMoreClickListener(CwareActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		MenuPopup menu = new MenuPopup(activity.context);
		menu.showAnchored(view);
		menu.setItems(activity.buildMenuItems());
		menu
				.getListView()
				.setOnItemClickListener(
						new CwareMoreItemClickListener(this, menu));
	}
}
