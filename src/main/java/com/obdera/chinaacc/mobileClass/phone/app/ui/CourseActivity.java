/*
 * Lists the logged-in user's courses as an expandable list under the title bar and a study-state
 * summary, and opens the chosen subject. Each load builds a new ExpandableChapterAdapter for a
 * request source, attaches a callback and calls load(). The static call* helpers let other classes
 * in the package reach the private showCourses, openCware and openActivity. One content observer
 * on SettingMainActivity.logoutUri handles login and logout, and another on changeUri handles
 * subject changes; onDestroy unregisters both.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.ExpandableChapterAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestSource;
import com.obdera.chinaacc.mobileClass.phone.app.api.RequestApi;
import com.obdera.chinaacc.mobileClass.phone.app.api.StudyStateHolder;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Major;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;
import com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCenterActivity;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.EListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表页
 *
 */
public class CourseActivity extends BaseUIActivity {

	EListView listView;
	StudyStateHolder courseView;

	ExpandableChapterAdapter adapter;
	/**
	 * Cleared only when showCouponIfNeeded actually opens the coupon page, so the check repeats on
	 * every showCourses until it does.
	 */
	boolean firstLoad = true;

	/**
	 * Token of the user whose list is shown; onNewIntent compares it with the current token to
	 * decide whether to reload.
	 */
	String uid = "";// 用户ID
	List<Major> courses = new ArrayList<Major>();
	ContentObserver subjectObserver, queryObserver;
	String loadErrorMessage = "获取数据失败,建议注销重新登录";

	static void callOpenCware(CourseActivity activity, Subject subject) {
		activity.openCware(subject);
	}

	static void callOpenActivity(CourseActivity activity, Class cls) {
		activity.openActivity(cls);
	}

	static void callShowCourses(CourseActivity activity, List items) {
		activity.showCourses(items);
	}

	@Override
	protected void initData() {
		uid = AppSettings.getToken();
		// 当用户登录、注销时刷新列表
		subjectObserver = new CourseChangeObserver(new Handler());
		// 当用户切换科目时刷新
		queryObserver = new SubjectChangeObserver();
		// 得到上下文资源句柄
		getContentResolver().registerContentObserver(
				SettingMainActivity.logoutUri, true, subjectObserver);
		getContentResolver().registerContentObserver(changeUri,
				true, queryObserver);
	}

	@Override
	protected void initTitleBar() {
		titleBar.showDivider();
		TextView myview = titleBar.getSlideView();
		myview.setText("");
		Drawable myDrawable = getResources().getDrawable(
				R.drawable.slide_menu_selector);
		myview.setCompoundDrawablesWithIntrinsicBounds(myDrawable, null, null,
				null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新学习状态总览
		courseView.refresh();
	}

	@Override
	protected void loadData() {
		loadCourses(RequestApi.QueryType.Query_Course);
	}

	private void loadCourses(RequestSource source) {
		// The URL is the Subject base URL followed directly by the current token, with no
		// separator added.
		String listUrl = new RequestApi(context)
				.getBaseUrl(RequestApi.RequestType.Subject)
				+ AppSettings.getToken();
		// A new adapter replaces the field on every load; listView only switches to it when
		// showCourses calls setAdapter.
		adapter = new ExpandableChapterAdapter(source, this);// 初始化视频列表数据
		adapter.addCallback(new CourseLoadTask(this, listUrl));
		adapter.load();
	}

	// 异步刷新adapter
	final void reloadCourses(RequestSource source) {
		String listUrl = new RequestApi(context)
				.getBaseUrl(RequestApi.RequestType.Subject)
				+ AppSettings.getToken();
		// Ends the pull-to-refresh state first; unlike loadCourses, this path uses
		// CourseCacheCallback.
		listView.stopRefresh();
		adapter = new ExpandableChapterAdapter(source, this);
		adapter.addCallback(new CourseCacheCallback(this, listUrl));
		adapter.load();
	}

	private void showCourses(List<Major> items) {
		if (firstLoad) {//第一次
			showCouponIfNeeded();//如果有优惠信息要显示
		}
		courses = items;
		listView.setAdapter(adapter);
		// Groups are expanded only after setAdapter; for example, three groups get expandGroup(0),
		// (1) and (2), so every child row shows.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);// 全部展开
		}
	};

