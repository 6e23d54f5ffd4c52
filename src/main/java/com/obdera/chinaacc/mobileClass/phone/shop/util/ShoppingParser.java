/*
 * Parses order XML read from a stream into a map of string values, using the Android pull parser.
 * Both methods step through parser events until END_DOCUMENT. Each creates the map at
 * START_DOCUMENT, and for each recognised start tag reads that element's text with nextText and
 * stores it under a fixed key. parseOrderIncludeList also collects the nested course entries into
 * a list of Subject objects under "subjects". On any exception the stack trace is printed and the
 * map built so far is returned; it is null if parsing failed before START_DOCUMENT was handled.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.util;

import android.util.Xml;

import com.obdera.chinaacc.mobileClass.phone.bean.Subject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;


public class ShoppingParser {

	private static final String TAG = ShoppingParser.class.getSimpleName();

	/**
	 * Returns a map whose keys are only those of the recognised tags that appear; a tag seen twice
	 * keeps its last text, and unknown tags are skipped.
	 */
	public static Map<String, Object> parseOrder(InputStream inStream) {
		Map<String, Object> map = null;
		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			// The stream is decoded as UTF-8 whatever the XML declaration says.
			xmlParser.setInput(inStream, "UTF-8");
			String value;
			int event = xmlParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {

				case XmlPullParser.START_DOCUMENT:
					// getEventType reports START_DOCUMENT right after setInput, so the map exists
					// before any START_TAG is handled.
					map = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:

					if (xmlParser.getName().equalsIgnoreCase("code")) {
						// nextText leaves the parser on the element's END_TAG, so the next() at
						// the bottom of the loop moves past it.
						value = xmlParser.nextText();
						map.put("code", value);
					} else if (xmlParser.getName().equalsIgnoreCase("cousesMoney")) {
						value = xmlParser.nextText();
						// Here the cousesMoney text is stored under the key "sumcost";
						// parseOrderIncludeList keeps "sumcost" and "cousesMoney" as separate
						// keys.
						map.put("sumcost", value);
					} else if (xmlParser.getName().equalsIgnoreCase("account")) {
						value = xmlParser.nextText();
						map.put("account", value);
					} else if (xmlParser.getName().equalsIgnoreCase("cardbalance")) {
						value = xmlParser.nextText();
						map.put("cardbalance", value);
					} else if (xmlParser.getName().equalsIgnoreCase("discountMoney")) {
						value = xmlParser.nextText();
						map.put("discountMoney", value);
					} else if (xmlParser.getName().equalsIgnoreCase("payMoney")) {
						value = xmlParser.nextText();
						map.put("payMoney", value);
					} else if (xmlParser.getName().equalsIgnoreCase("zk")) {
						value = xmlParser.nextText();
						map.put("zk", value);
					} else if (xmlParser.getName().equalsIgnoreCase("agio")) {
						value = xmlParser.nextText();
						map.put("agio", value);
					} else if (xmlParser.getName().equalsIgnoreCase("cardName")) {
						value = xmlParser.nextText();
						map.put("cardName", value);
					}

					break;
				}

				event = xmlParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Works like parseOrder but also accepts sumcost and favourableMoney, and turns a selectCourse
	 * block into a list of Subject objects.
	 */
	public static Map<String, Object> parseOrderIncludeList(InputStream inStream) {
		Map<String, Object> map = null;
		XmlPullParser xmlParser = Xml.newPullParser();
		// Holds the course being filled; it is replaced at each courseList start tag and added to
		// the list at its end tag.
		Subject subject = null;
		try {
			xmlParser.setInput(inStream, "UTF-8");
			String value;
			int event = xmlParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {

				case XmlPullParser.START_DOCUMENT:
					map = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:

					if (xmlParser.getName().equalsIgnoreCase("code")) {
						value = xmlParser.nextText();
						map.put("code", value);
					} else if (xmlParser.getName().equalsIgnoreCase("sumcost")) {
						value = xmlParser.nextText();
						map.put("sumcost", value);
					} else if (xmlParser.getName().equalsIgnoreCase("cousesMoney")) {
						value = xmlParser.nextText();
						map.put("cousesMoney", value);
					} else if (xmlParser.getName().equalsIgnoreCase("favourableMoney")) {
						value = xmlParser.nextText();
						map.put("favourableMoney", value);
					} else if (xmlParser.getName().equalsIgnoreCase("account")) {
						value = xmlParser.nextText();
						map.put("account", value);
					} else if (xmlParser.getName().equalsIgnoreCase("cardbalance")) {
						value = xmlParser.nextText();
						map.put("cardbalance", value);
					} else if (xmlParser.getName().equalsIgnoreCase("discountMoney")) {
						value = xmlParser.nextText();
						map.put("discountMoney", value);
					} else if (xmlParser.getName().equalsIgnoreCase("payMoney")) {
						value = xmlParser.nextText();
						map.put("payMoney", value);
					} else if (xmlParser.getName().equalsIgnoreCase("zk")) {
						value = xmlParser.nextText();
						map.put("zk", value);
					} else if (xmlParser.getName().equalsIgnoreCase("agio")) {
						value = xmlParser.nextText();
						map.put("agio", value);
					} else if (xmlParser.getName().equalsIgnoreCase("cardName")) {
						value = xmlParser.nextText();
						map.put("cardName", value);
					} else if (xmlParser.getName().equalsIgnoreCase("selectCourse")) {
						// A new list is made for each selectCourse block, so a second block
						// replaces the first under "subjects".
						ArrayList<Subject> subjects = new ArrayList<Subject>();

						// Steps past the selectCourse start tag so the inner loop begins on its
						// first child or on whitespace text.
						event = xmlParser.next();
						// read course entries until the closing selectCourse tag
						while (event == XmlPullParser.TEXT
								|| !xmlParser.getName().equalsIgnoreCase("selectCourse")) {
							// getName returns null on TEXT events, so the TEXT test in the loop
							// condition must come first. The loop stops on the next tag named
							// selectCourse, normally its end tag. Example:
							// <selectCourse><courseList><courseID>7</courseID><courseName>A</courseName></courseList></selectCourse>
							// yields one Subject with id "7" and name "A".
							switch (event) {
							case XmlPullParser.START_TAG:
								if (xmlParser.getName().equalsIgnoreCase("courseList")) {
									subject = new Subject();
								} else if (xmlParser.getName().equalsIgnoreCase("courseID")) {
									subject.setSubjectid(xmlParser.nextText());
								} else if (xmlParser.getName().equalsIgnoreCase("courseName")) {
									subject.setSubjectname(xmlParser.nextText());
								} else if (xmlParser.getName().equalsIgnoreCase("coursePrice")) {
									subject.setPrice(xmlParser.nextText());
								}
								break;
							case XmlPullParser.END_TAG:
								if (xmlParser.getName().equalsIgnoreCase("courseList")) {

									// Only entries closed by a courseList end tag are kept; course
									// fields outside a courseList are not stored in the list.
									subjects.add(subject);
								}
								break;

							}
							event = xmlParser.next();


						}

						// An empty selectCourse block stores an empty list rather than no key.
						map.put("subjects", subjects);
					}

					break;
				}

				// After the inner loop the parser sits on the selectCourse end tag, and this
				// next() moves past it.
				event = xmlParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

}
