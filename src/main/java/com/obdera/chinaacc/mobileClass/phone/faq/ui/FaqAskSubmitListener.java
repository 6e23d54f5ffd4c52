/*
 * On submit it ignores rapid repeat taps and hides the keyboard. It then uploads the attached
 * image if there is one, or else the voice recording, or else sends the plain text. The screen
 * state is persisted afterwards.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.annotation.SuppressLint;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.faq.helper.DoubleClickGuard;
import com.obdera.frame.widget.ToastUtil;

import java.io.File;

class FaqAskSubmitListener implements View.OnClickListener {
	
	final FaqAskActivity activity;
	
	FaqAskSubmitListener(FaqAskActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (DoubleClickGuard.isRapidClick()) {
			return;
		}
		activity.hideSoftInput();
		String questionContent = activity.questionText.getText().toString().trim();
		if (!activity.getImagePath().equals("")) {
			activity.uploadImage();
		} else if (!activity.getRecordPath().equals("")) {
			File f = new File(activity.getRecordPath());
			// A recording of 3000 bytes or less counts as empty and falls back to the text. For
			// example, a 2500-byte file with blank text shows the "nothing to ask" notice.
			if (f.length() > 3000) {
				activity.uploadVoice();
			} else {
				if (!"".equals(questionContent)) {
					activity.submitQuestion();
				} else {
					ToastUtil.showNotice(activity.getApplicationContext(), "没有可以提问的内容!");
				}
			}
		} else {
			if (!"".equals(questionContent)) {
				activity.submitQuestion();
			} else {
				ToastUtil.showNotice(activity.getApplicationContext(), "没有可以提问的内容!");
			}
		}
		// Runs on every click that is not a rapid repeat, including when nothing was submitted.
		activity.persistFaqState();
	}
}
