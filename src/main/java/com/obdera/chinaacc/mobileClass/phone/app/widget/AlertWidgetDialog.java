/*
 * Shows an AlertWidget as a centered dialog whose width is three quarters of the default display
 * width. The widget is created in onCreate, so getAlertWidget returns null until the dialog has
 * been shown or created.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;


public class AlertWidgetDialog extends BaseDialog {
	AlertWidget alertWidget;

	public AlertWidgetDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alertWidget = new AlertWidget(getContext());
		setContentView(alertWidget);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// Integer math: a 1080-pixel display gives 1080 * 3 / 4 = 810.
		width = width * 3 / 4;
		setWindow(width, Gravity.CENTER);
	}

	public AlertWidget getAlertWidget() {
		return alertWidget;
	}
}
