/*
 * A RelativeLayout with no added behaviour: both constructors call init, which is empty, and
 * neither takes only a Context, so it is built with attributes, as from an XML layout.
 */
package com.obdera.chinaacc.mobileClass.phone.report.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CirclePerTagView extends RelativeLayout {

	public CirclePerTagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CirclePerTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
	}
}
