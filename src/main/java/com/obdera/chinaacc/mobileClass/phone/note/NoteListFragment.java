/*
 * Lists a user's notes for one subject and opens the edit screen for a tapped note. Each resume
 * shows a loading indicator and asks the note store to load notes through NoteQueryCallback, which
 * rebuilds the list. The observer registered in onCreate drives the handler, which also rebuilds
 * the list. refreshAdapter owns the list cursor: it queries by user and subject, installs a new
 * adapter and closes the previous cursor. Deleting a note goes through a confirm dialog whose
 * callback is NoteDeleteCallback.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;
import com.obdera.chinaacc.mobileClass.phone.bean.Note;
import com.obdera.chinaacc.mobileClass.phone.shop.BaseTitleActivity;
import com.obdera.chinaacc.mobileClass.phone.shop.HeaderFooterListFragment;

public class NoteListFragment extends HeaderFooterListFragment {
	private Handler handler = new NoteListHandler(this);
	NoteManager noteDao;
	private NoteChangeObserver observer;
	/**
	 * Cursor behind the current adapter, kept so the next refresh can close it.
	 */
	private Cursor noteCursor;

	// Sets up the note store and watches the provider for note changes.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setEmptyText("暂无笔记");
		this.noteDao = new NoteManager(getActivity());
		observer = new NoteChangeObserver(handler);
		getActivity().getContentResolver().registerContentObserver(
				NoteContentProvider.CONTENT_URI, true, observer);
	}

	// Stops watching the provider.
	@Override
	public void onDestroy() {
		// The observer is unregistered before super.onDestroy() runs.
		if (observer != null) {
			getActivity().getContentResolver().unregisterContentObserver(
					observer);
		}
		super.onDestroy();
	}

	// Reloads the notes every time this lifecycle callback runs.
	@Override
	public void onResume() {
		super.onResume();
		loadNotes();
	}

	public void loadNotes() {
		((BaseTitleActivity) getActivity()).showLoading("正在加载数据...");
		// Each user-triggered load starts with the store's retryCount zeroed.
		noteDao.retryCount = 0;
		noteDao.loadNotes(getUid(), new NoteQueryCallback(this));
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		// The item at the position is used as a Cursor positioned on the tapped row; a null item
		// does nothing.
		Cursor cursor = (Cursor) listView.getItemAtPosition(position);
		if (cursor != null) {
			final String cwareId = cursor.getString(cursor
					.getColumnIndex("cwareid"));
			final String videoId = cursor.getString(cursor
					.getColumnIndex("videoid"));
			final String courseId = cursor.getString(cursor
					.getColumnIndex("subjectid"));
			final String courseName = cursor.getString(cursor
					.getColumnIndex("subjectname"));
			final String videoName = cursor.getString(cursor
					.getColumnIndex("videoname"));
			final String content = cursor.getString(cursor
					.getColumnIndex("content")).trim();

			// The extras use the same keys that NoteEditFragment reads from its arguments.
			Intent intent = new Intent(getActivity(), NoteEditActivity.class);
			intent.putExtra("Uid", getUid());
			intent.putExtra("Cware_Id", cwareId);
			intent.putExtra("Video_Id", videoId);
			intent.putExtra("Course_Id", courseId);
			intent.putExtra("Course_Name", courseName);
			intent.putExtra("Video_Name", videoName);

			// The Note bean holds columns under other field names, matching NoteSaveCallback: note
			// holds cwareid, category holds content, title holds videoname, grade holds subjectid,
			// remark holds the user id and rank holds videoid; id holds the subject name here.
			Note notes = new Note();
			notes.setNote(cwareId);
			notes.setCategory(content);
			notes.setTitle(videoName);
			notes.setGrade(courseId);
			notes.setId(courseName);
			notes.setRemark(getUid());
			notes.setRank(videoId);

			intent.putExtra("Note_Bean", notes);

			getActivity().startActivity(intent);
		}
	}

	public void refreshAdapter() {
		Cursor cursor = noteDao.queryBySubject(getUid(), getSubjectId());
		NoteAdapter adapter = new NoteAdapter(getActivity(), cursor, true);
		setListAdapter(adapter);
		// The new adapter is installed before the old cursor is closed, and a cursor that is
		// reused is not closed, so the list is not left on a closed cursor.
		if (noteCursor != null && noteCursor != cursor) {
			noteCursor.close();
		}
		noteCursor = cursor;
		adapter.setListener(new NoteDeleteActionListener(this));
	}

	/**
	 * Unlike NoteEditFragment.getUid, this has no token fallback: it gives "" without arguments
	 * and null when Uid is missing.
	 */
	final String getUid() {
		String uid = "";
		Bundle arg = getArguments();
		if (arg != null) {
			uid = arg.getString("Uid");
		}
		return uid;
	}

	private String getSubjectId() {
		String subjectId = "";
		Bundle arg = getArguments();
		if (arg != null) {
			subjectId = arg.getString("Subject_Id");
		}
		return subjectId;
	}

	protected void showDeleteDialog(final BaseAdapter adapter,
			final String videoId, final String cwareId) {
		// NoteDeleteCallback receives the video and courseware ids that identify the note to
		// delete.
		DialogUtil.showConfirmDialog(getActivity(), "是否删除该笔记", "否", "是",
				new NoteDeleteCallback(this, videoId, cwareId));
	}

}
