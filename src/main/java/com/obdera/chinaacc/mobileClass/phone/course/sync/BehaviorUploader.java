/*
 * Uploads the current user's locally recorded study actions in one POST: it reads them as JSON
 * from UserActionService, keyed by the login token, signs the request and queues it on the
 * application's Volley queue under a tag. BehaviorSuccessListener and BehaviorErrorListener
 * receive the outcome and read the context and behaviorStore fields directly. cancel drops pending
 * requests that carry the same tag.
 */
package com.obdera.chinaacc.mobileClass.phone.course.sync;

import android.content.Context;

import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.chinaacc.mobileClass.phone.app.db.UserActionService;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.DigestUtil;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.TextUtil;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

public class BehaviorUploader {
	Context context;
	UserActionService behaviorStore;

	public BehaviorUploader(Context context) {
		this.context = context;
		behaviorStore = new UserActionService(context);
	}

	/**
	 * 提交用户学习记录
	 */
	public void upload(String... params) {
		Properties properties = ConfigManager.getInstance().getProperties();
		String studyActionsJson = behaviorStore.getStudyActionsJson(AppSettings
				.getToken());
		// When the stored JSON is empty nothing is queued, so no response listener runs and no
		// behavior-done broadcast follows.
		if (TextUtil.isEmpty(studyActionsJson)) {
			Logger.warn("UploadStudyBehaviorRequest",
					AppSettings.getToken() + "\u7684\u542c\u8bfe\u8bb0\u5f55\u4e3a\u7a7a");
		} else {

			// The endpoint is the courseapi base joined directly to the path property, with no
			// separator added.
			String url = properties.getProperty("courseapi")
					+ properties.getProperty("COURSE_STUDY_ACTION_STATISTICS");
			BehaviorSuccessListener listener = new BehaviorSuccessListener(this);
			BehaviorErrorListener errorListener = new BehaviorErrorListener(
					this);

			// 上传学习记录的时间格式
			String time = DateUtil.format(new Date());
			// 生成pkey
			String pkey = DigestUtil.digest(AppSettings.getToken() + time
					+ properties.getProperty("PERSONAL_KEY3"));

			StringRequestWithBody request = new StringRequestWithBody(url,
					listener, errorListener);
			try {
				// Parameters are written into the map the request itself returns, so the request
				// must exist before they are added; the same time string goes into both the digest
				// and the "time" field, so the two agree.
				Map<String, String> requestParams = request.getParams();
				// 验证参数
				requestParams.put("time", time);
				requestParams.put("pkey", pkey);
				requestParams.put("uid", AppSettings.getToken());
				requestParams.put("studyKcjyTime", studyActionsJson);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			// The tag matches the one cancel uses, so cancel can drop this request while it is
			// still pending.
			BaseApplication.getInstance().addToRequestQueue(request,
					"UploadStudyBehaviorRequest");
		}
	}

	/**
	 * 取消上传用户学习记录请求
	 */
	public void cancel() {
		BaseApplication.getInstance().cancelPendingRequests(
				"UploadStudyBehaviorRequest");
	}

}
