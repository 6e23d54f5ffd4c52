/*
 * Base screen that builds the shared title bar and slide menu, places the title bar above each
 * screen's content, and tracks unread push messages. onCreate creates menuBar and titleBar, loads
 * the faqconfig preferences and registers the activity with the application's activity manager. It
 * then runs super.onCreate and initTitleBar. When the menu has a second child, it counts unread
 * rows in the push history provider and watches that provider through a JPushObserver bound to
 * handler, which onDestroy unregisters. handleKeyDown makes back close an open menu first and
 * otherwise ask before quitting.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.app.api.SlideMenuController;
import com.obdera.chinaacc.mobileClass.phone.app.widget.MessageDialog;
import com.obdera.chinaacc.mobileClass.phone.app.widget.TitleBar;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.jpush.JPushHistoryContentProvider;
import com.obdera.download.down.DownloadService;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.activity.BaseFragmentActivity;
import com.obdera.frame.jpush.ui.JPushObserver;
import com.obdera.frame.util.ExitUtil;

public class BaseUIActivity extends BaseFragmentActivity {

	public SlideMenuController menuBar;

	private JPushObserver jpushObserver;
	// faqconfig 配置
	protected static SharedPreferences preferences;
	public TitleBar titleBar;
	/**
	 * Background of the container built in addBarToContentView; subclasses change it before that
	 * call, as AboutActivity does with #F3F3F3.
	 */
	protected int barColor = Color.WHITE;// 内容背景色,白色

	private Handler handler = new Handler(new UiMessageHandler(this));

	/**
	 * 更新消息条数
	 */
	protected void updateUnreadCount() {
		// Counts rows whose state is "0" through a count(_id) projection, so the cursor holds one
		// row and one column; a null or empty cursor leaves the count at 0.
		ContentResolver contentResolver = getContentResolver();
		String[] projection = new String[] { "count(_id)" };
		String selection = "state=?";
		String[] selectionArgs = new String[] { "0" };
		Cursor cursor = contentResolver.query(
				JPushHistoryContentProvider.CONTENT_URI, projection,
				selection, selectionArgs, null);
		int unreadCount = 0;
		if (cursor != null && cursor.moveToFirst()) {
			unreadCount = cursor.getInt(0);
			cursor.close();
		}
		// 在侧滑菜单中显示未读数
		menuBar.selectItem(unreadCount);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both are built before super.onCreate, so they already exist for anything that call or
		// the later initTitleBar uses.
		menuBar = new SlideMenuController(this);
		titleBar = new TitleBar(this);
		// 标题栏左侧按钮点击
		titleBar.getSlideView().setOnClickListener(
				new BaseBackClickListener(this));
		preferences = getSharedPreferences("faqconfig", MODE_PRIVATE);
		((BaseApplication) getApplication()).getActivityManager().addActivity(this);
		super.onCreate(savedInstanceState);
		initTitleBar();
		// 侧滑菜单有第二个子项时才统计未读推送
		if (menuBar.getSlideView().getChildAt(1) != null) {
			updateUnreadCount();
			jpushObserver = new JPushObserver(handler);
			getContentResolver().registerContentObserver(
					JPushHistoryContentProvider.CONTENT_URI, true,
					jpushObserver);
		}
	}

	protected void initTitleBar() {

	}

	/**
	 * 将titlebar加到content
	 *
	 * @param view
	 */
	public void addBarToContentView(View view) {
		// The container fills its parent and stacks titleBar over view vertically; a view can have
		// only one parent, so titleBar can join one such container per activity.
		LinearLayout contentView = new LinearLayout(this);
		contentView.setBackgroundColor(barColor);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setLayoutParams(lp);
		contentView.addView(titleBar);
		contentView.addView(view);
		super.setContentView(contentView);
	}

	/**
	 * 设置内容布局
	 *
	 * @param resId
	 */
	public void setContentLayout(int resId) {
		View view = View.inflate(this, resId, null);
		addBarToContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		menuBar.updateLoginState(AppSettings.isLoggedIn());
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initHandler() {

	}

	@Override
	protected void initListeners() {

	}

	protected void loadData() {

	}

	protected void releaseResources() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
		// Only set when the menu had a second child in onCreate, hence the null check.
		if (jpushObserver != null) {
			getContentResolver().unregisterContentObserver(jpushObserver);
		}
	}

	@Override
	protected void loadContent() {
		loadData();
	}

	// 重写回退按钮使得先验证菜单打开与否
	protected boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Returns false after collapsing an open menu and true after showing the exit dialog;
		// other keys go to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menuBar.isOpen()) {
				menuBar.collapse();
				return false;
			} else {
				showExitDialog();
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// 退出确认对话框
	protected void showExitDialog() {
		MessageDialog dialog = new MessageDialog(this);
		dialog.show();
		dialog.setMessage("确定要退出吗?");
		// The message and positive button are set after show(); DialogConfirmListener receives
		// both this activity and the dialog.
		TextView button = dialog.getPositiveButton();
		button.setText("退出");
		button.setOnClickListener(new DialogConfirmListener(this, dialog));
	}

	protected void exitApp() {
		// DownloadService is stopped before ExitUtil.exit, so downloads end together with the app.
		Intent stopIntent = new Intent(this, DownloadService.class);
		stopService(stopIntent);// 停止下载
		ExitUtil.exit(this);
	}
}
