/*
 * Receives history lists loaded off the UI thread and shows them. Codes 11 and 12 carry course
 * records for tab 0, and 13 and 14 carry exam records for tab 1. Empty results clear the list and
 * show a toast; non-empty ones get their date-header flags set before the adapter is bound.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.mobileClass.phone.bean.History;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;

class CourseHistoryHandler extends Handler {

	final CourseHistoryActivity activity;

	CourseHistoryHandler(CourseHistoryActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// A loader started for the other tab reports too late: its list is dropped.
		if ((msg.what <= 12) != (activity.tabIndex == 0)) {
			return;
		}
		// The list is stored before the switch, so the item click listener indexes the same list
		// that gets bound.
		activity.historyItems = (ArrayList<History>) msg.obj;
		switch (msg.what) {
		case 12:
			ToastUtil.showMessage(activity.context, "没有听课记录");
			activity.historyList.setAdapter(null);
			break;
		case 14:
			ToastUtil.showMessage(activity.context, "没有做题记录");
			activity.historyList.setAdapter(null);
			break;
		case 11:
		case 13:
			if (activity.historyItems != null
					&& activity.historyItems.size() > 0) {
				int count = activity.historyItems.size();
				// The first row always shows a date header, and later rows show one only when the
				// date part differs from the previous row. The date part is the update time up to
				// the first space, so rows on days d1, d1, d2 get true, false, true.
				for (int i = 0; i < count; i++) {
					if (i == 0) {
						activity.historyItems.get(i)
								.setIsVisibility(true);
						continue;
					}
					if (activity.historyItems.get(i - 1)
							.getUpdateTime()
							.split(" ")[0]
							.equals(activity.historyItems
									.get(i).getUpdateTime().split(" ")[0]))
						activity.historyItems.get(i)
								.setIsVisibility(false);
					else
						activity.historyItems.get(i)
								.setIsVisibility(true);
				}

				activity.bindAdapter();
			}
			break;
		}
	}
}
