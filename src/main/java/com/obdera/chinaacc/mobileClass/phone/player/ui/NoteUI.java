/*
 * Shows an inline note editor for one video, loads the user's saved note when the editor is built,
 * and submits the text when it is hidden. The constructor runs in a fixed order: it shows the
 * layout, focuses the editor and opens the soft keyboard, attaches the text watcher, and then
 * queues the fetch, whose callbacks write into the editor. If the fetch fails, a note stored
 * locally for the same user, subject, courseware and video is used. hide() closes the keyboard,
 * saves, hides the layout and then notifies the OnSyncListener set through setOnSeekToByNote.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.mobileClass.phone.app.util.Preference;
import com.obdera.chinaacc.mobileClass.phone.bean.Note;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.note.service.NoteService;
import com.obdera.chinaacc.mobileClass.phone.note.task.NoteOneRequest;
import com.obdera.chinaacc.mobileClass.phone.note.task.NoteSubmitRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.widget.MyToast;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 打开笔记，记笔记，关闭笔记 不做登陆验证
 * 
 */
public class NoteUI {
	private EditText noteEdit;
	private Activity context;
	private LinearLayout notelayout;
	private String videoID;
	private String cwareID;
	private String videoName;
	private Note note;
	private OnSyncListener listener;

	/**
	 * A null note leaves the editor unchanged, with no message.
	 */
	private Response.Listener<Note> getNoteSuccListener = new Response.Listener<Note>() {
		@Override
		public void onResponse(Note note) {
			if (note != null) {
				NoteUI.this.note = note;
				noteEdit.setText(NoteUI.this.note.getNoteContent());
			}
		}
	};

	/**
	 * Falls back to the local database; the user sees a failure toast only when no local note
	 * exists either.
	 */
	private Response.ErrorListener getNoteErrListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Note localNote = getLocalNote();
			if (localNote != null) {
				note = localNote;
				noteEdit.setText(note.getNoteContent());
			} else {
				MyToast.showAtCenter(context, "获取笔记失败");
			}
		}
	};

	/**
	 * The submit callbacks only show a toast; the note field is not updated from the response.
	 */
	private Response.Listener<Note> submitSuccListener = new Response.Listener<Note>() {
		@Override
		public void onResponse(Note response) {
			MyToast.showAtCenter(context, "笔记提交成功");
		}
	};
	private Response.ErrorListener submitErrListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			MyToast.showAtCenter(context, "笔记提交失败");
		}
	};

	/**
	 * Views must be ready before startGetOneNoteTask, because its callbacks set the editor text.
	 */
	public NoteUI(Activity context, String cwareID, String couresID,
			String videoID, String videoName) {
		this.context = context;
		this.cwareID = cwareID;
		this.videoID = videoID;
		this.videoName = videoName;
		findViews();
		setListeners();
		initModel();
		startGetOneNoteTask();
	}

	private void findViews() {
		notelayout.setVisibility(View.VISIBLE);
		noteEdit.setFocusable(true);
		noteEdit.setFocusableInTouchMode(true);
		noteEdit.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) noteEdit
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(noteEdit, 0);
	}

	private void setListeners() {
		noteEdit.addTextChangedListener(textWatcher);
	}

	private void initModel() {
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence str, int start, int before, int count) {
			if (str != null) {
				str.length();
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}

	};

	/**
	 * pkey is the MD5 of uid, formatted vid, cwareID, time and the stored private key, the same
	 * formula the submit request uses. The full request URL is logged.
	 */
	private void startGetOneNoteTask() {
		String time = DateUtil.getString(new Date());
		String uid = AppSettings.getUid();
		String vid = StringUtil.formatVid(videoID);
		String mPrivateKey = Preference.getInstance_2().readPrivateKey();
		String pkey = MD5.getMD5(uid + vid + cwareID + time
				+ mPrivateKey);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("videoID", vid);
		params.put("cwareID", cwareID);
		Properties po = BaseConfig.getInstance().getConfig();
		NoteOneRequest noteOneTask = new NoteOneRequest(context,
				StringUtil.getRequestUrl(
						po.getProperty("courseapi")
								+ po.getProperty("NOTE_GET_URL"),
						params), getNoteErrListener, getNoteSuccListener);
		Logger.i("noteDetialActivity", StringUtil.getRequestUrl(
				po.getProperty("courseapi")
						+ po.getProperty("NOTE_GET_URL"), params));

		BaseApplication.getInstance().addToRequestQueue(noteOneTask);
	}

	/**
	 * Builds a new NoteService on each call; the videoID is formatted the same way as in the
	 * network requests.
	 */
	private Note getLocalNote() {
		NoteService service = new NoteService(context);
		return service.selectOneNote(AppSettings.getUid(),
				AppSettings.getSubjectId(), cwareID,
				StringUtil.formatVid(videoID));
	}

	private void saveNote() {
		String contentText = noteEdit.getText().toString();
		// 过滤掉空格换行等空数据
		if (StringUtil.isNotNull(contentText)
				&& contentText.replace(" ", "").replace("\n", "").length() > 0) {
			if (NetUtil.detectAvailable(context)) {
				startSubmitNoteTask();
			} else {
				MyToast.showAtCenter(context, "请连接网络");
			}
		}
	}

	private void startSubmitNoteTask() {
		Properties po = BaseConfig.getInstance().getConfig();
		NoteSubmitRequest noteSubmitTask = new NoteSubmitRequest(context,
				po.getProperty("courseapi")
						+ po.getProperty("NOTE_SUBMIT_URL"),
				submitErrListener, submitSuccListener);
		String time = DateUtil.getString(new Date());
		String uid = AppSettings.getUid();
		String content = noteEdit.getText().toString();
		String courseID = AppSettings.getSubjectId();
		String vID = StringUtil.formatVid(videoID);
		String mPrivateKey = Preference.getInstance_2().readPrivateKey();
		String pkey = MD5.getMD5(uid + vID + cwareID + time
				+ mPrivateKey);
		// Parameters go into the request's own map, so the request must be built before they are
		// filled in; the content is read from the editor again here.
		Map<String, String> params = noteSubmitTask.getParams();
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("uid", uid);
		params.put("cwareID", cwareID);
		params.put("videoID", vID);
		params.put("videoName", videoName);
		params.put("content", content);
		params.put("courseID", courseID);
		BaseApplication.getInstance().addToRequestQueue(noteSubmitTask);
	}

	public boolean isShowing() {
		return notelayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * setOnSeekToByNote must have been called first, since the listener is called after the note
	 * is saved and the layout hidden.
	 */
	public void hide() {
		InputMethodManager im = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(context.getCurrentFocus()
				.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
		saveNote();
		notelayout.setVisibility(View.GONE);
		listener.onHideNoteView();
	}

	public void setOnSeekToByNote(OnSyncListener listener) {
		this.listener = listener;
	}

	public interface OnSyncListener {
		public void onHideNoteView();
	}

}
