/*
 * Fetches the full list of notes with a POST request and turns the response body into a List of
 * Note objects for the listener. The body is decoded with the charset named in the response
 * headers, then handed to Parser together with uid, so the parsed notes are tied to the user they
 * were requested for. Any exception while decoding or parsing is delivered as a ParseError instead
 * of a result.
 */
package com.obdera.chinaacc.mobileClass.phone.note.task;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.mobileClass.phone.app.db.Parser;
import com.obdera.chinaacc.mobileClass.phone.app.model.ApiRequest;
import com.obdera.chinaacc.mobileClass.phone.bean.Note;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取全部笔记内容
 */
public class NoteAllRequest extends ApiRequest<List<Note>> {

	private Context context;

	private String uid;

	private Map<String, String> params;
	
	public NoteAllRequest(Context context, String uid, String requestUrl,
			Response.ErrorListener errorListener,
			Response.Listener<List<Note>> listener) {
		super(Method.POST, context, requestUrl, errorListener, listener);
		this.context = context;
		this.uid = uid;
		params = new HashMap<String, String>();
	}

	@Override
	protected Response<List<Note>> parseNetworkResponse(
			NetworkResponse response) {
		List<Note> notes = null;
		try {
			if (response != null) {
				String parsed = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				notes = Parser.getParser(context).parserNotes(parsed, uid);
			}
			return Response.success(notes,HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}

	}

	@Override
	public Map<String, String> getParams() {
		// The same map is returned each time, so entries put into it through this getter become
		// the request's form parameters.
		return params;
	}
}
