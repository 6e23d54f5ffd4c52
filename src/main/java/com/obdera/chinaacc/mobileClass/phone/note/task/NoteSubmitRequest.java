/*
 * Submits a note by POST and builds the saved Note from the server's JSON reply. The reply is
 * logged, then its code field decides the outcome. A code of "1" copies the returned fields into
 * the Note created in the constructor and delivers it, and any other code becomes a plain
 * VolleyError. Malformed JSON or any other exception becomes a ParseError.
 */
package com.obdera.chinaacc.mobileClass.phone.note.task;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.mobileClass.phone.app.model.ApiRequest;
import com.obdera.chinaacc.mobileClass.phone.bean.Note;

import io.vov.vitamio.utils.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交笔记
 */
public class NoteSubmitRequest extends ApiRequest<Note> {

	private Map<String, String> params;
	
	/**
	 * Created once per request and filled only when the reply's code is "1"; the listener receives
	 * this same instance.
	 */
	private Note note;
	
	public NoteSubmitRequest(Context context, String requestUrl,
			Response.ErrorListener errorListener,
			Response.Listener<Note> listener) {
		super(Method.POST, context, requestUrl, errorListener, listener);
		note = new Note();
		this.params = new HashMap<String, String>();
	}
	
	@Override
	protected Response<Note> parseNetworkResponse(
			NetworkResponse response) {
		try {
			if (response != null) {
				String parsed = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				Log.i("noteLog",parsed);
				JSONObject obj = new JSONObject(parsed);
				// optString yields an empty string when code is absent, so a reply without a code
				// falls into the error branch instead of throwing.
				String result = obj.optString("code");
				if ("1".equals(result)) {
					note.setNoteContent(obj.optString("content"));
					note.setCreatTime(obj.optString("updateTime"));
					note.setUserid(obj.optString("uid"));
					note.setSubjectid(obj.optString("courseID"));
					note.setPointName(obj.optString("videoName"));
					note.setVideoid(obj.optString("videoID"));
					note.setCwareid(obj.optString("cwareID"));
				} else {
					return Response.error(new VolleyError());
				}
			}
			return Response.success(note,HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}
}
