/*
 * Maps a tapped row to a courseware index by subtracting one for the header, so position 3 opens
 * item 2 and a tap on position 0 does nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;
import android.widget.AdapterView;

class CwareItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final CwareActivity activity;

	CwareItemClickListener(CwareActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the list header
		if (position - 1 >= 0)
			activity.openItem(position - 1);
	}
}
