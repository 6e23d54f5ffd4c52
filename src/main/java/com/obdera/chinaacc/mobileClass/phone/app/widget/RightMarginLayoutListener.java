/*
 * One-shot layout listener that sets a target's right margin to a base margin plus the measured
 * width of the widget's report button, for example 12 + 80 = 92. It then removes itself from the
 * button's observer, so later layouts don't recompute it.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class RightMarginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final OverallStateWidget widget;
	final RelativeLayout.LayoutParams params;
	final RelativeLayout.LayoutParams targetParams;

	RightMarginLayoutListener(OverallStateWidget widget, RelativeLayout.LayoutParams params,
			RelativeLayout.LayoutParams targetParams) {
		this.widget = widget;
		this.params = params;
		this.targetParams = targetParams;
	}

	@Override
	public void onGlobalLayout() {

		targetParams.rightMargin = params.rightMargin + widget.reportButton.getMeasuredWidth();
		widget.reportButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
