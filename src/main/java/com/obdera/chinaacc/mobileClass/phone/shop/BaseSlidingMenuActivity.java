/*
 * Base for sliding-menu pages. It inflates a layout holding a title bar, a content frame and a
 * progress layer, and wires the title bar's left button to a FinishClickListener. It attaches the
 * superclass menuBar to that inflated parent. Loading indicators go through DialogUtil and are
 * dismissed on destroy.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.view.View;
import android.widget.FrameLayout;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.ui.BaseUIActivity;
import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;
import com.obdera.chinaacc.mobileClass.phone.shop.widget.TitleBarView;

public class BaseSlidingMenuActivity extends BaseUIActivity {

	protected TitleBarView titleBarView;
	/** 内容容器 **/
	private FrameLayout container;
	private View progressLayer;
	/** 左按钮点击事件 ,关闭页面**/
	private View.OnClickListener leftClickListener = new FinishClickListener(
			this);

	@Override
	protected void initContentView() {
		View parent = View
				.inflate(this, R.layout.activity_basetitle_with_cart, null);
		titleBarView = (TitleBarView) parent.findViewById(R.id.title_bar);
		container = (FrameLayout) parent.findViewById(R.id.container);
		progressLayer = parent.findViewById(R.id.layerProgress);
		titleBarView.setLeftOnClickListener(leftClickListener);
		// menuBar comes from the superclass and receives the freshly inflated parent together with
		// this activity.
		menuBar.attachTo(parent, this);
	}

	protected void hideLoading() {
		DialogUtil.dismissLoading(this);
	}

	protected void showLoading(String text) {
		DialogUtil.showLoading(this, text);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, so any loading dialog still showing is dismissed once the
		// activity is torn down.
		hideLoading();
	}

	public TitleBarView getTitleBar() {
		return titleBarView;
	}

}
