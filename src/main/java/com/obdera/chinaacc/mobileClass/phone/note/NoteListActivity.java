/*
 * Hosts the note list fragment for one subject. The screen is titled with the subject name from
 * the intent, and its right title button is hidden. On first creation the user id and subject id
 * go to a new fragment as arguments. After recreation the fragment manager restores the earlier
 * fragment, and the new instance stored in fragment is never attached.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CwareActivity;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.shop.BaseTitleActivity;

/**
 * 笔记列表页面，展示笔记视频列表
 */
public class NoteListActivity extends BaseTitleActivity {

	private NoteListFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar.showLeftButton();
		titleBar.setTitle("笔记-" + getSubjectName());
		titleBar.hideRightButton();

		fragment = new NoteListFragment();
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			Bundle arguments = new Bundle();
			arguments.putString("Uid", getUid());
			arguments.putString("Subject_Id", getSubjectId());
			fragment.setArguments(arguments);

			fm.beginTransaction().add(R.id.container, fragment).commit();
		}
	}

	protected String getUid() {
		// The token is the default used when the intent carries no Uid.
		return getIntentValue("Uid", AppSettings.getToken());
	}

	private String getSubjectId() {
		return getIntentValue(CwareActivity.courseIdExtra, "");
	}

	private String getSubjectName() {
		return getIntentValue(CwareActivity.courseNameExtra, "");
	}
}
