/*
 * Lists the saved course favorites for one course, picked by the course id and name passed in
 * under the extra keys that CwareActivity defines. initData builds the favorites DAO and reads
 * those extras, and initView binds the list and title. Every onResume re-queries the favorites
 * with the current token and course id, so changes made on other pages show up when the user
 * returns.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.StoreAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.db.FavoriteDao;
import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.CourseStore;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;

public class CourseStoreActivity extends BaseUIActivity {
	CourseStoreActivity storeActivity;

	String courseId;
	String courseName;

	ArrayList<CourseStore> favorites;
	private FavoriteDao favoriteController;
	LocalDataStore purchaseManager;
	private StoreAdapter adapter;
	private ListView listView;

	@Override
	protected void setContentLayout() {
		setContentLayout(R.layout.course_store_layout);
	}

	@Override
	protected void onResume() {
		// Reloading runs before super.onResume and needs favoriteController, courseId and listView
		// to be set already by initData and initView.
		loadFavorites();
		super.onResume();
	}

	@Override
	protected void initData() {
		storeActivity = this;
		favorites = new ArrayList<>();
		favoriteController = new FavoriteDao(storeActivity);
		purchaseManager = new LocalDataStore(storeActivity);

		Intent intent = getIntent();
		courseId = intent.getStringExtra(CwareActivity.courseIdExtra);
		courseName = intent.getStringExtra(CwareActivity.courseNameExtra);
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.course_store);
		titleBar.setTitle(courseName);
		titleBar.showBackButton();
		titleBar.getActionTextView().setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
		listView.setOnItemClickListener(new CourseStoreItemClickListener(this));
	}


	@Override
	protected void releaseResources() {
	}

	@Override
	protected void loadData() {
	}

	private void loadFavorites() {
		favorites = favoriteController.getFavoriteList(AppSettings.getToken(), courseId);
		showFavorites();
	}

	private void showFavorites() {
		// A null or empty result shows a toast and sets a null adapter so rows from an earlier
		// resume do not linger; otherwise a new adapter replaces the old one on each resume.
		if (favorites != null && favorites.size() > 0) {
			adapter = new StoreAdapter(storeActivity, favorites);
			listView.setAdapter(adapter);
		} else {
			ToastUtil.show(storeActivity, "没有收藏");
			listView.setAdapter(null);
		}
	}

}
