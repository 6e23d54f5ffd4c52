/*
 * Reacts to a tap on the second tab by selecting index 1 and reporting that index to the tab
 * control's click listener.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.view.View;

/** 点击切换界面按钮监听器 */
class SecondTabClickListener implements View.OnClickListener {
	final ThreeButton tabButton;

	SecondTabClickListener(ThreeButton tabButton) {
		this.tabButton = tabButton;
	}

	@Override
	public void onClick(View v) {

		// Without a listener the tap does nothing, and the selected button stays unchanged.
		if (this.tabButton.clickListener != null) {
			this.tabButton.selectButton(1);
			this.tabButton.clickListener.onButtonClick(1);
		}

	}

}
