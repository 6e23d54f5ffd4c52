/*
 * Builds the main settings screen: a SettingLayout with a banner view from RecommendSection, and a
 * logout item that is visible only while logged in. Tapping that item goes through
 * SettingExitClickListener. showLogoutPopup opens a popup at the bottom, and the back key closes
 * that popup before it leaves the screen. logout clears the stored user, stops the download
 * service, notifies observers of logoutUri and finishes.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.api.RecommendSection;
import com.obdera.chinaacc.mobileClass.phone.app.widget.CommonItem;
import com.obdera.chinaacc.mobileClass.phone.app.widget.SharePopup;
import com.obdera.chinaacc.mobileClass.phone.app.widget.SettingLayout;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.download.down.DownloadService;

public class SettingMainActivity extends BaseUIActivity {

	SettingLayout settingLayout;
	RecommendSection settingDataLoader;
	@Override
	protected void initTitleBar() {
		titleBar.showDivider();
		titleBar.setTitle("设置");
		titleBar.setActionText("");
	}
	@Override
	protected void initContentView() {
		barColor = Color.parseColor("#F3F3F3");
		settingLayout = new SettingLayout(this);
		addBarToContentView(settingLayout);
	}

	@Override
	protected void loadData() { 
		settingDataLoader = new RecommendSection(this);
		settingLayout.addBannerView(settingDataLoader.getView());
		settingDataLoader.load();
		CommonItem commonItem=settingLayout.getLogoutItem();
		commonItem.setVisibility(AppSettings.isLoggedIn() ? View.VISIBLE:View.GONE);
		commonItem
		.setOnClickListener(new SettingExitClickListener(this));
	}
	/**
	 * 创建退出窗口
	 */
	private SharePopup logoutPopup;

	public void showLogoutPopup() {
		// A new popup is built on each call, and onBackPressed checks only the latest one.
		logoutPopup = new SharePopup((Activity) context);
		logoutPopup.showAtLocation(settingLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onBackPressed() {
		if (logoutPopup != null && logoutPopup.isShowing()) {
			logoutPopup.dismiss();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * 退出登录
	 */
	final void logout() {
		AppSettings.clearUser();
		stopService(new Intent(this, DownloadService.class));
		getContentResolver().notifyChange(logoutUri, null);
		finish();
	}
	
	/**
	 * Public so that other components can register a ContentObserver on this URI and hear the
	 * notifyChange sent by logout.
	 */
	public static Uri logoutUri = Uri.parse("content://observer/logout");
}
