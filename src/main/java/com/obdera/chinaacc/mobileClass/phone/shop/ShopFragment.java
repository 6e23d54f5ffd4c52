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

public class ShopFragment extends BaseListFragment {

	SubjectAdapter.TreeClickListener listener;
	SubjectAdapter adapter;
	CartManager store;
	CartRepository repository;

	public ShopFragment() {
		super();
		listener = new CourseClickListener(this);
	}
	
	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		store = new CartManager(c());
		repository = new CartRepository(store);
	}

	@Override
	public void o() {
		if (adapter != null) {
			Cursor oldCursor = adapter.getCursor();
			if (oldCursor != null)
				oldCursor.close();
		}
		if (store != null)
			store.close();
		super.o();
	}

	@Override
	public void k() {
		super.k();
		reload();
	}

	public void reload() {
		adapter = null;
		setTreeAdapter(adapter);
		BaseSlidingMenuActivity activity = (BaseSlidingMenuActivity) c();
		activity.showLoading("");
		String userId = getUserId();
		CartCursorCallback callback = new CartCursorCallback(this);
		store.queryAsync(userId, callback);
	}

	final String getUserId() {
		return AppSettings.getToken().trim();
	}

	public int countItems(String userId) {
		return repository.countCourses(userId);
	}

	void openCware(Subject course) {
		String userId = course.getSubjectid();
		Intent courseIntent = new Intent(c(), CwareActivity.class);
		courseIntent.putExtra(CwareActivity.subjectExtra, course);
		AppSettings.setUserId(userId);
		a(courseIntent);
	}

	public CartRepository getRepository() {
		return repository;
	}
}
