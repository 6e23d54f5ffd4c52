/*
 * Walks the XML once with a pull parser. The map is created at the document start, and each start
 * tag whose name matches a fixed set, ignoring case and at any depth, stores its text under that
 * set's spelling of the key, so "SUMCOST" lands under "sumcost". A selectCourse tag runs an inner
 * loop that builds one Subject per courseList and stores the list under "subjects". Any exception
 * ends the walk, and the map built so far is returned.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.util;

import android.util.Xml;

import com.obdera.chinaacc.mobileClass.phone.bean.Subject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Turns an order XML stream into a map of strings keyed by fixed tag names, plus a "subjects" list
 * of Subject.
 */
public class OrderXmlParser {

    private static final String TAG = OrderXmlParser.class.getSimpleName();

    /**
     * Example:
     * <order><code>1</code><selectCourse><courseList><courseID>7</courseID></courseList></selectCourse></order>
     * yields {code="1", subjects=[one Subject with id "7"]}. Returns null only when parsing fails
     * before the start-document event creates the map.
     */
    public static Map<String, Object> parseOrderXml(InputStream inputStream) {
        XmlPullParser xmlParser = Xml.newPullParser();
        Subject item = null;
        Map<String, Object> orderInfo = null;
        List<Subject> subjects = null;
        try {
            // The stream is decoded as UTF-8, whatever encoding the XML declaration names.
            xmlParser.setInput(inputStream, "UTF-8");
            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    orderInfo = new HashMap<String, Object>();
                    break;
                case XmlPullParser.START_TAG:
                    if (xmlParser.getName().equalsIgnoreCase("code")) {
                        // nextText returns the element's text and leaves the parser on its
                        // END_TAG, which the next() at the loop's end steps past. A repeated tag
                        // overwrites the earlier value, and an element holding child elements
                        // throws and ends parsing.
                        orderInfo.put("code", xmlParser.nextText());
                    } else if (xmlParser.getName().equalsIgnoreCase("sumcost")) {
                        orderInfo.put("sumcost", xmlParser.nextText());
                    } else if (xmlParser.getName().equalsIgnoreCase("cousesMoney")) {
                        orderInfo.put("cousesMoney", xmlParser.nextText());
                    } else if (xmlParser.getName().equalsIgnoreCase("favourableMoney")) {
                        orderInfo.put("favourableMoney", xmlParser.nextText());
                    } else if (xmlParser.getName().equalsIgnoreCase("account")) {
                        orderInfo.put("account", xmlParser.nextText());
                    } else if (xmlParser.getName().equalsIgnoreCase("cardbalance")) {
                        orderInfo.put("cardbalance", xmlParser.nextText());
                    } else if (xmlParser.getName().equalsIgnoreCase("discountMoney")) {
                        orderInfo.put("discountMoney", xmlParser.nextText());
                    } else if (xmlParser.getName().equalsIgnoreCase("payMoney")) {
                        orderInfo.put("payMoney", xmlParser.nextText());
                    } else if (xmlParser.getName().equalsIgnoreCase("zk")) {
                        orderInfo.put("zk", xmlParser.nextText());
                    } else if (xmlParser.getName().equalsIgnoreCase("agio")) {
                        orderInfo.put("agio", xmlParser.nextText());
                    } else if (xmlParser.getName().equalsIgnoreCase("cardName")) {
                        orderInfo.put("cardName", xmlParser.nextText());
                    } else if (xmlParser.getName().equalsIgnoreCase("selectCourse")) {
                        // Each selectCourse gets a fresh list, so a later selectCourse replaces
                        // the earlier list in the map.
                        subjects = new ArrayList<Subject>();
                        eventType = xmlParser.next();
                        // An immediate END_TAG, as in <selectCourse/>, skips the loop and stores
                        // an empty list; whitespace inside gives TEXT and enters the loop instead.
                        if (eventType != XmlPullParser.END_TAG)
                        do {
                            switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if (xmlParser.getName().equalsIgnoreCase("courseList")) {
                                    // Each courseList starts a new Subject, and the three course
                                    // fields fill the current one, so they must sit inside a
                                    // courseList; before the first one item is null and the
                                    // exception ends parsing.
                                    item = new Subject();
                                } else if (xmlParser.getName().equalsIgnoreCase("courseID")) {
                                    item.setSubjectid(xmlParser.nextText());
                                } else if (xmlParser.getName().equalsIgnoreCase("courseName")) {
                                    item.setSubjectname(xmlParser.nextText());
                                } else if (xmlParser.getName().equalsIgnoreCase("coursePrice")) {
                                    item.setPrice(xmlParser.nextText());
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if (xmlParser.getName().equalsIgnoreCase("courseList")) {
                                    subjects.add(item);
                                }
                                break;
                            default:
                                break;
                            }
                            eventType = xmlParser.next();
                            // continue in a do-while jumps to its always-true test, so text just
                            // advances without asking getName, which is null for text. The loop
                            // stops on a tag named selectCourse, normally the closing one, and the
                            // outer next() steps past it.
                            if (eventType == XmlPullParser.TEXT)
                                continue;
                            if (xmlParser.getName().equalsIgnoreCase("selectCourse"))
                                break;
                        } while (true);
                        orderInfo.put("subjects", subjects);
                    }
                }
                eventType = xmlParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderInfo;
    }
}
