/*
 * Fills an OverallStateWidget with the user's weekly study statistics. submitReport picks the
 * source. Offline, it reads cached stats from LocalDataStore and shows them at once. Online, it
 * signals onStart and loads a UserReport request whose RequestCallback receives this controller
 * and the caller's callback.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.request.RequestStore;
import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.app.widget.OverallStateWidget;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.DisplayDefaults;
import com.obdera.frame.util.NetUtil;

public class OverallStateController {

	public interface ReportCallback {
		void onStart();

		void onDone();
	}

	public OverallStateController(OverallStateWidget w) {
		widget = w;
	}

	OverallStateWidget widget;

	final DisplayDefaults loadReportData(){
		return LocalDataStore.getStudyStats(AppSettings.getUserId(), AppSettings.getToken());
	}

	final void showReport(DisplayDefaults report){
		if(report != null){
			try {
				// The widget's group is read by position, so children 0, 2 and 4 must be
				// StatItems. A wrong cast or a missing child throws, is caught below, and leaves
				// every later field unset.
				OverallStateWidget.StatItem hoursItem = (OverallStateWidget.StatItem)widget.getGroup().getChildAt(0);
				OverallStateWidget.StatItem questionsItem = (OverallStateWidget.StatItem)widget.getGroup().getChildAt(2);
				OverallStateWidget.StatItem daysItem = (OverallStateWidget.StatItem)widget.getGroup().getChildAt(4);
				hoursItem.getBottomView().setText(report.studyTimeLastWeek + "小时");
				questionsItem.getBottomView().setText(report.weekQuesCount + "题");
				String days = report.leftDaysOfSubjectExam;
				if(TextUtils.isEmpty(days)){
					days = "--";
				}
				daysItem.getBottomView().setText(days + "天");
				// Only 1 means above average and only 0 means equal; any other value, such as -1,
				// shows the below-average text.
				if(report.studyProgress == 1){
					widget.setDesc("您的学习进度高于网校平均水平。");
				} else if(report.studyProgress == 0){
					widget.setDesc("您的学习进度等于网校平均水平。");
				} else {
					widget.setDesc("您的学习进度低于网校平均水平。");
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	public void submitReport(Context context, ReportCallback callback) {
		if(!NetUtil.isNetworkAvailable(context)){
			// Offline, the callback receives neither onStart nor onDone.
			showReport(loadReportData());
		} else {
			if(callback != null) callback.onStart();
			RequestStore request = new RequestStore<>(RequestApi.RequestType.UserReport);
			request.addCallback(new RequestCallback(this, callback, request));
			request.load();
		}
	}

}
