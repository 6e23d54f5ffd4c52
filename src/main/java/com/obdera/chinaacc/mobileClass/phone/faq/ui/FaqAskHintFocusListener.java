/*
 * Takes the question box's hint away while the box has focus and puts it back on blur, keeping the
 * hint text in the view's tag in between.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.view.View;

class FaqAskHintFocusListener implements View.OnFocusChangeListener {

	final FaqAskActivity activity;

	FaqAskHintFocusListener(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.questionText.setCursorVisible(true);// 显示光标
			activity.hintText = activity.questionText.getHint().toString();// HintText
			activity.questionText.setTag(activity.hintText);
			activity.questionText.setHint("");
		} else {
			activity.questionText.setCursorVisible(false);// 隐藏光标
			// Reads the tag that the focus branch wrote, so this branch expects focus to have been
			// gained first.
			activity.hintText = activity.questionText.getTag().toString();
			activity.questionText.setHint(activity.hintText);
		}
	}
}
