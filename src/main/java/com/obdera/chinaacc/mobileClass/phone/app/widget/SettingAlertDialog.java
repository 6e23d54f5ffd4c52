/*
 * The base alert dialog for the storage-scan and HD prompts. It shows a SettingAlertWidget whose
 * cancel control dismisses the dialog, and it sizes itself to three quarters of the screen width,
 * centred.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

/**
 * 扫描存储卡和高清提示框
 * 
 * 
 */
public class SettingAlertDialog extends BaseDialog {

	SettingAlertWidget settingWidget;

	public SettingAlertDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//对话框内容布局
		settingWidget = new SettingAlertWidget(getContext());
		setContentView(settingWidget);
		// The cancel control must be wired here, after the widget is created in onCreate.
		settingWidget.setCancelListener(new SettingAlertDismissListener(this));

		// Display.getWidth returns pixels; for example, a 1080 px wide screen gives an 810 px
		// dialog (1080 * 3 / 4).
		int width = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();//获取屏幕宽度
		setWindow(width * 3 / 4, Gravity.CENTER);//对话框宽度为3/4屏幕宽度 对话框布局居中
	}

	public SettingAlertWidget getSettingWidget() {
		return settingWidget;
	}

}
