/*
 * Completes a successful note save by hiding loading, leaving edit mode, notifying the optional
 * callback and then showing the success toast; the returned note is not used.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.bean.Note;
import com.obdera.frame.widget.ToastUtil;

/**
 * Note Save Success Listener
 * 
 */
class NoteSaveSuccessListener implements Response.Listener<Note> {

	NoteSaveSuccessListener(NoteContainer container) {
		this.container = container;
	}

	@Override
	public void onResponse(Note response) {
		container.hideLoading();
		container.exitEditMode();
		// The callback is optional and is skipped when null.
		if (container.callback != null) {
			container.callback.onSave();
		}
		ToastUtil.showToast(container.context, R.string.save_success);
	}

	final NoteContainer container;
}
