/*
 * Fetches a paper and its time-point list on a background thread and reports through two Handlers.
 * run gets the response stream from getNewPaperNetworkStream, which queues a Volley request signed
 * with an MD5 key and blocks on a latch until the request answers. parsePaperTimelist then reads
 * the return code, the paper text and the time list, and run turns the code into messages. Because
 * the fetch blocks until a listener fires, it must not run on the thread that delivers Volley
 * responses.
 */
package com.obdera.chinaacc.mobileClass.phone.player.task;

import static com.obdera.chinaacc.mobileClass.phone.player.model.PlayerMessage.LOAD_NEW_PAPER_FAULT;
import static com.obdera.chinaacc.mobileClass.phone.player.model.PlayerMessage.LOAD_NEW_PAPER_NULL;
import static com.obdera.chinaacc.mobileClass.phone.player.model.PlayerMessage.LOAD_NEW_PAPER_SUCCESS;
import static com.obdera.chinaacc.mobileClass.phone.player.model.PlayerMessage.LOAD_TIMELIST_SUCCESS;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.frame.player.paper.TimePoint;
import com.obdera.chinaacc.mobileClass.phone.player.model.PlayerConfig;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.frame.util.DateUtil;
import com.obdera.lib.utils.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.xmlpull.v1.XmlPullParser;

/**
 * 网络请求新版试卷线程
 * 
 * 
 */
public class NewPaperThread implements Runnable {
	/**
	 * Receives the paper text on success, plus the empty-paper and fault codes.
	 */
	private Handler handler;
	/**
	 * Receives the time list on success and the fault code on failure, but nothing for the
	 * empty-paper codes.
	 */
	private Handler timelistHandler;
	private String vid;
	private Context context;
	private String cwareid;

	public NewPaperThread(Context context, Handler handler, Handler timelistHandler, String _vid, String _cwareid) {
		this.handler = handler;
		this.vid = StringUtil.formatVid(_vid);
		this.cwareid = _cwareid;
		this.timelistHandler = timelistHandler;
	}

