/*
 * Turns the handout XML returned by the server into a return code, a handout text and a list of
 * time points, and can write such a list back to a file as XML. parsePaperTimelist walks the
 * document with one pull parser. It joins every nodeText into one string and builds a TimePoint
 * per node, whose end is filled in when the next node's start is read. The caller's list is filled
 * in place and also stored in the result map. serializeTimelist writes start, end and id of each
 * entry under a ret root, using element names that differ from the input.
 */
package com.obdera.chinaacc.mobileClass.phone.course.task;

import android.util.Xml;

import com.obdera.frame.player.paper.TimePoint;
import com.obdera.lib.utils.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 解析讲义接口返回的数据
 */
public class NewPaperParser {

    /**
     * 根据输入流，解析新讲义后返回讲义与timelist
     */
    public static Map<String, Object> parsePaperTimelist(InputStream inStream, List<TimePoint> timeList) {
        // Stays null until the START_DOCUMENT event, so a failure in setInput makes the method
        // return null. Later failures are caught and return whatever keys were stored up to that
        // point.
        Map<String, Object> map = null;
        TimePoint node = null;
        // Carries the last parsed videotime across nodes: if a videotime is not a number, that
        // node gets the previous node's start, or 0 for the first node.
        int startInt = 0;
        XmlPullParser pullParser = Xml.newPullParser();
        try {
            pullParser.setInput(inStream, "UTF-8");//为Pull解释器设置要解析的XML数据
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        map = new HashMap<String, Object>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (pullParser.getName().equalsIgnoreCase("ReturnCode")) {
                            String code = pullParser.nextText();
                            map.put("code", code);
                        } else if (pullParser.getName().equalsIgnoreCase("ReturnHTML")) {
                            StringBuffer paper = new StringBuffer();
                            event = pullParser.next();//将解析器向前移一行
                            // 读到ReturnHTML的结束标签为止
                            while (event == XmlPullParser.TEXT||!pullParser.getName().equalsIgnoreCase("ReturnHTML")) {
                                switch (event) {
                                    case XmlPullParser.START_TAG:
                                        if (pullParser.getName().equalsIgnoreCase("node")) {                                            node = new TimePoint();
                                        } else if (pullParser.getName().equalsIgnoreCase("nodeid")) {
                                            node.setId(pullParser.nextText());
                                        } else if (pullParser.getName().equalsIgnoreCase("timestart")) {
                                            // Reads and drops the timestart text, so only
                                            // videotime sets a node's start.
                                            pullParser.nextText();
                                        } else if (pullParser.getName().equalsIgnoreCase("videotime")) {
                                            try {
                                                startInt=Integer.valueOf(pullParser.nextText());
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            node.setStart(startInt);
                                            // Each new start also closes the previous entry. For
                                            // videotime values 0, 30 and 75 the entries get
                                            // start/end 0/30, 30/75, and 75 with no end set here.
                                            // Entries already in the list before the call count
                                            // too, so the first node closes the caller's last
                                            // entry.
                                            int listSize = timeList.size();
                                            if (listSize > 0) {
                                                timeList.get(listSize - 1).setEnd(startInt);
                                            }
                                        } else if (pullParser.getName().equalsIgnoreCase("nodeText")) {
                                            // Text of every nodeText is appended in document
                                            // order, so the paper value is their plain
                                            // concatenation.
                                            paper.append(pullParser.nextText());
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        if (pullParser.getName().equalsIgnoreCase("node")) {
                                            // A node joins the list only on its end tag, after its
                                            // id and start have been read.
                                            timeList.add(node);
                                        }
                                        break;
                                }
                                event = pullParser.next();
                            }
                            map.put("paper", paper.toString());
                            map.put("timeList", timeList);
                        }
                        break;
                }
                event = pullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 序列化时间节点
     * @param timeList 要序列化的timelist
     * @param file 要序列化到的文件
     */
   public static void serializeTimelist(List<TimePoint> timeList, File file){
       // A null list writes nothing and leaves the file as it was.
       if(timeList!=null){
           try {
               //把timeList 信息写到本地
               if(!file.exists()){
                   file.createNewFile();
               }
               XmlSerializer serializer = Xml.newSerializer();
               // FileOutputStream replaces any existing content of the file.
               FileOutputStream os=new FileOutputStream(file);
               serializer.setOutput(os, "UTF-8");
               serializer.startDocument("UTF-8", true);
               serializer.startTag("", "ret");
               int len = timeList.size();
               for (int i = 0; i < len; i++) {
                   serializer.startTag("", "timeNode");
                   serializer.startTag("", "timestart");
                   // Times are written through TimeUtil.getString rather than as raw integers.
                   serializer.text(TimeUtil.getString(timeList.get(i).getStart()));
                   serializer.endTag("", "timestart");
                   serializer.startTag("", "timeEnd");
                   serializer.text(TimeUtil.getString(timeList.get(i).getEnd()));
                   serializer.endTag("", "timeEnd");
                   serializer.startTag("", "id");
                   serializer.text(timeList.get(i).getId());
                   serializer.endTag("", "id");
                   serializer.endTag("", "timeNode");
               }
               serializer.endTag("", "ret");
               serializer.endDocument();
               os.flush();
               os.close();
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
   }
}
