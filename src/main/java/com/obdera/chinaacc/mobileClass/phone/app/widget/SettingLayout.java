/*
 * Builds the main settings screen as a scrolling column: a preferences block, a general block, a
 * recommendation row, a fixed-height banner area and a logout button, stacked in the order
 * setContext creates them. Preference rows open a settings activity keyed by an id assigned in
 * bindListeners; general rows get index-based click listeners. The banner stays empty until a
 * caller adds content through addBannerView, and the logout row is exposed through getLogoutItem
 * so callers can attach its behavior.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.ui.SettingActivity;
import com.obdera.frame.update.UpdateChecker;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;

public class SettingLayout extends BaseLinearLayout {

	LinearLayout contentLayout;
	
	// 应用偏好，常规，banner
	LinearLayout preferenceLayout, generalLayout;
	RelativeLayout bannerLayout;
	private CommonItem logoutItem;

	public SettingLayout(Context context) {
		super(context);
		setContext(context);
	}

	public SettingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}
	
	/**
	 * contentLayout must exist before any section is added, and bindListeners must run after the
	 * preference and general rows are built, since it walks their children.
	 */
	private void setContext(Context context) {
		createScrollContainer(context);
		createPreferenceSection(context);
		createGeneralSection(context);
		createRecommendItem(context);
		createBanner(context);
		createLogoutItem(context);
		bindListeners();
		
	}
	
	/**
	 * 配置logout按钮
	 * @param context
	 */
	private void createLogoutItem(Context context) {
		logoutItem = new CommonItem(context);
		logoutItem.setClickable(true);
		logoutItem.getTextView().setText("退出");
		// 居中配置
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) logoutItem.getLayout().getLayoutParams();
		logoutItem.getLayout().setBackgroundResource(R.drawable.logout_selector);
		// The cast above requires CommonItem's inner layout to already carry LinearLayout
		// parameters; that object is adjusted here and set on the item so it centers horizontally
		// under a 22-unit margin.
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParams.topMargin = scale(22);
		logoutItem.setLayoutParams(layoutParams);
		contentLayout.addView(logoutItem);
	}

	
	/**
	 * 配置监听器
	 */
	private void bindListeners() {
		// 监听列表
		for (int i = 0; i < preferenceLayout.getChildCount(); i++) {
			SettingItemView item = (SettingItemView) preferenceLayout.getChildAt(i);
			// Ids are 100 plus the row position, so 播放设置 is 100, 下载设置 101, 消息设置 102 and 帮助中心 103;
			// openSetting forwards this id, so the screen it opens must use the same numbering.
			item.setId(i + 100);
			item.setOnClickListener(new SettingLayoutItemListener(this, item));
		}

		for (int i = 0; i < generalLayout.getChildCount(); i++) {
			SettingItemView item = (SettingItemView) generalLayout.getChildAt(i);
			item.setOnClickListener(new SettingMenuClickListener(this, i));
		}
	}
	
	public CommonItem getLogoutItem() {
		return logoutItem;
	}

	/**
	 * 检查更新
	 */
	final void checkUpdate() {
		boolean isConnected = NetUtil.isConnected(context);
		if (isConnected) {
			// The update check only starts when getUpdateInfo yields a non-empty string; with a
			// connection but no such info nothing happens and no toast is shown.
			String path = AppUtil.getUpdateInfo(context);
			if (FileUtil.isNotEmpty(path)) {
				new UpdateChecker(context, false).check();
			}
		} else {
			ToastUtil.show(context, "请连接网络");
		}
	}
	
	void openSetting(SettingItemView settingItem) {
		Intent intent = new Intent(context, SettingActivity.class);
		// The activity receives the row's id and its left text, trimmed of surrounding whitespace,
		// as its title.
		intent.putExtra("EXTRA_ID", settingItem.getId());
		intent.putExtra("EXTRA_TITLE", settingItem.getLeftTextView().getText().toString().trim());
		context.startActivity(intent);
	} 
	
	/**
	 * 配置横幅
	 */
	private void createBanner(Context context) {
		bannerLayout = new RelativeLayout(context);
		bannerLayout.setBackgroundColor(Color.WHITE);
		// Height is fixed at scale(150), whatever is later added to the banner.
		bannerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, scale(150)));
		contentLayout.addView(bannerLayout);
	}

	/**
	 * 新增应用推荐
	 */
	private void createRecommendItem(Context context) {
		CommonItem item = new CommonItem(context);
		item.getLayout().setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		item.setBackgroundResource(R.drawable.recommend_default_bg);
		item.setPadding(0, 0, 0, 0);
		TextView textView = item.getTextView();
		textView.setText("应用推荐");
		textView.setTextColor(Color.BLACK);
		contentLayout.addView(item);
	}
	
	/**
	 * 配置通用部分
	 * @param context
	 */
	private void createGeneralSection(Context context) {
		// 通用：
		generalLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = scale(25);
		generalLayout.setLayoutParams(layoutParams);
		generalLayout.setBackgroundResource(R.drawable.loginitem_bg);
		generalLayout.setOrientation(LinearLayout.VERTICAL);
		// 添加控件
		String[] menu = { "检查更新", "分享应用", "关于我们" };
		for (int i = 0; i < 3; i++) {
			SettingItemView item = new SettingItemView(context);
			// Only the last row, 关于我们, loses its divider.
			if (i == menu.length - 1) {
				item.hideDivider();
			}
			if (i == 0) {
				String versionName = AppUtil.getVersionName(context);
				TextView textView = item.getRightTextView();
				textView.setText("V" + versionName);
				// The update row shows the version name prefixed with V and drops its compound
				// drawables so no icon sits beside it.
				textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			item.setName(menu[i]);
			generalLayout.addView(item);
		}
		contentLayout.addView(generalLayout);
	}
	
	private void createPreferenceSection(Context context) {
		// 应用偏好
		preferenceLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = scale(25);
		preferenceLayout.setLayoutParams(layoutParams);
		preferenceLayout.setBackgroundResource(R.drawable.loginitem_bg);
		preferenceLayout.setOrientation(LinearLayout.VERTICAL);
		// 选项内容文本
		String[] names = { "播放设置", "下载设置", "消息设置", "帮助中心" };
		for (int i = 0; i < names.length; i++) {
			SettingItemView item = new SettingItemView(context);
			if (i == names.length - 1) {
				item.hideDivider();
			}
			item.setName(names[i]);
			preferenceLayout.addView(item);
		}
		contentLayout.addView(preferenceLayout);
	}
	
	private void createScrollContainer(Context context) {
		// 界面滚动
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// 容器
		contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		contentLayout.setLayoutParams(layoutParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		addView(scrollView);
		scrollView.addView(contentLayout);
	}

	/**
	 * 为横幅添加一个View
	 * @param banner
	 */
	public void addBannerView(View banner) {
		// Valid only after construction, since bannerLayout is created in setContext.
		bannerLayout.addView(banner);
	}
	
}
