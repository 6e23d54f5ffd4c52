/*
 * Shows one note for a video, switches it between read-only and editable, and saves it only when
 * the text has changed. The user, courseware, video and course identities all come from the
 * fragment arguments. loadNote fills the title and text from the local note store and records the
 * loaded text, and saveNote compares against that before sending anything. The observer registered
 * in onCreate is given this fragment's handler, and the handler calls loadNote again, so the view
 * follows store changes as well as each resume.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.ResultCallback;

public class NoteEditFragment extends Fragment {
	private EditText contentEdit;
	private NoteChangeObserver observer;
	private TextView titleView;
	/**
	 * Text as last loaded, or "" when the store had no row; saveNote skips the submit while the
	 * current text still equals it.
	 */
	private String originalContent;
	private Handler handler = new NoteEditHandler(this);
	private NoteManager noteDao;

	// Sets up the note store and watches the provider for note changes.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.noteDao = new NoteManager(getActivity());
		observer = new NoteChangeObserver(handler);
		getActivity().getContentResolver().registerContentObserver(
				NoteContentProvider.CONTENT_URI, true, observer);
	}

	@Override
	public void onDestroy() {
		if (observer != null && getActivity() != null) {
			getActivity().getContentResolver().unregisterContentObserver(observer);
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.note_edit, null);
		titleView = (TextView) view.findViewById(R.id.title);
		contentEdit = (EditText) view.findViewById(R.id.edit);

		return view;
	}

	// Reloads the note every time this lifecycle callback runs.
	@Override
	public void onResume() {
		super.onResume();
		loadNote();
	}

	/**
	 * Queries the store by user, courseware and video. With a row, the title is
	 * "subjectname-videoname" from that row, e.g. "Tax-Lesson 3". Without one, the title is built
	 * from the Course_Name and Video_Name arguments and the text stays empty.
	 */
	public void loadNote() {
		Cursor cursor = noteDao.queryByVideo(getUid(), getCwareId(),
				getVideoId());

		String title = "";
		String content = "";

		if (cursor != null && cursor.moveToFirst()) {
			title = cursor.getString(cursor.getColumnIndex("subjectname")) + "-"
					+ cursor.getString(cursor.getColumnIndex("videoname"));
			content = cursor.getString(cursor.getColumnIndex("content"));
			// The cursor is closed on both branches, including a non-null cursor that has no rows.
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			title = getCourseName() + "-" + getVideoName();
		}

		titleView.setText(title);
		contentEdit.setText(content);

		this.originalContent = content;
	}

	/**
	 * All four focus flags move together, so a disabled field can neither be typed in nor take
	 * focus by touch; only the editable state requests focus and gets the framed background.
	 */
	public void setEditable(boolean editable) {
		contentEdit.setFocusable(editable);
		contentEdit.setEnabled(editable);
		contentEdit.setCursorVisible(editable);
		contentEdit.setFocusableInTouchMode(editable);
		if (editable) {
			contentEdit.requestFocus();
			contentEdit.setBackgroundResource(R.drawable.note_edit_up);
		} else {
			contentEdit.setBackgroundDrawable(null);
		}
	}

	/**
	 * Three outcomes: empty text reports the prompt string through onResult(String); changed text
	 * goes to the store, which receives the callback for its result; unchanged text reports
	 * completion at once.
	 */
	public void saveNote(ResultCallback callback) {
		final String content = getContentText();

		if (TextUtils.isEmpty(content)) {
			if (callback != null) {
				callback.onResult("请输入内容");
			}
		} else if (!content.equals(originalContent)) {
			noteDao.submitNote(getUid(), getCwareId(), getVideoId(),
					getVideoName(), getCourseId(), content, callback);
		} else {
			if (callback != null) {
				// The cast selects the onResult(Object) overload, so an unchanged note takes the
				// success path rather than the message path.
				callback.onResult((Object) "");
			}
		}

	}

	/**
	 * Falls back to the stored app token when there is no Uid argument or it is empty;
	 * Bundle.getString gives null for a missing key, which TextUtils.isEmpty also catches.
	 */
	protected String getUid() {
		String uid = "";
		Bundle arg = getArguments();
		if (arg != null) {
			uid = arg.getString("Uid");
		}
		if (TextUtils.isEmpty(uid)) {
			uid = AppSettings.getToken();
		}
		return uid;
	}

	private String getCwareId() {
		String cwareId = "";
		Bundle arg = getArguments();
		if (arg != null) {
			cwareId = arg.getString("Cware_Id");
		}
		return cwareId;
	}

	private String getVideoId() {
		String videoId = "";
		Bundle arg = getArguments();
		if (arg != null) {
			videoId = arg.getString("Video_Id");
		}
		return videoId;
	}

	private String getVideoName() {
		String videoName = "";
		Bundle arg = getArguments();
		if (arg != null) {
			videoName = arg.getString("Video_Name");
		}
		return videoName;
	}

	private String getCourseName() {
		String courseName = "";
		Bundle arg = getArguments();
		if (arg != null) {
			courseName = arg.getString("Course_Name");
		}
		return courseName;
	}

	private String getCourseId() {
		String courseId = "";
		Bundle arg = getArguments();
		if (arg != null) {
			courseId = arg.getString("Course_Id");
		}
		return courseId;
	}

	public String getContentText() {
		return contentEdit.getText().toString();
	}
}
