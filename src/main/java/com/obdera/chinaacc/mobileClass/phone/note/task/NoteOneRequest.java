/*
 * Fetches one note and parses the response body into a single Note for the listener. Unlike the
 * list request, it uses the parent constructor that takes no explicit method, and it passes no uid
 * to Parser. Any exception while decoding or parsing is delivered as a ParseError.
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
import java.util.Map;

/**
 * 获取某个具体笔记内容
 */
public class NoteOneRequest extends ApiRequest<Note> {

	private Context context;

	private Map<String, String> params;
	
	public NoteOneRequest(Context context, String requestUrl, Response.ErrorListener errorListener,
			Response.Listener<Note> listener) {
		super(context, requestUrl, errorListener, listener);
		this.context = context;
		params = new HashMap<String, String>();
	}
	
	@Override
	protected Response<Note> parseNetworkResponse(
			NetworkResponse response) {
		Note notes = null;
		try {
			if (response != null) {
				String parsed = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				// The body is decoded with the charset from the response headers before Parser
				// builds the Note, so text in a non-default encoding is read correctly.
				notes = Parser.getParser(context).parserNote(parsed);
			}
			return Response.success(notes,HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

}
