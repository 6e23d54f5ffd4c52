package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;
import android.widget.AdapterView;

class CwareItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final CwareActivity activity;

	CwareItemClickListener(CwareActivity cwareactivity) {
		activity = cwareactivity;
	}

	/**
	 * Converts list positions to data indices, so row 1 opens item 0 and header taps are ignored.
	 */
	public void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		// Position 0 is the list header
		if (i - 1 >= 0)
			activity.openItem(i - 1);
	}
}
