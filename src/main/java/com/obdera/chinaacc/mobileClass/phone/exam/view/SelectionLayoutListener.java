/*
 * When a layout pass ends, it unregisters the flow's globalLayoutListener field and calls
 * setSelection with the flow's currentPosition, so the selection is applied after layout.
 */
package com.obdera.chinaacc.mobileClass.phone.exam.view;

import android.view.ViewTreeObserver;

class SelectionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ViewFlow flow;

	SelectionLayoutListener(
			final ViewFlow flow) {
		this.flow = flow;
	}

	@Override
	public void onGlobalLayout() {
		flow.getViewTreeObserver().removeGlobalOnLayoutListener(
				flow.globalLayoutListener);
		flow.setSelection(flow.currentPosition);

	}

}
