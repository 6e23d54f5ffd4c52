/*
 * Dispatches settings-menu clicks by type: 0 checks for updates, 1 shows the logout popup and 2
 * opens AboutActivity; other types are ignored.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.ui.AboutActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.SettingMainActivity;

/**
 * 设置页面项目的点击事件监听器
 * 
 * 
 */
class SettingMenuClickListener implements View.OnClickListener {

	final SettingLayout layout;
	final int type;

	SettingMenuClickListener(SettingLayout layout, int type) {
		this.layout = layout;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		// Type 1 casts layout.context, so the layout must live in a SettingMainActivity or a
		// ClassCastException is thrown.
		if (type == 0)
			layout.checkUpdate();
		else if (type == 1)
			((SettingMainActivity) layout.context).showLogoutPopup();
		else if (type == 2)
			layout.context.startActivity(new Intent(layout.context,
					AboutActivity.class));
	}

}
