/*
 * Reacts to the server's reply to the avatar upload request. On success it shows and saves the
 * activity's current avatar bitmap; on any other outcome it shows a failure toast.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.request.Callback;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestStore;
import com.obdera.frame.widget.ToastUtil;

class AvatarUploadListener implements Callback {
	final AvatarUploadCallback parent;
	final RequestStore request;

	AvatarUploadListener(AvatarUploadCallback parent, RequestStore request) {
		this.parent = parent;
		this.request = request;
	}

	@Override
	public void onError(Throwable tr) {
		parent.activity.personalWidget.hideLoading();
		ToastUtil.show(parent.activity.context, "上传头像失败");
	}

	@Override
	public void onComplete() {
		// Loading is hidden first, whatever the reply turns out to be.
		parent.activity.personalWidget.hideLoading();
		// Only the exact string "1" counts as success; any other data, including null, takes the
		// failure branch.
		if ("1".equals(request.getData())) {
			parent.activity.showAvatar(parent.activity.avatarBitmap);
			parent.activity.saveAvatar(parent.activity.avatarBitmap);
			ToastUtil.show(parent.activity.context, "上传头像成功");
		} else {
			ToastUtil.show(parent.activity.context, "上传头像失败");
		}
	}
}
