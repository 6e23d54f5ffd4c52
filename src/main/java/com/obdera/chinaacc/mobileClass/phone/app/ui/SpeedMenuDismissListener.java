/*
 * When the speed menu popup closes, calls togglePlay on the owning listener's activity, pairing
 * with the pause done on open, then shows the controls.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.widget.PopupWindow;

class SpeedMenuDismissListener implements PopupWindow.OnDismissListener {
	final SpeedMenuClickListener menuListener;
	SpeedMenuDismissListener(SpeedMenuClickListener menuListener){
		this.menuListener=menuListener;
	}
	@Override
	public void onDismiss() {
		menuListener.activity.togglePlay();
		menuListener.activity.showControls();
	}
}
