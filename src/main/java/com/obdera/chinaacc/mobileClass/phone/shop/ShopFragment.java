/*
 * Shows the user's subjects and courses in an expandable list and reloads them each time the
 * fragment resumes. onCreate builds one CartManager, and the CartRepository shares it. reload
 * detaches and closes the current adapter cursor, shows the host's loading indicator and asks the
 * store to load majors through a CartCursorCallback. onDestroy closes the last adapter cursor and
 * then the store.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.obdera.chinaacc.mobileClass.phone.app.ui.CwareActivity;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;
import com.obdera.chinaacc.mobileClass.phone.shop.adapter.SubjectAdapter;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.CartManager;
import com.obdera.chinaacc.mobileClass.phone.shop.repository.CartRepository;

public class ShopFragment extends BaseExListFragment {

	SubjectAdapter.TreeClickListener listener;
	SubjectAdapter adapter;
	CartManager store;
	CartRepository repository;

	public ShopFragment() {
		super();
		listener = new CourseClickListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before onResume, because reload uses store without a null check.
		store = new CartManager(getActivity());
		repository = new CartRepository(store);
	}

	@Override
	public void onDestroy() {
		if (adapter != null) {
			Cursor oldCursor = adapter.getCursor();
			if (oldCursor != null)
				oldCursor.close();
		}
		if (store != null)
			store.close();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		reload();
	}

	public void reload() {
		Cursor oldCursor = adapter != null ? adapter.getCursor() : null;
		// The list is emptied before the old cursor is closed, so the list never binds rows from a
		// closed cursor.
		adapter = null;
		setListAdapter(adapter);
		if (oldCursor != null)
			oldCursor.close();
		// The host activity must be a BaseSlidingMenuActivity, or this cast throws
		// ClassCastException.
		BaseSlidingMenuActivity activity = (BaseSlidingMenuActivity) getActivity();
		activity.showLoading("");
		String userId = getUserId();
		CartCursorCallback callback = new CartCursorCallback(this);
		store.loadMajors(userId, callback);
	}

	final String getUserId() {
		// Trimming keeps surrounding whitespace in the token out of the store query.
		return AppSettings.getToken().trim();
	}

	public int countItems(String userId) {
		return repository.countCourses(userId);
	}

	void openCware(Subject course) {
		String userId = course.getSubjectid();
		Intent courseIntent = new Intent(getActivity(), CwareActivity.class);
		courseIntent.putExtra(CwareActivity.subjectExtra, course);
		AppSettings.setUserId(userId);
		startActivity(courseIntent);
	}

	public CartRepository getRepository() {
		return repository;
	}
}
