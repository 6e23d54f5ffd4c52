/*
 * Turns a paper-and-timeline XML response into a map, and writes a time-point list back out as
 * XML. parsePaperTimelist walks the stream with a pull parser. ReturnCode's text becomes "code".
 * Inside ReturnHTML, every nodeText is joined into "paper", and each node becomes a TimePoint
 * whose end is taken from the next node's videotime. serializeTimelist writes each point's start,
 * end and id under a ret root.
 */
package com.obdera.chinaacc.mobileClass.phone.player.parser;

import android.util.Xml;

import com.obdera.frame.player.paper.TimePoint;
import com.obdera.lib.utils.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 加载新版试卷及解析
 * 
 */
public class NewPaperParser {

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
			// Holds the last videotime that parsed, so a node whose videotime is not a number
			// reuses the previous node's start.
			int start = 0;
			List<TimePoint> timeList = new ArrayList<TimePoint>();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The map only exists after START_DOCUMENT, so an error raised before that
					// event leaves the method returning null.
					map = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("ReturnCode")) {
						String code = parser.nextText();
						map.put("code", code);
					} else if (parser.getName().equalsIgnoreCase("ReturnHTML")) {
						StringBuffer paper = new StringBuffer();
						eventType = parser.next();
						// The loop keeps going while the event is TEXT or names something other
						// than ReturnHTML, and stops at ReturnHTML's closing tag. TEXT events
						// never reach getName because of short-circuiting.
						while (!(eventType != XmlPullParser.TEXT && parser
								.getName().equalsIgnoreCase("ReturnHTML"))) {
							switch (eventType) {
							case XmlPullParser.START_TAG:
								if (parser.getName().equalsIgnoreCase("node")) {
									// nodeid and videotime write into the point created here, so
									// they are expected inside a node element.
									timePoint = new TimePoint();
								} else if (parser.getName().equalsIgnoreCase(
										"nodeid")) {
									timePoint.setId(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase(
										"timestart")) {
									// timestart's text is read and thrown away; a point's start
									// comes only from videotime.
									parser.nextText();
								} else if (parser.getName().equalsIgnoreCase(
										"videotime")) {
									try {
										start = Integer.valueOf(parser
												.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}
									timePoint.setStart(start);
									// The current node is not yet in the list, so this closes the
									// previous point. For videotimes 0, 30 and 75, the points span
									// 0–30, 30–75 and 75 onward; the last point's end is never set
									// here.
									int size = timeList.size();
									if (size > 0) {
										TimePoint pre = timeList.get(size - 1);
										pre.setEnd(start);
									}
								} else if (parser.getName().equalsIgnoreCase(
										"nodeText")) {
									paper.append(parser.nextText());
								}
								break;
							case XmlPullParser.END_TAG:
								if (parser.getName().equalsIgnoreCase("node")) {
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
			// A parse error is printed and the map built so far is returned, possibly without
			// "paper" or "timelist". NewPaperThread.parsePaperTimelist returns null instead.
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Does nothing for a null list. Otherwise it creates the file if needed and overwrites its
	 * contents, because FileOutputStream opens without appending.
	 */
	public static void serializeTimelist(List<TimePoint> timelist, File file) {
		try {
			if (null != timelist) {
				if (!file.exists()) {
					file.createNewFile();
				}
				XmlSerializer serializer = Xml.newSerializer();// Pull serializer
																// model
				FileOutputStream output = new FileOutputStream(file);
				try {
				serializer.setOutput(output, "UTF-8");
				// The true argument marks the document as standalone in the XML declaration.
				serializer.startDocument("UTF-8", true);// Encoding style, whether
														// alone
				serializer.startTag("", "ret");
				int len = timelist.size();
				for (int i = 0; i < len; i++) {
					serializer.startTag("", "timeNode");

					serializer.startTag("", "timestart");
					serializer.text(TimeUtil
							.getString(timelist.get(i).getStart()));
					serializer.endTag("", "timestart");

					serializer.startTag("", "timeEnd");
					serializer.text(TimeUtil.getString(timelist.get(i).getEnd()));
					serializer.endTag("", "timeEnd");

					serializer.startTag("", "id");
					serializer.text(timelist.get(i).getId());
					serializer.endTag("", "id");

					serializer.endTag("", "timeNode");
				}
				serializer.endTag("", "ret");
				serializer.endDocument();
				output.flush();
				} finally {
					// The stream is closed even when writing throws; the exception then reaches
					// the outer catch and is only printed.
					output.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
