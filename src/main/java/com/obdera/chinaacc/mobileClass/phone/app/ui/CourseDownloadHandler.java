/*
 * Turns four message codes into UI work on the course download screen. Codes 101 and 102 end
 * loading and may fetch the video list, 103 resets the selection, and 104 hides the message text.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.cache.RefreshTimer;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;

class CourseDownloadHandler extends Handler {

	final CourseDownloadActivity activity;

	CourseDownloadHandler(CourseDownloadActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			activity.refreshList();
			activity.loadingView.hide();
			// The refresh key joins the screen name, the current token and the course id, so each
			// user and course has its own timer. The fetch runs only when the device is online and
			// that timer says a refresh is due.
			boolean flag = RefreshTimer.needsRefresh(1, "CourseDownloadActivity"
					+ AppSettings.getToken() + activity.courseId);
			if (NetUtil.isNetworkAvailable(activity.context) && flag)
				activity.loadVideoList();
			break;
		case 102:
			activity.loadingView.hide();
			// Unlike 101, code 102 fetches whenever the device is online, with no timer check.
			if (NetUtil.isNetworkAvailable(activity.context))
				activity.loadVideoList();
			else
				ToastUtil.showToast(activity.context, "请连接网络");
			break;
		case 103:
			// The selection is emptied before the adapter redraws, so rows render unselected; the
			// delete button text is recomputed last.
			activity.selectedKeys.clear();
			activity.adapter.notifyDataSetChanged();
			activity.deselectAll();
			activity.updateDeleteButtonText();
			break;
		case 104:
			activity.messageTextView.setVisibility(View.GONE);
			break;
		}
	}
}
