/*
 * Forwards a tap in the more menu to the activity's handleMenuItem with the row position and the
 * popup. The activity is reached through the parent listener's field.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.mobileClass.phone.app.widget.MenuPopup;

class CwareMoreItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final CwareMoreClickListener parentListener;

	final MenuPopup popup;

	CwareMoreItemClickListener(
			CwareMoreClickListener listener,
			MenuPopup popup) {
		parentListener = listener;
		this.popup = popup;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		parentListener.activity.handleMenuItem(position, popup);
	}
}
