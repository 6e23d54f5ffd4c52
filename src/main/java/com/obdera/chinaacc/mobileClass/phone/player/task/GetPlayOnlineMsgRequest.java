/*
 * A Volley GET request whose XML body yields a message string. deliverResponse parses the stream
 * with parseUser, which copies the text of code, msg and timeout elements into a map. A code of
 * "0" sends msg to the success listener; anything else goes to deliverError with an empty
 * VolleyError.
 */
package com.obdera.chinaacc.mobileClass.phone.player.task;

import android.util.Xml;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequestWithObject;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class GetPlayOnlineMsgRequest extends InputStreamRequestWithObject<String> {

	public GetPlayOnlineMsgRequest(String url, Response.Listener<String> successListener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, successListener, errorListener);
	}

	@Override
	protected void deliverResponse(InputStream response) {
		HashMap hashMap = parseUser(response);
		if (null != hashMap) {
			// String.valueOf turns a missing code into "null", so a response without a code
			// element is treated as failure instead of throwing. msg is passed on as read, which
			// makes it null when absent.
			if (String.valueOf(hashMap.get("code")).equals("0")) {// 成功
				String msg = (String) hashMap.get("msg");
				successListener.onResponse(msg);
			} else {
				deliverError(new VolleyError());
			}
		} else {
			deliverError(new VolleyError());
		}
	}

	/**
	 * 只用于解析用户的信息
	 * 
	 * @param result
	 * @return
	 */
	private HashMap parseUser(InputStream result) {
		// Returns a map even when parsing fails, holding whatever keys were read before the error.
		// Tags match case-insensitively at any depth, and a repeated element keeps its last value.
		HashMap hashMap = new HashMap();
		XmlPullParser parser = Xml.newPullParser();
		try {
			// 根据制定的编码方式得到一个xmlpullparse得实例
			parser.setInput(result, "UTF-8");// 为Pull解释器设置要解析的XML数据
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code")) {
						hashMap.put("code", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("msg")) {
						hashMap.put("msg", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("timeout")) {
						hashMap.put("timeout", parser.nextText());
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashMap;
	}

}
