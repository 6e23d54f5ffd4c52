/*
 * Shows a user's note for one video and lets it be edited and sent to the server. showLocalNote
 * fills the read-only text from the local database, or opens the editor when there is no note.
 * enterEditMode and exitEditMode swap between the text view and the editor. save checks the
 * network and input before submitNote posts a NoteSubmitRequest. Results arrive in listener
 * objects built with this container, which can reach its package-private methods such as
 * hideLoading.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Note;
import com.obdera.chinaacc.mobileClass.phone.note.db.NoteLocalLoader;
import com.obdera.chinaacc.mobileClass.phone.note.request.NoteSubmitRequest;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.PropertyConfig;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.frame.widget.ToastUtil;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

public class NoteContainer extends LinearLayout {
	TextView contentText;
	private EditText editText;
	private Button saveButton;
	private String videoName;
	private String videoId;
	private String cwareId;
	Context context;
	/**
	 * Last note read from the local database; null until one is found.
	 */
	Note localNote;
	NoteCallback callback;
	/**
	 * Flipped by every enterEditMode and exitEditMode call; the button label is picked from the
	 * value before the flip.
	 */
	boolean saveMode = true;
	private View loadingView;

	public interface NoteCallback {
		void onEditStart();

		void onSave();

		void onCancel();
	}

	public NoteContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private View.OnClickListener clickListener = new NoteClickListener(this);

	private Response.Listener<Note> loadListener = new NoteLoadSuccessListener(this);

	private Response.ErrorListener loadErrorListener = new NoteLoadErrorListener(this);

	private Response.Listener<Note> submitListener = new NoteSaveSuccessListener(
			this);

	private Response.ErrorListener submitErrorListener = new NoteSaveErrorListener(this);

	final void save() {
		if (NetUtil.isConnected(context)) {
			Logger.info("NoteUI", "doSaveing note");
			// Whitespace-only text counts as empty and is not sent.
			if (editText.getText().toString().trim().length() > 0) {
				submitNote();
			} else {
				ToastUtil.showMessage(context, R.string.input_you_note);
			}
		} else {
			ToastUtil.showMessage(context, R.string.check_your_net_connect);
		}
	}

	private void showLocalNote() {
		// Arguments bind by position: the token goes in as userId and AppSettings.getUserId() as
		// subjectId.
		Note local = new NoteLocalLoader(context).queryNote(
				AppSettings.getToken(), AppSettings.getUserId(), cwareId,
				StringUtil.normalize(videoId));
		// With no stored note the editor opens at once, starting from the text view's current
		// content.
		if (local != null) {
			contentText.setText(local.getContent());
			localNote = local;
		} else {
			enterEditMode();
		}
	}

	private void submitNote() {
		Properties properties = PropertyConfig.getInstance().getProperties();
		String url = properties.getProperty("courseapi")
				+ properties.getProperty("NOTE_SUBMIT_URL");
		NoteSubmitRequest request = new NoteSubmitRequest(context, url,
				submitErrorListener, submitListener);
		String updateTime = DateUtil.format(new Date());
		String uid = AppSettings.getToken();
		String vId = StringUtil.normalize(videoId);
		String textStr = editText.getText().toString();
		String courseId = AppSettings.getUserId();

		// pkey is the hash of uid, normalized videoId, cwareId, the same time string sent as
		// "time", and the private key, in that order. Changing any of these or their order changes
		// pkey.
		StringBuilder stringBuilder = new StringBuilder().append(uid).append(
				vId).append(cwareId).append(updateTime).append(
				AppPreferences.getInstance().getPrivateKey());
		String pkey = HashUtil.hash(stringBuilder.toString());
		Map<String, String> params = request.getParams();
		params.put("pkey", pkey);
		params.put("time", updateTime);
		params.put("uid", uid);
		params.put("cwareID", cwareId);
		params.put("videoID", vId);
		params.put("videoName", videoName);
		params.put("content", textStr);
		// courseID carries AppSettings.getUserId(), the same value passed as subjectId in the
		// local query.
		params.put("courseID", courseId);
		// The save button stays unclickable until hideLoading runs.
		showLoading(context.getResources().getString(
				R.string.submiting_wait_please));
		BaseApplication.getInstance().addToRequestQueue(request);
	}
	
	final void enterEditMode() {
		contentText.setVisibility(GONE);
		editText.setVisibility(VISIBLE);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// The editor starts from the displayed text, with the cursor placed after its last
		// character.
		editText.setText(contentText.getText());
		moveCursorToEnd();
		// Starting from saveMode true, this labels the button "保存" and flips the flag to false, so
		// the next exitEditMode labels it "编辑". The two calls must alternate for the label to
		// match the mode.
		saveButton.setText(saveMode ? "保存" : "编辑");
		saveMode = !saveMode;
	}
	
	final void exitEditMode() {
		contentText.setVisibility(VISIBLE);
		editText.setVisibility(GONE);
		// Edited text is copied back for display only; nothing is saved here.
		contentText.setText(editText.getText());
		saveButton.setText(saveMode ? "保存" : "编辑");
		saveMode = !saveMode;
	}
	
	private void moveCursorToEnd() {
		CharSequence text = editText.getText();
		// EditText text is normally Spannable; any other text leaves the cursor where it is.
		if (text instanceof Spannable) {
			Spannable sp = (Spannable) text;
			Selection.setSelection(sp, text.length());
		}
	}
	
	final void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the text view's window token, which belongs to the same window as the editor.
		imm.hideSoftInputFromWindow(contentText.getWindowToken(), 0);
	}
	
	private void showLoading(String show) {
		saveButton.setClickable(false);
		loadingView.setVisibility(View.VISIBLE);
		TextView showText = (TextView) loadingView.findViewById(R.id.show_text);
		showText.setText(show);
	}

	final void hideLoading() {
		saveButton.setClickable(true);
		loadingView.setVisibility(View.GONE);
	}
}
