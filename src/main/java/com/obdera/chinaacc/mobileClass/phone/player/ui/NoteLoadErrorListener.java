/*
 * Ends a failed note load by hiding the container's loading indicator and showing the load-failure
 * toast; the error itself is not inspected.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.frame.widget.ToastUtil;

/**
 * Note Load Error Listener
 * 
 */
class NoteLoadErrorListener implements Response.ErrorListener {

	NoteLoadErrorListener(NoteContainer container) {
		this.container = container;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		container.hideLoading();
		ToastUtil.showToast(container.context, R.string.load_note_fail);
	}

	final NoteContainer container;
}
