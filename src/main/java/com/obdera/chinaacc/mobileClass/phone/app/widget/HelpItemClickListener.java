/*
 * Handles a help-screen row click by type. Type 0 opens NetWorkActivity through startPage, type 1
 * clears the cache through the layout, and any other type does nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.ui.NetWorkActivity;

/**
 * 使用帮助界面的点击事件监听器
 * 
 * 
 */
class HelpItemClickListener implements View.OnClickListener {

	//type 0:跳转到网络设置界面，1:清除缓存
	final SettingHelpLayout layout;
	final int type;

	HelpItemClickListener(SettingHelpLayout layout, int type) {
		this.layout = layout;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		if (type == 0) 
			layout.startPage(NetWorkActivity.class);
		else if (type == 1)
			layout.clearCache();
	}

}
