package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.mobileClass.phone.player.model.PlayerMessage;
import com.obdera.frame.content.ContentFormatter;
import com.obdera.frame.widget.ToastUtil;

class CoursePaperHandler extends Handler {

	final CoursePaperActivity activity;

	CoursePaperHandler(CoursePaperActivity coursePaperActivity) {
		activity = coursePaperActivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		// LOAD_NEW_PAPER_SUCCESS delivers the paper text. It is shown only once the WebView has
		// finished loading; otherwise 1000 is posted to retry each second.
		case PlayerMessage.LOAD_NEW_PAPER_SUCCESS:
			activity.paperContent = (String) message.obj;
			if (activity.dataReady) {
				activity.showContent(ContentFormatter.format(activity.paperContent));
				activity.dismissLoadingDialog();
			} else {
				activity.handler.sendEmptyMessageDelayed(1000, 1000L);
			}
			break;
		// FAULT and NULL close the screen: FAULT when fetching fails, NULL when the paper is still
		// being prepared.
		case PlayerMessage.LOAD_NEW_PAPER_FAULT:
			activity.dismissLoadingDialog();
			ToastUtil.showToast(activity.self, "获取讲义失败！");
			activity.finish();
			break;
		case PlayerMessage.LOAD_NEW_PAPER_NULL:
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
