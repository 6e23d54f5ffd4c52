/*
 * A path-picker dialog that shows a DownloadPathWidget instead of the base alert widget, so
 * getSettingWidget hands callers the path list.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.os.Bundle;

/**
 * 存储地址选择器
 * 
 * 
 */
public class DownloadPathDialog extends SettingAlertDialog {

	// 存储地址选择器控件
	DownloadPathWidget pathWidget;

	public DownloadPathDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The widget is only built in onCreate, so getPathWidget returns null until the dialog has
		// been created.
		pathWidget = new DownloadPathWidget(getContext());
		// This replaces the content set by super.onCreate, keeping the window size that
		// super.onCreate applied.
		setContentView(pathWidget);
		pathWidget.setCancelListener(new DownloadPathDismissListener(this));
	}

	/**
	 * 返回存储地址选择器
	 * 
	 * @return
	 */
	public DownloadPathWidget getPathWidget() {
		return pathWidget;
	}

	@Override
	public SettingAlertWidget getSettingWidget() {
		return getPathWidget();
	}
}
