/*
 * Reports a note save back to the edit activity. Both paths hide the loading indicator; success
 * also leaves edit mode and reloads the note, so the fragment's stored original text matches what
 * was saved.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.text.TextUtils;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.shop.cart.ResultCallback;

class NoteEditResultCallback implements ResultCallback {
	final NoteEditActivity activity;

	NoteEditResultCallback(NoteEditActivity owner) {
		activity = owner;
	}

	@Override
	public void onResult(Object data) {
		activity.dismissLoading();
		Toast.makeText(activity.getApplicationContext(), "保存成功",
				Toast.LENGTH_SHORT).show();
		activity.enterViewMode();
		activity.fragment.loadNote();
	}

	@Override
	public void onResult(String data) {
		activity.dismissLoading();
		// An empty message shows a generic failure toast instead of the message itself.
		if (!TextUtils.isEmpty(data)) {
			Toast.makeText(activity.getApplicationContext(), data,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity.getApplicationContext(), "保存失败",
					Toast.LENGTH_SHORT).show();
		}
	}
}
