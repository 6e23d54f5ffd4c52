/*
 * Dialog that applies its default window, shows a PhoneDialogWidget and makes the widget's third
 * child close the dialog.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.os.Bundle;

public class PhoneDialog extends BaseDialog {
	PhoneDialogWidget dialogWidget;

	public PhoneDialog(Context context) {
		super(context);
	}
	
	public PhoneDialogWidget getDialogWidget(){
		return dialogWidget;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDefaultWindow();
		dialogWidget = new PhoneDialogWidget(getContext());
		setContentView(dialogWidget);
		// Index 2 depends on the widget's child order, so reordering its children moves the
		// dismiss action to another view.
		dialogWidget.getChildAt(2).setOnClickListener(new PhoneDismissListener(this));
	}
}