	@Override
	public void run() {

		InputStream is = getNewPaperNetworkStream(cwareid, vid);
		if (is != null) {
			Map<String, Object> m = NewPaperThread.parsePaperTimelist(is);
			// Stays -1 when the map is null or ReturnCode is missing or not a number, so the
			// default branch reports a fault to both handlers.
			int code = -1;
			try {
				code = Integer.parseInt((String) m.get("code"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (code) {
			// Code 1 sends the paper text to handler and the time list to timelistHandler, both with
			// PAPER_DELAYED_TIME as the delay.
			case 1:
				Message msg = handler.obtainMessage(LOAD_NEW_PAPER_SUCCESS, m.get("paper"));
				handler.sendMessageDelayed(msg, PlayerConfig.PAPER_DELAYED_TIME);
				Message timelistMsg = timelistHandler.obtainMessage(LOAD_TIMELIST_SUCCESS, m.get("timelist"));
				timelistHandler.sendMessageDelayed(timelistMsg, PlayerConfig.PAPER_DELAYED_TIME);
				break;
			// Code 0 falls through to code 2, so both report an empty paper to handler only;
			// timelistHandler gets no message.
			case 0:

			case 2:
				handler.sendEmptyMessage(LOAD_NEW_PAPER_NULL);
				break;
			default:
				handler.sendEmptyMessage(LOAD_NEW_PAPER_FAULT);
				timelistHandler.sendEmptyMessage(LOAD_NEW_PAPER_FAULT);
				break;
			}
		} else {
			// A null stream means the request failed or the wait was interrupted.
			handler.sendEmptyMessage(LOAD_NEW_PAPER_FAULT);
			timelistHandler.sendEmptyMessage(LOAD_NEW_PAPER_FAULT);
		}
	}

	public static InputStream getNewPaperNetworkStream(String cwareid, String vid) {
		// The key is the MD5 of cwareid, vid, this time string and the fixed suffix, joined in
		// that order. keytime is also sent as its own parameter.
		String keytime = DateUtil.getString(new Date());
		// String concatenation turns a null cwareid or vid into the text "null" rather than
		// throwing; for example, "12" and "ab" start the string as "12ab".
		String KeyCokeStr = String.valueOf(cwareid) + vid + keytime + PlayerConfig.M_KEY_END;
		String key = MD5.getMD5(KeyCokeStr);
		Map<String, String> map = new HashMap<String, String>();
		map.put("cwareID", cwareid);
		map.put("id", vid);
		map.put("keytime", keytime);
		map.put("key", key);
		String classxapi = BaseConfig.getInstance().getConfig().getProperty("classxapi");
		String Interface = BaseConfig.getInstance().getConfig().getProperty("COURSE_NEW_PAPER_INTEFACE");
		// A missing property also becomes "null" text in the URL, because of the + concatenation.
		String url = StringUtil.getRequestUrl(classxapi + Interface, map);

		// The count of one is released by whichever listener fires; on the error path holder[0]
		// stays null.
		final CountDownLatch latch = new CountDownLatch(1);
		// A one-element final array lets the anonymous listener store a result that this method
		// reads after await.
		final InputStream[] holder = new InputStream[1];
		InputStreamRequest inputStreamRequest = new InputStreamRequest(url, new Response.Listener<InputStream>() {
			@Override
			public void onResponse(InputStream response) {
				holder[0] = response;
				latch.countDown();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.i("NewPaperThread", "the new paper load error");
				latch.countDown();
			}
		});

		BaseApplication.getInstance().addToRequestQueue(inputStreamRequest);
		try {
			// Has no timeout of its own; only the request's success or error callback releases it.
			latch.await();
		} catch (InterruptedException e) {
			// Restores the interrupt flag, then falls through to return whatever holder has,
			// possibly null.
			Thread.currentThread().interrupt();
		}
		return holder[0];
	}

	/**
	 * 解析试卷内容及时间点列表
	 * 
	 * @param result
	 */
	public static Map<String, Object> parsePaperTimelist(InputStream result) {
		TimePoint timePoint = null;
		Map<String, Object> map = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(result, "UTF-8");// 为Pull解释器设置要解析的XML数据
			int eventType = parser.getEventType();
			// Holds the last videotime that parsed, so a node with a non-numeric videotime reuses
			// the previous node's start.
			int start = 0;
			List<TimePoint> timeList = new ArrayList<TimePoint>();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					map = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("ReturnCode")) {
						String code = parser.nextText();
						map.put("code", code);
					} else if (parser.getName().equalsIgnoreCase("ReturnHTML")) {
						StringBuffer paper = new StringBuffer();
						eventType = parser.next();
						// Runs until ReturnHTML's closing tag; TEXT events skip the getName check
						// through short-circuiting.
						while (!(eventType != XmlPullParser.TEXT && parser.getName().equalsIgnoreCase("ReturnHTML"))) {
							switch (eventType) {
							case XmlPullParser.START_TAG:
								if (parser.getName().equalsIgnoreCase("node")) {
									timePoint = new TimePoint();
								} else if (parser.getName().equalsIgnoreCase("nodeid")) {
									timePoint.setId(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase("timestart")) {
									// timestart's text is read and discarded; only videotime sets
									// a start.
									parser.nextText();
								} else if (parser.getName().equalsIgnoreCase("videotime")) {
									try {
										start = Integer.valueOf(parser.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}
									timePoint.setStart(start);
									// Each new start becomes the previous node's end. For
									// videotimes 0, 30 and 75, the points span 0–30, 30–75 and 75
									// onward.
									int size = timeList.size();
									if (size > 0) {
										TimePoint pre = timeList.get(size - 1);
										pre.setEnd(start);
									}
								} else if (parser.getName().equalsIgnoreCase("nodeText")) {
									paper.append(parser.nextText());
								}
								break;
							case XmlPullParser.END_TAG:
								if (parser.getName().equalsIgnoreCase("node")) {
									// A point joins the list only when its node closes, so a node
									// with no closing tag before ReturnHTML ends is left out.
									timeList.add(timePoint);
								}
								break;
							}
							eventType = parser.next();
						}
						map.put("paper", paper.toString());
						map.put("timelist", timeList);
					}
					break;
				}
				eventType = parser.next();
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			// Any error discards the partial map and returns null, which run turns into code -1
			// and a fault message.
			map = null;
		}
		return map;
	}

}
