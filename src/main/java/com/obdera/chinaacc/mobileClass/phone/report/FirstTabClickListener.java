/*
 * Reacts to a tap on the first tab by selecting index 0 and reporting that index to the tab
 * control's click listener.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.view.View;

/** 点击切换界面按钮监听器 */
class FirstTabClickListener implements View.OnClickListener {
	final ThreeButton tabButton;

	FirstTabClickListener(ThreeButton threeButton) {
		this.tabButton = threeButton;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, the tap is ignored and the selection stays as it was.
		if (this.tabButton.clickListener != null) {
			this.tabButton.selectButton(0);
			this.tabButton.clickListener.onButtonClick(0);
		}
	}

}
