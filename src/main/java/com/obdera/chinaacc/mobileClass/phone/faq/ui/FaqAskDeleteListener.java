/*
 * Confirm callback for the ask screen's delete dialog. The id of the view that opened the dialog
 * decides whether the attached image or the voice recording is removed. Cancel does nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;

import java.io.File;

class FaqAskDeleteListener implements DialogUtil.DialogListener {

	final FaqAskActivity activity;

	final View view;

	FaqAskDeleteListener(FaqAskActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onConfirm() {
		switch (view.getId()) {
		/* 图片删除按钮设置为不可见 */
		case R.id.widget_img:
		case R.id.del_img: {
			activity.imagePreview.setVisibility(View.INVISIBLE);
			activity.deleteImageButton.setVisibility(View.INVISIBLE);
			activity.imagePreview.setEnabled(false);
			// Deletes the image file on disk, then clears the stored path so the submit handler no
			// longer takes the image branch.
			File f = new File(activity.getImagePath());
			if (f != null && f.exists()) {
				f.delete();
			}
			activity.setImagePath("");
			break;
		}
		case R.id.widget_recorder:
		case R.id.del_recoder: {
			activity.resetRecording();
			// The delete buttons are hidden only if an audio file existed. hasVoice is cleared in
			// every case, so the next long press starts a new recording.
			if (activity.hasAudioFile) {
				activity.hideDeleteButtons();
				activity.hasAudioFile = false;
			}
			activity.hasVoice = false;
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onCancel() {
		
	}
}
