/*
 * Ends a failed note save by hiding the loading indicator and showing the save-failure toast,
 * without leaving edit mode.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.frame.widget.ToastUtil;

/**
 * Note Save Error Listener
 * 
 */
class NoteSaveErrorListener implements Response.ErrorListener {

	NoteSaveErrorListener(NoteContainer container) {
		this.container = container;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		container.hideLoading();
		ToastUtil.showToast(container.context, R.string.save_fail);
	}

	final NoteContainer container;
}
