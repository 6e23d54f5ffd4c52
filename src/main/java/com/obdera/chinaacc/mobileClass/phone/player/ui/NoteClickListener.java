/*
 * Drives one button that switches the note container between showing and editing. In save mode a
 * click starts editing; otherwise it hides the keyboard and saves.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * Note Save/Edit Click Listener
 * 
 */
class NoteClickListener implements View.OnClickListener {
	NoteClickListener(NoteContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		if (container.saveMode) {
			// Editing needs a network connection; when offline the click only shows a toast and
			// the mode stays unchanged.
			if (NetUtil.isConnected(container.context)) {
				container.enterEditMode();
				container.showKeyboard();
				if (container.callback != null) {
					container.callback.onEditStart();
				}
			} else {
				ToastUtil.showToast(container.context, R.string.check_your_net_connect);
			}
		} else {
			container.hideKeyboard();
			container.save();
		}
	}

	final NoteContainer container;
}
