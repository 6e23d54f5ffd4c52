/*
 * Hosts a ConfirmDialogWidget in a centered dialog three quarters of the display wide, and makes
 * the widget's cancel button dismiss the dialog. The confirm button is left for callers to wire,
 * through getContentWidget.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;

public class ConfirmDialog extends BaseDialog {
	ConfirmDialogWidget contentWidget;

	public ConfirmDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentWidget = new ConfirmDialogWidget(getContext());
		setContentView(contentWidget);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		width = width * 3 / 4;
		setWindow(width, Gravity.CENTER);
		// Must follow the widget's creation above, since initListeners reaches the widget through
		// contentWidget.
		initListeners();
	}

	public void initListeners() {
		contentWidget.setCancelListener(new ConfirmDismissListener(this));
	}

	/**
	 * Null until onCreate has run, which happens on the first show() or create().
	 */
	public ConfirmDialogWidget getContentWidget() {
		return contentWidget;
	}
}
