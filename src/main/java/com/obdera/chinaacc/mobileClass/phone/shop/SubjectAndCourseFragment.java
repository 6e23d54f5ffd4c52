/*
 * Lists subjects and their courses for trial and purchase in an always-expanded list, refreshed
 * each time the fragment resumes. update clears the list, shows the host's loading indicator, asks
 * the data helper for the subject cursor, and builds a cursor adapter whose button callbacks open
 * a course or change its cart state. The host activity must be a BaseSlidingMenuActivity, and a
 * ShoppingCenterActivity for adding to the cart; the adapter's cursor and the helper's database
 * are closed in onDestroy.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.app.ui.CwareActivity;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;
import com.obdera.chinaacc.mobileClass.phone.shop.adapter.TryAndChooseCursorAdapter;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.ShoppingCart;
import com.obdera.chinaacc.mobileClass.phone.shop.data.Callback;
import com.obdera.chinaacc.mobileClass.phone.shop.data.ShoppingDataHelper;
import com.obdera.chinaacc.mobileClass.phone.shop.util.ViewUtils;

/**
 * 试听与购买
 */
public class SubjectAndCourseFragment extends BaseExListFragment {

	private ShoppingCart shoppingCart;
	private TryAndChooseCursorAdapter adapter;
	private ShoppingDataHelper dataHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataHelper = new ShoppingDataHelper(getActivity());
		shoppingCart = new ShoppingCart(dataHelper);
	}

	@Override
	public void onDestroy() {
		if (adapter != null) {
			Cursor c = adapter.getCursor();
			if (c != null) {
				c.close();
			}
		}
		if (dataHelper != null) {
			dataHelper.closeDb();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		update();
	}

	public void update() {
		// The adapter is detached before its cursor is closed, so the list never reads a closed
		// cursor while the new query runs.
		Cursor old = adapter != null ? adapter.getCursor() : null;
		adapter = null;
		setListAdapter(adapter);
		if (old != null) {
			old.close();
		}
		((BaseSlidingMenuActivity) getActivity()).showLoading("正在加载...");
		dataHelper.queryAllSubjectsWithCache(getUid(), new Callback() {
			@Override
			public void onSuccess(Object obj) {
				((BaseSlidingMenuActivity) getActivity()).hideLoading();
				Cursor c = (Cursor) obj;
				adapter = new TryAndChooseCursorAdapter(getActivity(),
						getUid(), c);
				adapter.setBtnClickCallback(btnClickCallback);
				setListAdapter(adapter);
				getListView().setOnGroupClickListener(
						new ExpandableListView.OnGroupClickListener() {
							@Override
							public boolean onGroupClick(
									ExpandableListView parent, View v,
									int groupPosition, long id) {

								// Returning true consumes group clicks, so the groups stay
								// expanded after expandAllGroups.
								return true;
							}
						});
				ViewUtils.expandAllGroups(getListView(), adapter);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String cuz) {
				((BaseSlidingMenuActivity) getActivity()).hideLoading();
				// An empty or null reason shows no toast; the list is still cleared.
				if (!TextUtils.isEmpty(cuz)) {
					Toast.makeText(getActivity(), cuz, Toast.LENGTH_SHORT)
							.show();
				}
				adapter = null;
				setListAdapter(adapter);
			}
		});
	}

	private TryAndChooseCursorAdapter.BtnClickCallback btnClickCallback = new TryAndChooseCursorAdapter.BtnClickCallback() {
		@Override
		public void onBtnTryClick(View v, String courseId) {
			Subject subject = null;
			// The course id doubles as the subject id handed to the course screen, and the float
			// price becomes text, e.g. 12.5 gives "12.5" and 100 gives "100.0".
			String subjectId = courseId;
			Cursor c = dataHelper.queryCourseById(courseId);
			if (c != null && c.moveToFirst()) {
				String courseName = c.getString(c.getColumnIndex("course_name"));
				float price = c.getFloat(c.getColumnIndex("price"));
				String url = c.getString(c.getColumnIndex("url"));
				subject = new Subject();
				subject.setSubjectid(subjectId);
				subject.setSubjectname(courseName);
				subject.setPrice(String.valueOf(price));
				subject.setAbouturl(url);
				c.close();
				gotoCwareActivity(subject);
			} else if (c != null) {
				// A cursor with no row is still closed and nothing opens.
				c.close();
			}
		}

		@Override
		public void onBtnBuyClick(View v, String uid, String courseId,
				String payState) {
			// "Y" is matched case-sensitively and only disables the button; "N" in any case
			// re-enables it and takes the course out of the cart; any other value, null included,
			// animates adding the course to the cart.
			if ("Y".equals(payState)) {
				v.setClickable(false);
			} else if ("N".equalsIgnoreCase(payState)) {
				v.setClickable(true);
				// 将该课程从购物车中删除
				shoppingCart.remove(getUid(), courseId);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else {
				String id = courseId;
				((ShoppingCenterActivity) getActivity()).animateAddToCart(v,
						getUid(), id, adapter);
			}
		}

		@Override
		public void onItemClick(View v, String courseId) {
			Subject subject = null;
			String subjectId = courseId;
			Cursor c = dataHelper.queryCourseById(courseId);
			// Same lookup as the trial button, so tapping a row opens the same course screen.
			if (c != null && c.moveToFirst()) {
				String courseName = c.getString(c.getColumnIndex("course_name"));
				float price = c.getFloat(c.getColumnIndex("price"));
				String url = c.getString(c.getColumnIndex("url"));
				subject = new Subject();
				subject.setSubjectid(subjectId);
				subject.setSubjectname(courseName);
				subject.setPrice(String.valueOf(price));
				subject.setAbouturl(url);
				c.close();
				gotoCwareActivity(subject);
			} else if (c != null) {
				c.close();
			}
		}
	};

	private String getUid() {
		// Leading and trailing spaces are trimmed before the uid is used for queries and the cart.
		return AppSettings.getUid().trim();
	}

	public int getChosenCourseCount(String uid) {
		return shoppingCart.getChosenCourseCount(uid);
	}

	public int getMyCourseCount(String uid) {
		return shoppingCart.getMyCourseCount(uid);
	}

	/**
	 * 跳转到CwareActivity
	 */
	private void gotoCwareActivity(Subject s) {
		String subjectId = s.getSubjectid();
		Intent i = new Intent(getActivity(), CwareActivity.class);
		i.putExtra(CwareActivity.subjectExtra, s);
		AppSettings.setSubjectId(subjectId);
		startActivity(i);
	}

	/**
	 * 获得购物车的实例
	 */
	public ShoppingCart getShoppingCart() {
		return shoppingCart;
	}
}
