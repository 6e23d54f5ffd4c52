/*
 * Shows one video's note in one of three modes held in mode. In view mode the text is read-only,
 * edit mode allows changes, and new mode starts a note. onCreate builds or restores the fragment,
 * then chooses view mode if a stored note exists for this user, courseware and video, and new mode
 * otherwise. onResume applies the current mode to the title bar and fragment each time the screen
 * returns. Back from edit mode reloads the note and returns to view mode; back from view or new
 * mode closes the screen.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.shop.BaseTitleActivity;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.ResultCallback;

public class NoteEditActivity extends BaseTitleActivity {
	/**
	 * 0:查看模式，只显示文版，无法编辑。1:编辑模式，可以编辑文本。2:新增模式
	 */
	private int mode = 0;

	/**
	 * One instance is created per activity and reused for every submit.
	 */
	private ResultCallback submitCallback = new NoteEditResultCallback(this);
	NoteEditFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar.showLeftButton();
		titleBar.setLeftOnClickListener(new BackClickListener(this));

		// A fresh fragment is always built, but on restore it is replaced by the one the fragment
		// manager re-attached in the container, which keeps its saved state.
		fragment = new NoteEditFragment();
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			Bundle arguments = new Bundle();
			// These arguments are set only on first creation; a restored fragment keeps the
			// arguments it was saved with.
			arguments.putString("Uid", getUid());
			arguments.putString("Cware_Id", getCwareId());
			arguments.putString("Video_Id", getVideoId());
			arguments.putString("Course_Id", getCourseId());
			arguments.putString("Course_Name", getCourseName());
			arguments.putString("Video_Name", getVideoName());
			fragment.setArguments(arguments);

			fm.beginTransaction().add(R.id.container, fragment).commit();
		} else {
			fragment = (NoteEditFragment) getSupportFragmentManager()
					.findFragmentById(R.id.container);
		}

		NoteManager noteManager = new NoteManager(this
				.getApplicationContext());
		Cursor cursor = noteManager.queryByVideo(getUid(), getCwareId(),
				getVideoId());
		// Only whether any row exists matters, so the cursor is closed in both branches without
		// reading its columns.
		if (cursor != null && cursor.moveToFirst()) {
			cursor.close();
			mode = 0;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			mode = 2;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mode is not saved in the instance state, so after recreation it is recomputed from the
		// database in onCreate, and this switch then applies it.
		switch (mode) {
		case 0:
			enterViewMode();
			break;
		case 1:
			enterEditMode();
			break;
		case 2:
			enterNewMode();
			break;
		default:
			break;
		}
	}

	/**
	 * 进入编辑模式
	 */
	protected void enterEditMode() {
		mode = 1;
		titleBar.setTitle("编辑笔记");
		titleBar.setRightBtnText("保存");
		titleBar.setRightOnClickListener(new SaveClickListener(this));

		fragment.setEditable(true);
	}

	protected void enterViewMode() {
		mode = 0;
		titleBar.setTitle("查看笔记");
		titleBar.setRightBtnText("编辑");
		titleBar.setRightOnClickListener(new NoteEditActionListener(this));

		fragment.setEditable(false);
	}

	protected void enterNewMode() {
		mode = 2;
		titleBar.setTitle("新建笔记");
		titleBar.setRightBtnText("保存");
		titleBar.setRightOnClickListener(new NoteEditDoneListener(this));
		fragment.setEditable(true);
	}

	@Override
	public void onBackPressed() {
		switch (mode) {
		case 0:
			finish();
			break;
		case 1:
			// Reloading throws away unsaved edits before the screen returns to read-only view.
			fragment.loadNote();
			enterViewMode();
			break;
		case 2:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Progress is shown first; the fragment reports the outcome of the save through
	 * submitCallback.
	 */
	public void submitNote() {
		showLoading("正在提交...");
		fragment.saveNote(submitCallback);
	}

	protected String getUid() {
		String uid = "";
		Intent intent = getIntent();
		if (intent != null) {
			uid = intent.getStringExtra("Uid");
		}

		// An intent without a Uid extra, or with an empty one, falls back to the login token.
		if (TextUtils.isEmpty(uid)) {
			uid = AppSettings.getToken();
		}

		return uid;
	}

	private String getCwareId() {
		return getIntentValue("Cware_Id", "");
	}

	private String getVideoId() {
		return getIntentValue("Video_Id", "");
	}

	private String getCourseName() {
		return getIntentValue("Course_Name", "");
	}

	private String getVideoName() {
		return getIntentValue("Video_Name", "");
	}

	private String getCourseId() {
		return getIntentValue("Course_Id", "");
	}
}
