/*
 * Push message screen. initContentView puts a MsgFragment into a container with the tabcontent id
 * and registers a JPushObserver on the history provider's address. Changes to the stored messages
 * therefore reach MsgHandler while the screen lives. onDestroy unregisters the observer.
 */
package com.obdera.chinaacc.mobileClass.phone.jpush;

import android.graphics.Color;
import android.os.Handler;
import android.widget.FrameLayout;

import com.obdera.chinaacc.mobileClass.phone.app.ui.BaseUIActivity;
import com.obdera.frame.jpush.ui.JPushObserver;

/**
 * 推送消息列表界面：收到新消息时（JPushObserver → MsgHandler）刷新列表
 */
public class MsgActivity extends BaseUIActivity {
	MsgFragment fragment;
	/**
	 * Made with the activity, so it exists when initContentView hands it to the observer.
	 */
	private Handler msgHandler = new MsgHandler(this);
	private JPushObserver msgObserver;

	@Override
	protected void initTitleBar() {
		titleBar.showDivider();
		titleBar.setTitle("消息");
		titleBar.setActionText("");
	}

	@Override
	protected void initContentView() {
		barColor = Color.parseColor("#F3F3F3");
		FrameLayout container = new FrameLayout(this);
		// The fragment transaction finds the container by this id.
		container.setId(android.R.id.tabcontent);
		addBarToContentView(container);
		fragment = new MsgFragment();
		getSupportFragmentManager().beginTransaction().add(android.R.id.tabcontent, fragment).commit();
		msgObserver = new JPushObserver(msgHandler);
		// With true, changes to addresses under CONTENT_URI are reported too.
		getContentResolver().registerContentObserver(JPushHistoryContentProvider.CONTENT_URI, true, msgObserver);
	}

	@Override
	protected void onDestroy() {
		// Registration happens only in initContentView, hence the null check.
		if (msgObserver != null) {
			getContentResolver().unregisterContentObserver(msgObserver);
		}
		super.onDestroy();
	}
}
