/*
 * Handles the result of a FaqTask upload. When a key arrives, it stores the key on the activity
 * and sends a User_Upload request carrying that key; an AvatarUploadListener then judges the
 * server's reply. When no key arrives, it hides the loading view and shows a failure toast.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestStore;
import com.obdera.chinaacc.mobileClass.phone.app.api.FaqTask;
import com.obdera.chinaacc.mobileClass.phone.app.api.RequestApi;
import com.obdera.frame.widget.ToastUtil;

class AvatarUploadCallback implements FaqTask.FaqCallback {
	final PersonalActivity activity;

	AvatarUploadCallback(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String key) {
		activity.pendingAvatarKey = key;
		// The request data lives on the shared User_Upload constant, so it has to be set before
		// the RequestStore is built from that constant and loaded.
		RequestApi.RequestType.User_Upload.data = new RequestConfig.Builder()
				.setValue(key).build();
		RequestStore<String> request = new RequestStore<String>(
				RequestApi.RequestType.User_Upload);
		request.addCallback(new AvatarUploadListener(this, request));
		request.load();
	}

	@Override
	public void onEmpty() {
		activity.personalWidget.hideLoading();
		ToastUtil.show(activity.context, "上传头像失败");
	}
}
