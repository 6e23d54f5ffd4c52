/*
 * Shows the about screen: a title bar above an AboutLayout on a light grey background.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.graphics.Color;

import com.obdera.chinaacc.mobileClass.phone.app.widget.AboutLayout;

/**
 * 关于我们界面
 *
 */
public class AboutActivity extends BaseUIActivity {

	@Override
	protected void initTitleBar() {
		titleBar.showDivider();
		titleBar.setTitle("关于我们");
		titleBar.setActionText("");
	}

	// 设置barColor
	@Override
	protected void initViews() {
		// Must be set before addBarToContentView, which reads barColor when it builds the
		// container.
		barColor = Color.parseColor("#F3F3F3");
		addBarToContentView(new AboutLayout(this));// 添加自定义的布局
	}

}
