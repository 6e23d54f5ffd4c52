package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.frame.content.ContentFormatter;
import com.obdera.frame.widget.ToastUtil;

class CoursePaperHandler extends Handler {

	final CoursePaperActivity activity;

	CoursePaperHandler(CoursePaperActivity coursePaperActivity) {
		activity = coursePaperActivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		// 6 delivers the paper text. It is shown only once the WebView has finished loading;
		// otherwise 1000 is posted to retry each second.
		case 6:
			activity.paperContent = (String) message.obj;
			if (activity.dataReady) {
				activity.showContent(ContentFormatter.format(activity.paperContent));
				activity.dismissLoadingDialog();
			} else {
				activity.handler.sendEmptyMessageDelayed(1000, 1000L);
			}
			break;
		// 9 and 10 close the screen: 9 when fetching fails, 10 when the paper is still being
		// prepared.
		case 9:
			activity.dismissLoadingDialog();
			ToastUtil.showToast(activity.self, "获取讲义失败！");
			activity.finish();
			break;
		case 10:
			activity.dismissLoadingDialog();
			ToastUtil.showToast(activity.self, "该讲义正在制作中...");
			activity.finish();
			break;
		case 1000:
			// Keep polling until the page has finished loading
			if (activity.dataReady) {
				activity.showContent(ContentFormatter.format(activity.paperContent));
				activity.dismissLoadingDialog();
			} else {
				activity.handler.sendEmptyMessageDelayed(1000, 1000L);
			}
			break;
		}
	}
}
