/*
 * A Volley GET request that turns an XML body into the list of MobileKey element texts.
 * parseMobileKey is static, so it can also be used on its own. deliverResponse sends the list to
 * the success listener, or an empty VolleyError when parsing failed and the list is null.
 */
package com.obdera.chinaacc.mobileClass.phone.player.task;

import android.util.Xml;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequestWithObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MobileKeyRequest extends InputStreamRequestWithObject<List<String>> {

	public MobileKeyRequest(String url, Response.Listener<List<String>> successListener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, successListener, errorListener);
	}

	@Override
	protected void deliverResponse(InputStream response) {
		List<String> msg = parseMobileKey(response);
		if (null != msg) {
			// An empty list still counts as success; only a null list is an error.
			successListener.onResponse(msg);
		} else {
			deliverError(new VolleyError());
		}
	}

	/**
	 * 解析pc端mobilekey列表
	 * 
	 * @param result
	 * @return
	 */
	public static List<String> parseMobileKey(InputStream result) {
		// Null if reading or parsing fails at any point. Otherwise the list holds the text
		// of every MobileKey element in document order, and may be empty.
		List<String> mobileKey = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			// 根据制定的编码方式得到一个xmlpullparse得实例
			parser.setInput(result, "UTF-8");// 为Pull解释器设置要解析的XML数据
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the first event after setInput, so the list exists before
					// any tag is read.
					mobileKey = new ArrayList<String>();
					break;
				case XmlPullParser.START_TAG:
					// Matching ignores case and nesting depth; for example, two MobileKey elements
					// anywhere in the body give a two-item list.
					if (parser.getName().equalsIgnoreCase("MobileKey")) {
						String str = parser.nextText();
						mobileKey.add(str);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mobileKey = null;
		}
		return mobileKey;
	}
}
