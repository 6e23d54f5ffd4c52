/*
 * Reacts to a tap on the third tab by selecting index 2 and reporting that index to the tab
 * control's click listener.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.view.View;

/** 点击切换界面按钮监听器 */
class ThirdTabClickListener implements View.OnClickListener {
	final ThreeButton tabButton;

	ThirdTabClickListener(ThreeButton threeButton) {
		this.tabButton = threeButton;
	}

	@Override
	public void onClick(View v) {

		// Without a listener the tap does nothing, and the selected button stays unchanged.
		if (this.tabButton.clickListener != null) {
			this.tabButton.selectButton(2);
			this.tabButton.clickListener.onButtonClick(2);
		}

	}

}
