/*
 * Settings dialog whose content is a StorageCardWidget built in onCreate, with the positive button
 * wired to dismiss. getSettingWidget returns that widget, so it is null until onCreate runs.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.os.Bundle;

public class SettingDialog extends SettingAlertDialog {
	StorageCardWidget contentWidget;

	public SettingDialog(Context context) {
		super(context);
	}

	@Override
	public SettingAlertWidget getSettingWidget() {
		return getContentWidget();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentWidget = new StorageCardWidget(getContext());
		setContentView(contentWidget);
		contentWidget.getPositiveButton().setOnClickListener(new SettingDismissListener(this));
	}

	public StorageCardWidget getContentWidget() {
		return contentWidget;
	}
}