	@Override
	protected void initViews() {
		// This layout goes to menuBar.attachTo rather than addBarToContentView, so titleBar is
		// added here directly, above the study-state view and the list.
		LinearLayout layout = new LinearLayout(this);
		layout.setTag("CourseActivity");
		layout.setOrientation(LinearLayout.VERTICAL);
		courseView = new StudyStateHolder(this);

		listView = new EListView(this);
		listView.setPullLoadEnable(false);// 不需要
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(lp);
		listView.setGroupIndicator(null);// 去掉分组自带分组展开小箭头
		listView.setChildDivider(null);
		listView.setDivider(null);

		layout.addView(titleBar);
		layout.addView(courseView.getView());
		layout.addView(listView);
		menuBar.attachTo(layout, this);
	}

	@Override
	protected void initListeners() {
		// 标题栏左侧按钮点击
		titleBar.getSlideView().setOnClickListener(
				new CourseRefreshListener(this));
		// 转到商城页面
		titleBar.setActionClickListener(new CourseShoppingClickListener(this));
		listView.setRefreshListener(new CourseListRefreshListener(this),
				546477);
		// 列表子项点击
		listView.setOnChildClickListener(new CourseChildClickListener(this));
	}

	private void openActivity(Class<?> cls) {
		Intent evaluationIntent = new Intent(context, cls);
		startActivity(evaluationIntent);
	}

	/**
	 * 打开课程
	 *
	 * @param subject
	 */
	private void openCware(Subject subject) {
		String id = subject.getSubjectid();
		Intent coursewareIntent = new Intent(context, CwareActivity.class);
		coursewareIntent.putExtra(CwareActivity.subjectExtra, subject);
		// The subject id is stored through AppSettings.setUserId before CwareActivity starts, and
		// the whole Subject travels as the subjectExtra extra.
		AppSettings.setUserId(id);
		startActivity(coursewareIntent);
	}

	/**
	 * 登录状态变化时重新查询课程列表
	 */
	private void loadIfLoggedIn() {
		// A logged-in user gets uid updated and a reload through CourseReloadTask; a logged-out
		// user is sent to ShoppingCenterActivity instead.
		if (AppSettings.isLoggedIn()) {
			uid = AppSettings.getToken();
			adapter = new ExpandableChapterAdapter(RequestApi.QueryType.Query_Course, this);
			adapter.addCallback(new CourseReloadTask(this));
			adapter.load();
		} else {
			startActivity(new Intent(context, ShoppingCenterActivity.class));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String newId = AppSettings.getToken();
		// The same token means the same user, so nothing reloads; a different token, for example
		// after logging in as another account, reloads with Query_Course.
		if (!uid.equals(newId)) {
			uid = newId;
			loadCourses(RequestApi.QueryType.Query_Course);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (subjectObserver != null) {
			getContentResolver()
					.unregisterContentObserver(subjectObserver);
		}
		if (queryObserver != null) {
			getContentResolver()
					.unregisterContentObserver(queryObserver);
		}
	}

	/**
	 * Public so other screens can notify it; SubjectChangeObserver watches it with descendant URIs
	 * included.
	 */
	public static final Uri changeUri = Uri
			.parse("content://observer/change");

	/**
	 * 显示优惠券页面
	 */
	private void showCouponIfNeeded() {
		AppPreferences pref = AppPreferences.getInstance();
		//如果为1则再显示
		if (pref.getAdv().equals("1") && AppSettings.isLoggedIn()) {
			Intent couponIntent = new Intent(context, CouponActivity.class);
			startActivity(couponIntent);
			firstLoad = false;// 第一次登录完成才会打开优惠券。
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.handleKeyDown(keyCode, event);
	}

	/**
	 * 登录用户变化，重新刷新用户的相关课程列表
	 */
	private class CourseChangeObserver extends ContentObserver {

		public CourseChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// 注销登录或登录
			loadIfLoggedIn();
		}
	}

	/**
	 * 用户切换科目，重新刷新课程列表
	 */
	private class SubjectChangeObserver extends ContentObserver {
		public SubjectChangeObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Subject changes that arrive while offline are dropped, and this observer does not
			// retry them.
			if (NetUtil.isConnected(context)) {
				reloadCourses(RequestApi.RequestType.Subject);
			}
		}
	}

}
