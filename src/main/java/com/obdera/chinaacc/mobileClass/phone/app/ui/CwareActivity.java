/*
 * Shows the classes and exam items for one subject, passed in as a serialized Subject, and routes
 * the user from them to downloads, exam papers and a six-entry tools menu. setContentLayout builds
 * the CwareLayout that initData then reads for its list view and buy bar, so that order matters.
 * Rows load through ImageAwareAdapter with attached callbacks, and setItems swaps in the row list.
 * openItem and the menu both end in startWithExtra, and several of their paths first pass the
 * login and purchase gate in startIfPurchased.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.ImageAwareAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;
import com.obdera.chinaacc.mobileClass.phone.app.api.RequestApi;
import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.app.widget.CommonItem;
import com.obdera.chinaacc.mobileClass.phone.app.widget.CwareLayout;
import com.obdera.chinaacc.mobileClass.phone.app.widget.MenuPopup;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;
import com.obdera.chinaacc.mobileClass.phone.bean.Center;
import com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqCategoryActivity;
import com.obdera.chinaacc.mobileClass.phone.note.NoteListActivity;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CwareActivity extends BaseUIActivity {
	/**
	 * Intent extra keys; CourseStoreActivity reads the course id and name under these same keys.
	 */
	public static String subjectExtra = "subject";
	public static String courseIdExtra = "courseId";
	public static String courseNameExtra = "courseName";

	CwareLayout cwareLayout;
	XListView xListView;
	CommonItem buyItem;
	LinearLayout bottomLayout;
	ImageAwareAdapter adapter;

	Subject subject = new Subject();
	List<Object> items = new ArrayList<Object>();

	/**
	 * Stays empty until initData signs it from the user id plus token.
	 */
	String cacheKey = "";

	/**
	 * Read once in initData; it gates the menu pages and exam papers and decides whether the buy
	 * bar shows.
	 */
	boolean purchased = false;

	@Override
	protected void loadData() {
		loadCware();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after super.onResume on every return to this page, asking the layout's state
		// controller to query for the current user id.
		cwareLayout.getStateController().query(AppSettings.getUserId());
	}

	@Override
	protected void initTitle() {
		titleBar.setTitle(subject.getSubjectname());
		titleBar.showBackButton();
		TextView actionTextView = titleBar.getActionTextView();
		actionTextView.setText("  ");
		actionTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.title_more_selector), null);
		actionTextView.setOnClickListener(new CwareMoreClickListener(this));
	}

	/**
	 * Position i matches entry i of buildMenuItems, so both lists must change together. Positions
	 * 3 and 4 open the same page, told apart later by the cmd extra. Position 5 dismisses the menu
	 * and opens the history page without the login or purchase check.
	 */
	void handleMenuItem(int position, MenuPopup menu) {
		switch (position) {
			case 0:
				startWithPopup(FaqCategoryActivity.class, position, menu);
				break;
			case 1:
				startWithPopup(NoteListActivity.class, position, menu);
				break;
			case 2:
				startWithPopup(CourseStoreActivity.class, position, menu);
				break;
			case 3:
				startWithPopup(ExamActivity.class, position, menu);
				break;
			case 4:
				startWithPopup(ExamActivity.class, position, menu);
				break;
			case 5:
				menu.dismiss();
				startPage(CourseHistoryActivity.class,position);
				break;
		}
	}

	// Opens the page only for a logged-in user who has bought the course.
	private void startIfPurchased(final Class<?> cls, final int cmd, final MenuPopup menu, final Serializable obj) {
		// A logged-out user gets the trial dialog, whose callback keeps the menu and cmd; a
		// logged-in user who has not bought the course gets only a toast, and the menu stays open.
		if (AppSettings.isLoggedIn()) {
			if (purchased) {
				if (menu != null) {
					menu.dismiss();
				}
				startWithExtra(cls, cmd, obj);
			} else {
				ToastUtil.show(activity, "请先购买");
			}
		} else {
			DialogUtil.showTrialDialog(activity, new CwareLoginCallback(this, menu, cmd));
		}
	}

	private void startWithPopup(Class<?> cls, int cmd, MenuPopup menu) {
		startIfPurchased(cls, cmd, menu, null);
	}

	private void startWithExtra(Class<?> cls, int position, Serializable center) {
		Intent intent = new Intent(CwareActivity.this, cls);
		// Example: menu position 3 gives cmd 4 and position 4 gives cmd 5; other positions add no
		// cmd.
		if (cls == ExamActivity.class) {
			if (position == 3) {
				intent.putExtra("cmd", 4);
			} else if (position == 4) {
				intent.putExtra("cmd", 5);
			}
		}
		// The same Serializable argument is sent as center for exam papers and as cware for
		// downloads, and is ignored for other pages; every page gets the subject's id and name.
		if (cls == ExamPaperActivity.class) {
			intent.putExtra("center", center);
		}
		if (cls == CourseDownloadActivity.class) {
			intent.putExtra("cware", center);
		}
		intent.putExtra(courseIdExtra, subject.getSubjectid());
		intent.putExtra(courseNameExtra, subject.getSubjectname());
		startActivity(intent);
	}

	void startPage(Class<?> cls,int position){
		startWithExtra(cls, position, null);
	}

	final List<MenuPopup.MenuEntry> buildMenuItems() {
		List<MenuPopup.MenuEntry> menuItems = new ArrayList<MenuPopup.MenuEntry>();
		String[] names = new String[]{"答疑", "笔记", "课程收藏", "错题集", "题目收藏", "学习记录"};
		for (int i = 0; i < names.length; i++) {
			menuItems.add(new MenuPopup.MenuEntry(names[i]));
		}
		return menuItems;
	}

	@Override
	protected void initData() {
		subject = (Subject) getIntent().getSerializableExtra(subjectExtra);
		RequestApi requestApi = new RequestApi(this);
		// The cache key is signed from the user id and token joined together, so it changes when
		// either does.
		cacheKey = requestApi.signUrl(RequestApi.RequestType.Cware, AppSettings.getUserId() + AppSettings.getToken());
		purchased = LocalDataStore.hasUserSubject(AppSettings.getUserId(), AppSettings.getToken());
		xListView = cwareLayout.getListView();
		xListView.setPullLoadEnable(false);
		bottomLayout = cwareLayout.getBottomLayout();
		// Assumes the first child of the bottom layout is a CommonItem holding the buy label.
		buyItem = (CommonItem) bottomLayout.getChildAt(0);
		if (!purchased) {
			bottomLayout.setVisibility(View.VISIBLE);
			String price = subject.getPrice();
			// A null or empty price falls back to a plain buy label; otherwise the price goes into
			// the text with the 元 unit.
			buyItem.getTextView().setText(TextUtils.isEmpty(price) ? "购买本课程" : "本课程 " + price + "元, 购买");
		} else {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListener() {
		xListView.setOnItemClickListener(new CwareItemClickListener(this));
		cwareLayout.setRetryListener(new CwareReportClickListener(this));
		buyItem.setOnClickListener(new CwareCartClickListener(this));
		xListView.setXListViewListener(new CwareRefreshListener(this), 0x5ced);
	}

	final void openItem(int position) {
		try {
			// Guards rows past the end. A negative position, or a Cware with a null open status,
			// throws instead and is only logged by the catch below.
			if (position >= items.size() || items.isEmpty()) {
				return;
			}
			Object item = items.get(position);
			if (item == null) {
				return;
			}
			if (item instanceof Cware) {
				String status = ((Cware) item).getMobileOpen();
				// Only an open status of "1" opens the download page with this Cware. A closed
				// class shows one of two toasts, chosen by whether its class name contains 串讲.
				if (status.equals("1")) {
					Cware course = (Cware) item;
					startWithExtra(CourseDownloadActivity.class, 0, course);
				} else if (((Cware) item).getClassName().contains("串讲")) {
					ToastUtil.show(activity, "该班次为考前冲刺,考前一个月开通");
				} else {
					ToastUtil.show(activity, "该班次课程即将开通，敬请期待");
				}
			} else if (item instanceof Center) {
				Center topic = (Center) item;
				// Exam papers pass the purchase gate with no menu to dismiss.
				startIfPurchased(ExamPaperActivity.class, 0, null, topic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadCware() {
		adapter = new ImageAwareAdapter(RequestApi.QueryType.Query_Cware, this);
		adapter.addCallback(new CwareDataLoadCallback(this));
		adapter.load();
	}

	/**
	 * openItem indexes this list by row position, so it must be the list the adapter displays.
	 */
	void setItems(List<Object> msgList) {
		items = msgList;
		xListView.setAdapter(adapter);
	}

	/**
	 * Pull-to-refresh path: stops the refresh indicator first, then builds a new adapter with the
	 * RequestType query and its own listener instead of the initial load's callback.
	 */
	final void reloadCware() {
		stopRefresh();
		adapter = new ImageAwareAdapter(RequestApi.RequestType.Cware, this);
		adapter.addCallback(new CwareLoadListener(this));
		adapter.load();
	}

	private void stopRefresh() {
		xListView.stopRefresh();
	}

	final void stopLoadMore() {
		xListView.stopLoadMore();
	}

	@Override
	protected void setContentLayout() {
		// The layout is built in code and placed under the title bar; initData relies on it for
		// the list view and bottom bar.
		cwareLayout = new CwareLayout(this);
		addBarToContentView(cwareLayout);
	}

}
