/*
 * Fills an overall study-state widget with weekly study hours, exercises done, days left and a
 * comparison with the average. refresh loads the report from the network when it is available,
 * calling onPrepare before the load and onFinish after it. On an error, or when offline, it shows
 * the copy cached in the database for the current subject and uid.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.db.DBService;
import com.obdera.chinaacc.mobileClass.phone.app.model.AsyncObserver;
import com.obdera.chinaacc.mobileClass.phone.app.model.GenericModel;
import com.obdera.chinaacc.mobileClass.phone.app.widget.OverallStateWidget;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.StudyInfo;
import com.obdera.frame.util.NetUtil;

public class UserInfoController {

	OverallStateWidget widget;

	public UserInfoController(OverallStateWidget widget) {
		this.widget = widget;
	}

	public void refresh(Context context, final OnPreListener listener) {
		if (NetUtil.detectAvailable(context)) { // 联网
			if (listener != null) {
				listener.onPrepare();
			}

			final GenericModel<StudyInfo> loader = new GenericModel<StudyInfo>(
					RequestApi.RequestType.UserReport);
			loader.registerDataSetObserver(new AsyncObserver() {
				@Override
				public void onChanged() {
					if (listener != null) {
						listener.onFinish();
					}
					StudyInfo info = loader.getData();
					updateView(info);
				}

				@Override
				public void onError(Throwable ex) {
					if (listener != null) {
						listener.onFinish();
					}
					updateView(getCacheInfo());
				}

			});
			loader.start();
		} else { // 离线
			// Offline the listener is not called at all, so callers must not wait for onFinish
			// here.
			updateView(getCacheInfo());
		}
	}

	private StudyInfo getCacheInfo() {
		return DBService.getStudyInfo(AppSettings.getSubjectId(),
				AppSettings.getUid());
	}

	private void updateView(StudyInfo info) {
		// A null report, from the network or the cache, leaves the widget unchanged.
		if (info != null) {
			try {
				// The three items are read from children 0, 2 and 4 of the group; a child of
				// another type makes the cast throw, the catch below prints it, and texts set
				// before that point stay.
				OverallStateWidget.ItemState state1 = (OverallStateWidget.ItemState) widget.getGroup().getChildAt(0);
				OverallStateWidget.ItemState state2 = (OverallStateWidget.ItemState) widget.getGroup().getChildAt(2);
				OverallStateWidget.ItemState state3 = (OverallStateWidget.ItemState) widget.getGroup().getChildAt(4);

				state1.getBottomView().setText(
						info.weekOfSubjectTime + "小时");
				state2.getBottomView()
						.setText(info.weekOfSubjectExam + "题");

				String day = info.dayOfSubjectEnd;
				// A null or empty end day shows as "--天".
				if (TextUtils.isEmpty(day)) {
					day = "--";
				}
				state3.getBottomView().setText(day + "天");

				// Only 1 means above and 0 equal; any other value, such as -1 or 2, shows below.
				if (info.studyProgress == 1) {
					widget.setDesc("您的学习进度高于网校平均水平。");
				} else if (info.studyProgress == 0) {
					widget.setDesc("您的学习进度等于网校平均水平。");
				} else {
					widget.setDesc("您的学习进度低于网校平均水平。");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public interface OnPreListener {
		void onPrepare();

		void onFinish();
	}
}
