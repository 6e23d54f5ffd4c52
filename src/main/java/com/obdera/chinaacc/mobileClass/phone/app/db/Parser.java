/*
 * Turns server responses (JSON strings and XML streams) into bean objects for the course,
 * courseware, video, note, order and question screens, and saves most of them to the local
 * database as it goes. Parser is a singleton, and getParser stores the given Context in a static
 * field. parseVideoChapters, parserNotes and getQuestions read that field, so getParser must be
 * called before them. The database-writing parsers open one DatabaseUtil transaction and mark it
 * successful even after a parse error, so rows written before the error are kept. Parse errors are
 * printed and swallowed, so callers get empty, partial or null results instead of exceptions.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Xml;

import com.obdera.chinaacc.mobileClass.phone.app.api.DataLoaderFactory;
import com.obdera.chinaacc.mobileClass.phone.app.api.RequestApi;
import com.obdera.chinaacc.mobileClass.phone.bean.Center;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;
import com.obdera.chinaacc.mobileClass.phone.bean.Major;
import com.obdera.chinaacc.mobileClass.phone.bean.Note;
import com.obdera.chinaacc.mobileClass.phone.bean.AnswerRecord;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Question;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.chinaacc.mobileClass.phone.faq.entity.Answer;
import com.obdera.chinaacc.mobileClass.phone.faq.entity.FaqQuestion;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqDetail;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.utils.TimeUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stateless apart from the shared static context and REQUEST_CODE, so every caller of getParser
 * works on the same instance and the same fields.
 */
public class Parser {

    /**
     * Created eagerly when the class loads; the private constructor leaves getParser as the only
     * way to reach it.
     */
    private static Parser mParser = new Parser();

    /**
     * Context from the most recent getParser call, shared by all users of the singleton, so each
     * call replaces it for everyone; it is used to build DBService and to open SharedPreferences.
     */
    private static Context context;

    /**
     * Private so no second instance can exist beside mParser.
     */
    private Parser() {

    }

    /**
     * Overwrites the static context with c on every call and then returns the single shared
     * instance.
     */
    public static Parser getParser(Context c) {
        context = c;
        return mParser;
    }

    /**
     * Result code of the last parserMyCourseList call. That method resets it to empty first and
     * sets it only when the response has a "code" key, so it stays empty when the key is absent or
     * the JSON cannot be parsed.
     */
    public static String REQUEST_CODE = "";

    /**
     * 解析我的课程
     *
     * @param result
     *            String
     * @return
     */
    public List<Major> parserMyCourseList(String result) {
        // Everything below runs inside one transaction that is committed after the try block, even
        // when a JSONException stops the loop partway, so rows already written are kept.
        DatabaseUtil.getInstance().beginTransaction();
        List<Major> lists = new ArrayList<Major>();
        // Cleared before parsing so a code from an earlier response never survives into this one.
        REQUEST_CODE = "";
        try {
            JSONObject obj = new JSONObject(result);
            // optString gives an empty string when "uid" is missing, and every subject row is then
            // linked to an empty user id.
            String userid = obj.optString("uid");
            if (obj.has("code")) {
                REQUEST_CODE = obj.optString("code");
            }

            // This user's old subjects are deleted only when "myCourseList" is present. If the key
            // is missing, the stored rows stay; if the array is empty, they are cleared and
            // nothing replaces them.
            if (obj.has("myCourseList")) {
                DBUpdateService.deleteMySubjects(userid);
                JSONArray jsonArray = obj.optJSONArray("myCourseList");
                // The structure has three levels: top-level groups, then subjectList entries that
                // become Majors, then courseList entries that become Subjects. The top-level
                // objects themselves add only their subjectList.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    if (item != null) {
                        JSONArray subArray = item.optJSONArray("subjectList");
                        for (int j = 0; subArray != null && j < subArray.length(); j++) {
                            // item is reused for the major and then for each course; the outer
                            // loop reads it again from jsonArray on every pass, so it always
                            // starts from the right group.
                            item = subArray.optJSONObject(j);
                            Major major = new Major();
                            ArrayList<Subject> subjects = new ArrayList<Subject>();
                            major.setMajorid(item.optString("eduSubjectID"));
                            major.setMajorname(item.optString("eduSubjectName"));
                            major.setSequence(item.optString("orderNo"));
                            // Each major is saved before its subjects. A major id that appears
                            // under several groups is saved once per appearance and gives several
                            // Major entries in the returned list.
                            DBUpdateService.updateMajor(major);
                            JSONArray courseArray = item.optJSONArray("courseList");
                            for (int x = 0; courseArray != null && x < courseArray.length(); x++) {
                                item = courseArray.optJSONObject(x);
                                Subject subject = new Subject();
                                subject.setMajorid(major.getMajorid());
                                subject.setUserid(userid);
                                // Only the course id is trimmed; the major id and the other fields
                                // are stored as received.
                                subject.setSubjectid(item.optString(
                                        "courseID").trim());
                                subject.setSubjectname(item
                                        .optString("mobileTitle"));
                                // Falls back to selCourseTitle when mobileTitle is empty or
                                // missing; for example, {"mobileTitle":"","selCourseTitle":"Tax"}
                                // gives the name "Tax".
                                if (subject.getSubjectname().equals("")) {
                                    subject.setSubjectname(item
                                            .optString("selCourseTitle"));
                                }
                                subject.setSequence(item.optString("dispOrder"));
                                subject.setDownloadopen(item
                                        .optString("downLoad"));
                                subject.setEndtime(item.optString("closeDate"));
                                // Two writes per course: the subject row, then the link between
                                // the subject and this user.
                                DBUpdateService.updateMySubject(subject);
                                DBUpdateService.updateMyUserSubject(subject,
                                        userid);
                                subjects.add(subject);
                            }
                            major.setSubjects(subjects);
                            lists.add(major);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Committed unconditionally after the catch, so a malformed response still ends the
        // transaction rather than leaving it open.
        DatabaseUtil.getInstance().setTransactionSuccessful();
        DatabaseUtil.getInstance().endTransaction();
        return lists;
    }

    /**
     * 解析所有课程
     *
     * @param result
     *            String
     * @return
     */
    public List<Major> parserAllCourseList(String result) {
        // Same three-level walk as parserMyCourseList, but for the catalogue of every course. No
        // user is involved, and price, payment flag and about-url are stored instead.
        DatabaseUtil.getInstance().beginTransaction();
        List<Major> lists = new ArrayList<Major>();
        try {
            JSONObject obj = new JSONObject(result);
            // All majors and all subjects are cleared, not just one user's, and only when
            // "courseEduList" exists; a response without that key leaves the tables untouched.
            if (obj.has("courseEduList")) {
                JSONArray jsonArray = obj.optJSONArray("courseEduList");
                DBUpdateService.deleteMajors();
                DBUpdateService.deleteSubjects();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    if (item != null) {
                        JSONArray subArray = item.optJSONArray("subjectList");
                        for (int j = 0; subArray != null && j < subArray.length(); j++) {
                            item = subArray.optJSONObject(j);
                            Major major = new Major();
                            ArrayList<Subject> subjects = new ArrayList<Subject>();
                            major.setMajorid(item.optString("eduSubjectID"));
                            major.setMajorname(item.optString("eduSubjectName"));
                            major.setSequence(item.optString("orderNo"));
                            DBUpdateService.updateMajor(major);
                            // The course list is read from the major object that item points to at
                            // this moment; item is reassigned to each course just below.
                            JSONArray courseArray = item
                                    .optJSONArray("courseList");
                            for (int x = 0; courseArray != null && x < courseArray.length(); x++) {
                                item = courseArray.optJSONObject(x);
                                Subject subject = new Subject();
                                subject.setMajorid(major.getMajorid());

                                subject.setSubjectid(item.optString("courseID").trim());
                                subject.setSubjectname(item
                                        .optString("mobileTitle"));
                                if (subject.getSubjectname().equals("")) {
                                    subject.setSubjectname(item
                                            .optString("selCourseTitle"));
                                }
                                subject.setSequence(item.optString("dispOrder"));
                                String payed = item.optString("payed");
                                // optInt returns 0 when the key is missing or cannot be read as a
                                // number, and truncates decimals. "price":"120" is stored as
                                // "120", "12.5" as "12", and a missing price as "0".
                                int price = item.optInt("price");
                                subject.setPrice(String.valueOf(price));
                                subject.setPayed(payed);
                                // Stored as the raw "url" text with no check.
                                subject.setAbouturl(item.optString("url"));
                                DBUpdateService.updateSubject(subject);
                                subjects.add(subject);
                            }
                            major.setSubjects(subjects);
                            lists.add(major);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Committed even when parsing failed, so the delete calls above take effect once the list
        // key has been seen.
        DatabaseUtil.getInstance().setTransactionSuccessful();
        DatabaseUtil.getInstance().endTransaction();
        return lists;
    }

    /**
     * 解析课件
     *
     * @param result
     *            String
     * @return
     */
    public List<Object> parseListCware(String uid, String result, String subjectid) {
        // Returns a mixed list: Cware objects from wareList first, then Center objects from
        // centerList, so callers must check each element's type. Both kinds are stored under the
        // subjectid argument.
        DatabaseUtil.getInstance().beginTransaction();
        List<Object> resultData = new ArrayList<Object>();
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.has("wareList")) {
                // Old courseware for this subject is removed only when "wareList" is present.
                DBUpdateService.deleteCware(subjectid);
                JSONArray cwareJsonArray = obj.optJSONArray("wareList");

                for (int i = 0; i < cwareJsonArray.length(); i++) {
                    JSONObject cwareItem = cwareJsonArray.optJSONObject(i);
                    if (cwareItem != null) {
                        Cware cware = new Cware();
                        // The subject id comes from the argument and is trimmed, not read from the
                        // response.
                        cware.setSubjectid(subjectid.trim());
                        cware.setBoardID(cwareItem.optString("boardID"));
                        cware.setCwareID(cwareItem.optString("cwareID"));
                        cware.setCwID(cwareItem.optString("cwID"));
                        cware.setCwareName(cwareItem.optString("cwareName"));
                        cware.setCwareUrl(cwareItem.optString("cwareUrl"));
                        cware.setMoblieOpen(cwareItem.optString("mobileCourseOpen"));
                        cware.setSequence(cwareItem.optString("classOrde"));
                        cware.setClassName(cwareItem.optString("cwareClassName"));
                        cware.setTeacherName(cwareItem.optString("teacherName"));
                        cware.setYearName(cwareItem.optString("cYearName"));
                        cware.setCwareImg(cwareItem.optString("cwareImg"));
                        DBUpdateService.updateCware(cware);
                        resultData.add(cware);
                    }
                }
            }

            if (obj.has("centerList")) {
                // Centers are scoped by both subject and user, unlike courseware, which is scoped
                // by subject only.
                DBUpdateService.deleteCenter(subjectid, uid);
                JSONArray centerJsonArray = obj.optJSONArray("centerList");
                for (int i = 0; i < centerJsonArray.length(); i++) {
                    JSONObject centerItem = centerJsonArray.optJSONObject(i);
                    if (centerItem != null) {
                        Center center = new Center();
                        // Each center field falls back to an empty string when its key is missing.
                        center.setCenterID(centerItem.optString("centerID", ""));
                        center.setCenterName(centerItem.optString(
                                "centerName", ""));
                        center.setSequence(centerItem.optString(
                                "sequence", ""));
                        center.setSiteCourseId(centerItem.optString(
                                "siteCourseID", ""));
                        // Course and user ids come from the arguments, tying each center to the
                        // subject and user that were queried.
                        center.setCourseId(subjectid);
                        center.setUserID(uid);
                        resultData.add(center);
                        DBUpdateService.updateCenter(center);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // When neither list added anything (including when the JSON failed before the first
            // item), the result is replaced by the Query_Cware loader's output, called with three
            // nulls and cast to List<Object>. If the loader throws, the empty list is returned; if
            // it returns null, so does this method.
            if (resultData == null || resultData.isEmpty()) {
                resultData = (List<Object>) DataLoaderFactory.getInstance().getLoader(RequestApi.QueryType.Query_Cware)
                        .load(null, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The transaction ends only after the fallback load, so the fallback runs while the
        // transaction is still open.
        DatabaseUtil.getInstance().setTransactionSuccessful();
        DatabaseUtil.getInstance().endTransaction();
        return resultData;
    }

    /**
     * Pull-parses courseware XML into Video and VideoChapter rows for cwareid and saves each as
     * its closing tag is reached. It returns the chapters read back from the database through
     * DBService for cwareid and uid, not the objects built here, so the result shows stored state,
     * including older rows when getType is not "2".
     */
    public List<VideoChapter> parseVideoChapters(InputStream inStream, String cwareid, String uid,
                                                 String getType) {
        DatabaseUtil.getInstance().beginTransaction();
        // Hold the element being built: a new object on each <courseware> or <c> start tag, filled
        // by the child tags, saved on the matching end tag.
        Video video = null;
        VideoChapter chapter = null;
        List<Video> videos = null;
        // Last <title> text seen; it becomes the video name when a later <videoname> is blank.
        String tempTitle = "";
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(inStream, "UTF-8");
            // Counts NodeID tags across the whole document from 0, so the third video with a
            // NodeID gets sequence "2" whatever its chapter.
            int sequence = 0;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // Existing chapters and videos of this courseware are deleted only when
                        // getType is "2"; otherwise each update is applied on top of the existing
                        // rows.
                        if ("2".equals(getType)) {
                            DBUpdateService.deleteChapterAndVideo(cwareid);
                        }
                        // Collects the parsed videos, but the method's result is read back from
                        // the database, not taken from this list.
                        videos = new ArrayList<Video>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("courseware")) {
                            video = new Video();
                        } else if (parser.getName().equalsIgnoreCase("NodeID")) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the next() at the bottom of the loop moves past the element.
                            video.setVideoId(parser.nextText());
                            video.setSequence(sequence++ + "");
                        } else if (parser.getName().equalsIgnoreCase("chapterid")) {
                            // Only sees chapterid tags outside a chapterlist; those inside are
                            // consumed by the inner loop below and set the chapter's id instead.
                            video.setChapterID(parser.nextText());

                        } else if (parser.getName().equalsIgnoreCase("videourl")) {
                            video.setVideoUrl(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("audiourl")) {
                            video.setAudioUrl(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("videoHDurl")) {
                            video.setVideoHdUrl(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("videozipurl")) {
                            video.setVideoZipUrl(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("audiozipurl")) {
                            video.setAudioZipUrl(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("videoHDzipurl")) {
                            video.setVideoHdZipUrl(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("demotype")) {
                            video.setDemotype(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("title")) {
                            tempTitle = parser.nextText();
                        } else if (parser.getName()
                                .equalsIgnoreCase("videoname")) {
                            // Example: <title>Intro</title> followed by a blank <videoname> gives
                            // the name "Intro". This works only when the title comes before the
                            // videoname in the document.
                            String currentTitle = parser.nextText();
                            if (currentTitle.trim().equals("")) {
                                video.setVideoName(tempTitle);
                            } else {
                                video.setVideoName(currentTitle);
                            }

                        } else if (parser.getName()
                                .equalsIgnoreCase("videotype")) {
                            String videotype = parser.nextText();
                            try {
                                // Integer.valueOf throws on empty or non-numeric text; the
                                // exception is caught so the video type stays unset and parsing
                                // goes on.
                                video.setVideoType(Integer.valueOf(videotype));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (parser.getName().equalsIgnoreCase("pointid")) {
                            video.setPointid(parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("pointname")) {
                            video.setPointname(parser.nextText());
                            // After pointname is read, the two names are made equal: an existing
                            // video name overwrites the point name, otherwise the video name takes
                            // the point name. Example: videoname "A" then pointname "B" leaves
                            // both as "A".
                            if (!TextUtils.isEmpty(video.getVideoName())) {
                                video.setPointname(video.getVideoName());
                            } else {
                                video.setVideoName(video.getPointname());
                            }
                        } else if (parser.getName().equalsIgnoreCase("length")) {
                            String time = parser.nextText();
                            // The raw <length> text is passed to TimeUtil.getSecond, and its
                            // return value is stored as the length.
                            video.setLength(TimeUtil.getSecond(time));
                        } else if (parser.getName().equalsIgnoreCase("chapterlist")) {
                            // The inner loop consumes the whole chapterlist subtree, starting on
                            // its own start tag, which matches no branch. It stops at the first
                            // non-text event named chapterlist, the closing tag. The TEXT test
                            // comes first because getName is null on text events.
                            List<VideoChapter> chapters = new ArrayList<VideoChapter>();
                            do {
                                switch (eventType) {
                                    case XmlPullParser.START_TAG:
                                        if (parser.getName().equalsIgnoreCase("c")) {
                                            chapter = new VideoChapter();
                                        } else if (parser.getName().equalsIgnoreCase("chapterid")) {
                                            chapter.setChapterId(parser.nextText());
                                        } else if (parser.getName()
                                                .equalsIgnoreCase("chaptertname")) {
                                            chapter.setChapterName(parser.nextText());
                                        } else if (parser.getName()
                                                .equalsIgnoreCase("order")) {
                                            chapter.setSequence(parser.nextText());
                                        }

                                        break;
                                    case XmlPullParser.END_TAG:
                                        if (parser.getName().equalsIgnoreCase("c")) {
                                            // The courseware id is stamped on at the closing </c>,
                                            // and the chapter is saved at once, inside the
                                            // transaction.
                                            chapter.setCwareId(cwareid);
                                            chapters.add(chapter);
                                            DBUpdateService.updateVideoChapter(chapter);
                                        }
                                        break;
                                }
                                // Advances inside the chapter list; the loop condition then checks
                                // whether this event is the closing chapterlist tag.
                                eventType = parser.next();
                            } while (eventType == XmlPullParser.TEXT
                                    || !parser.getName().equalsIgnoreCase("chapterlist"));

                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase("courseware")) {
                            // Each video gets the cwareid argument and is saved with getType when
                            // its courseware element closes.
                            video.setCwareID(cwareid);
                            videos.add(video);
                            DBUpdateService.updateVideo(video, getType);
                        }
                        break;
                }
                eventType = parser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Committed even after a parse exception, keeping the videos and chapters saved up to that
        // point.
        DatabaseUtil.getInstance().setTransactionSuccessful();
        DatabaseUtil.getInstance().endTransaction();

        // A new DBService built from the static context reads the stored chapters back for this
        // courseware and user.
        return new DBService(context).getVideoChapters(cwareid, uid);
    }

    /**
     * 直播课订单
     *
     * @param inStream
     * @return
     */
    public static Map<String, Object> parseOrder(InputStream inStream) {
        // The map is created only at START_DOCUMENT, so null is returned when setInput or the
        // first event fails. Flat tags are stored under their own names as raw strings, and a
        // repeated tag overwrites the earlier value. Static, so it does not use the shared
        // context.
        Map<String, Object> map = null;
        XmlPullParser parser = Xml.newPullParser();

        Subject subject = null;

        try {
            parser.setInput(inStream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        map = new HashMap<String, Object>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("code")) {
                            String code = parser.nextText();
                            map.put("code", code);
                        } else if (parser.getName().equalsIgnoreCase("sumcost")) {
                            String sumcost = parser.nextText();
                            map.put("sumcost", sumcost);
                        } else if (parser.getName().equalsIgnoreCase("cousesMoney")) {
                            String cousesMoney = parser.nextText();
                            map.put("cousesMoney", cousesMoney);
                        } else if (parser.getName().equalsIgnoreCase("favourableMoney")) {
                            String favourableMoney = parser.nextText();
                            map.put("favourableMoney", favourableMoney);
                        } else if (parser.getName().equalsIgnoreCase("account")) {
                            String account = parser.nextText();
                            map.put("account", account);
                        } else if (parser.getName().equalsIgnoreCase("cardbalance")) {
                            String cardbalance = parser.nextText();
                            map.put("cardbalance", cardbalance);
                        } else if (parser.getName().equalsIgnoreCase("discountMoney")) {
                            String discountMoney = parser.nextText();
                            map.put("discountMoney", discountMoney);
                        } else if (parser.getName().equalsIgnoreCase("payMoney")) {
                            String payMoney = parser.nextText();
                            map.put("payMoney", payMoney);
                        } else if (parser.getName().equalsIgnoreCase("zk")) {
                            String zk = parser.nextText();
                            map.put("zk", zk);
                        } else if (parser.getName().equalsIgnoreCase("agio")) {
                            String agio = parser.nextText();
                            map.put("agio", agio);
                        } else if (parser.getName().equalsIgnoreCase("cardName")) {
                            String cardName = parser.nextText();
                            map.put("cardName", cardName);
                        } else if (parser.getName().equalsIgnoreCase("selectCourse")) {
                            // next() steps off the selectCourse start tag. If the very next event
                            // is an end tag, as in <selectCourse/>, the loop is skipped and an
                            // empty list is stored; otherwise the loop reads up to the closing
                            // selectCourse tag.
                            ArrayList<Subject> subjects = new ArrayList<Subject>();
                            eventType = parser.next();
                            if (eventType != XmlPullParser.END_TAG)
                            do {
                                switch (eventType) {
                                    case XmlPullParser.START_TAG:
                                        if (parser.getName().equalsIgnoreCase("courseList")) {
                                            // One Subject for each courseList element, added to
                                            // the list when that element closes; its course id is
                                            // trimmed and its price kept as text.
                                            subject = new Subject();
                                        } else if (parser.getName().equalsIgnoreCase("courseID")) {
                                            subject.setSubjectid(parser.nextText().trim());
                                        } else if (parser.getName().equalsIgnoreCase("courseName")) {
                                            subject.setSubjectname(parser.nextText());
                                        } else if (parser.getName().equalsIgnoreCase("coursePrice")) {
                                            subject.setPrice(parser.nextText());
                                        }

                                        break;
                                    case XmlPullParser.END_TAG:
                                        if (parser.getName().equalsIgnoreCase("courseList")) {
                                            subjects.add(subject);
                                        }
                                        break;
                                }
                                eventType = parser.next();
                            } while (eventType == XmlPullParser.TEXT || !parser.getName().equalsIgnoreCase("selectCourse"));
                            // The "subjects" entry holds an ArrayList<Subject>; every other value
                            // in the map is a String.
                            map.put("subjects", subjects);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 解析直播课私钥
     *
     * @param result
     * @return
     */
    public static String parseKey(String result) {
        // Returns privatekey only when code is "1". Null input, another code or invalid JSON all
        // give an empty string; for example, {"code":"0","privatekey":"x"} returns "".
        String key = "";
        try {
            if (result != null) {
                JSONObject object = new JSONObject(result);
                if ("1".equals(object.optString("code"))) {
                    key = object.optString("privatekey");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return key;
    }

    /**
     * Replaces the notes stored for userid with the entries in userAllNodeList and returns them.
     * The delete uses the userid argument, but each new note is stored with the response's uid,
     * which is empty when that key is missing.
     */
    public List<Note> parserNotes(String result, String userid) {
        DatabaseUtil.getInstance().beginTransaction();
        String uid = "";
        List<Note> lists = new ArrayList<Note>();
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.has("uid")) {
                uid = obj.optString("uid");
            }
            if (obj.has("userAllNodeList")) {
                // Old notes are cleared only when the list key is present; a response without it
                // leaves stored notes untouched.
                DBUpdateService.deleteNotes(userid);
                JSONArray jsonArray = obj.optJSONArray("userAllNodeList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    if (item != null) {
                        Note note = new Note();
                        note.setSubjectid(item.optString("courseID").trim());
                        note.setCwareid(item.optString("cwareID"));
                        // A new DBService is built for every note from the static context and
                        // looks the subject up by the untrimmed courseID. A found subject "Tax"
                        // gives the display name "《Tax》"; an unknown one gives "".
                        DBService dbservice = new DBService(context);
                        Subject subject = dbservice.getSubjectById(item.optString("courseID"));
                        if (subject != null) {
                            String subjectName = "《" + subject.getSubjectname() + "》";
                            note.setSubjectName(subjectName);
                        } else {
                            note.setSubjectName("");
                        }

                        note.setVideoid(item.optString("videoID"));
                        note.setPointName(item.optString("videoName"));
                        note.setNoteContent(item.optString("content"));
                        // The update time is trimmed here, while parserNote stores it as received.
                        note.setCreatTime(item.optString("updateTime").trim());
                        note.setUserid(uid);
                        DBUpdateService.updateNote(note);
                        lists.add(note);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DatabaseUtil.getInstance().setTransactionSuccessful();
        DatabaseUtil.getInstance().endTransaction();
        return lists;
    }

    /**
     * 解析单个笔记
     *
     * @param result
     * @return
     */
    public Note parserNote(String result) {
        // Reads a single note object under userPointNodeList and saves it with updateNote, without
        // a transaction and without deleting anything first. Returns null when that key is
        // missing, is not an object, or the JSON is invalid.
        String uid = "";
        Note note = null;
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.has("uid")) {
                uid = obj.optString("uid");
            }
            if (obj.has("userPointNodeList")) {
                JSONObject item = obj.optJSONObject("userPointNodeList");
                if (item != null) {
                    note = new Note();
                    note.setSubjectid(item.optString("courseID").trim());
                    note.setCwareid(item.optString("cwareID"));
                    note.setVideoid(item.optString("videoID"));
                    note.setPointName(item.optString("videoName"));
                    note.setNoteContent(item.optString("content"));
                    note.setCreatTime(item.optString("updateTime"));
                    note.setUserid(uid);
                    DBUpdateService.updateNote(note);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return note;
    }

    /**
     * 解析问答列表
     */
    @SuppressLint("NewApi")
    public List<FaqQuestion> getQuestions(String result) {
        // Stays null unless code is "1"; then a list, possibly empty. The two shapes exclude each
        // other: when "myQueList" exists, "EssentialFaqList" is ignored.
        List<FaqQuestion> datas = null;
        // Opened through the static context, so getParser must have supplied one before this call.
        SharedPreferences faqSp = context.getSharedPreferences("faqconfig", Context.MODE_PRIVATE);

        try {
            JSONObject object = new JSONObject(result);
            if (object.has("code")) {
                if ("1".equals(object.optString("code"))) {
                    datas = new ArrayList<FaqQuestion>();

                    if (object.has("myQueList")) {
                        JSONArray array = object.optJSONArray("myQueList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.optJSONObject(i);
                            FaqQuestion q = new FaqQuestion();
                            q.setContent(item.optString("content"));
                            q.setCreateTime(item.optString("createTime"));
                            q.setFaqType(item.optString("faqType"));
                            q.setVideoID(item.optString("videoID"));
                            q.setQuestionID(item.optString("questionID"));
                            q.setReplyStatus(item.optString("replyStatus"));
                            System.out.println(q.getReplyStatus());
                            q.setFaqID(item.optString("faqID"));
                            q.setTopicID(item.optString("topicID"));
                            q.setTitle(item.optString("title"));
                            q.setQuestionName(item.optString("questionName"));
                            q.setPointID(item.optString("pointId"));
                            q.setPointName(item.optString("pointName"));
                            // Every question is added before the new-reply check, so the check
                            // below never removes entries; it only decides whether isNew is set.
                            datas.add(q);

                            // 附加是否显示新回复
                            String tempID = "";
                            // faqType "1" keys the check by video id and "2" by question id; any
                            // other type leaves tempID empty, and isNew is not set.
                            if (!StringUtil.isEmpty(q.getFaqType())) {
                                if ("1".equals(q.getFaqType())) {
                                    tempID = q.getVideoID();
                                } else if ("2".equals(q.getFaqType())) {
                                    tempID = q.getQuestionID();
                                }
                            }
                            // The lookup key is tempID + current subject id + tempID, and isNew is
                            // set when the stored value equals tempID + subject id and replyStatus
                            // is "1" or "2". Example: tempID "v9", subject "s3": key "v9s3v9",
                            // stored value "v9s3", status "2" gives isNew true.
                            String tempSp = faqSp.getString(tempID
                                    + AppSettings.getSubjectId() + tempID, "");
                            boolean empty = StringUtil.isEmpty(tempID);
                            if (!empty) {// 当前操作的id
                                if (StringUtil.isEmpty(tempSp)) {
                                    continue;
                                }
                                if (tempSp.equals(tempID
                                        + AppSettings.getSubjectId())) {
                                    if ("2".equals(q.getReplyStatus())
                                            || "1".equals(q.getReplyStatus())) {
                                        q.setNew(true);// 已回复的标记为新回复
                                    } else {
                                        continue;
                                    }
                                }
                            } else {// 空的ID
                                continue;
                            }
                        }

                    } else if (object.has("EssentialFaqList")) {
                        // Essential entries also carry board, major, category and answer text,
                        // which is stored as the elite answer; no new-reply marking is done for
                        // them.
                        JSONArray array = object
                                .optJSONArray("EssentialFaqList");
                        for (int i = 0; i < array.length(); i++) {
                            FaqQuestion q = new FaqQuestion();
                            JSONObject item = array.optJSONObject(i);
                            q.setContent(item.optString("content"));
                            q.setCreateTime(item.optString("createTime"));
                            q.setFaqType(item.optString("faqType"));
                            q.setVideoID(item.optString("videoID"));
                            q.setQuestionID(item.optString("questionID"));
                            q.setReplyStatus(item.optString("replyStatus"));
                            q.setFaqID(item.optString("faqID"));
                            q.setTopicID(item.optString("topicID"));
                            q.setTitle(item.optString("title"));
                            q.setQuestionName(item.optString("questionName"));
                            q.setPointID(item.optString("pointId"));
                            q.setPointName(item.optString("pointName"));
                            q.setBoardID(item.optString("boardID"));
                            q.setMajorID(item.optString("majorID"));
                            q.setCategoryID(item.optString("categoryID"));
                            q.setEliteAnswer(item.optString("answer"));
                            datas.add(q);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * 解析主题问题
     *
     * @param result
     * @return
     */
    public FaqDetail getTopicQuestion(String result) {

        // A non-null FaqDetail is always returned, with fields filled only when code is "1". A
        // NumberFormatException from the question type or score stops parsing, leaving whatever
        // was set before it, such as topicID and uid.
        FaqDetail detail = new FaqDetail();
        Question q = new Question();
        List<AnswerRecord> options = new ArrayList<AnswerRecord>();
        List<FaqQuestion> faqQuestions = new ArrayList<FaqQuestion>();
        try {
            JSONObject object = new JSONObject(result);
            if (object.has("code")) {
                String code = object.optString("code");
                if ("1".equals(code)) {
                    detail.setTopicID(object.optString("topicID"));
                    detail.setUid(object.optString("uid"));
                    if (object.has("question")) {
                        JSONObject itemObject = object.optJSONObject("question");
                        // A missing quesTypeID defaults to "1" and a missing score to "0" before
                        // they are converted to numbers.
                        String quesTypeID = itemObject.optString("quesTypeID", "1");
                        q.setQuesTypeID(Integer.valueOf(quesTypeID));
                        q.setQuesViewType(itemObject.optString("partName"));
                        q.setLimitMinute(itemObject.optString("limitMinute"));
                        q.setStatus(itemObject.optString("status"));
                        q.setId(itemObject.optString("questionID"));
                        q.setAnswer(itemObject.optString("answer"));
                        String score = itemObject.optString("score", "0");
                        q.setScore(Float.valueOf(score));
                        q.setAnalysis(itemObject.optString("analysis"));
                        q.setSplitScore(itemObject.optString("splitScore"));
                        q.setContent(itemObject.optString("content"));
                        q.setParentID(itemObject.optString("parentID"));
                        // The question view type is set twice, and this quesViewType value
                        // replaces the partName set above.
                        q.setQuesViewType(itemObject.optString("quesViewType"));
                        q.setOptNum(itemObject.optString("optNum", ""));
                        // The question is attached to the detail only inside this branch, so a
                        // question without qptionList is parsed but never returned.
                        if (itemObject.has("qptionList")) {
                            JSONArray array = itemObject.optJSONArray("qptionList");
                            for (int i = 0; i < array.length(); i++) {
                                AnswerRecord option = new AnswerRecord();
                                JSONObject item = array.optJSONObject(i);
                                // Option fields are mapped onto AnswerRecord's setters: quesOption
                                // to user answer, quesValue to option, questionID to answer and
                                // sequence to description.
                                option.setUserAnswer(item.optString("quesOption"));
                                option.setOption(item.optString("quesValue"));
                                option.setAnswer(item.optString("questionID"));
                                option.setDescription(item.optString("sequence"));
                                options.add(option);
                            }
                            q.setOptions(options);
                            detail.setQuestion(q);
                        }
                    }
                    if (object.has("faqList")) {
                        JSONArray array = object.optJSONArray("faqList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.optJSONObject(i);
                            FaqQuestion faqQuestion = new FaqQuestion();
                            Answer answer = new Answer();
                            faqQuestion.setContent(item.optString("content"));
                            faqQuestion.setCreateTime(item.optString("createTime"));
                            faqQuestion.setTitle(item.optString("title"));
                            faqQuestion.setTitle1(item.optString("title1"));
                            faqQuestion.setFaqType(item.optString("faqType"));
                            faqQuestion.setIsTopic(item.optString("isTopic"));
                            answer.setAnswerContent(item.optString("answer1"));
                            answer.setTeacherName(item.optString("answerer"));
                            // The answer time reuses the question's createTime; no separate answer
                            // time is read.
                            answer.setAnswerTime(item.optString("createTime"));
                            faqQuestion.setAnswer(answer);
                            faqQuestion.setTopicID(item.optString("topicID"));
                            faqQuestion.setFaqID(item.optString("faqID"));
                            faqQuestion.setBoardID(item.optString("boardID"));
                            faqQuestion.setEssential(item.optString("essential"));
                            faqQuestion.setIsAnswer(item.optString("isAnswer"));
                            faqQuestion.setVideoID(item.optString("videoID"));
                            faqQuestion.setPointID(item.optString("pointID"));
                            // Inserting at index 0 reverses the response order: entries a, b, c
                            // come out as c, b, a.
                            faqQuestions.add(0, faqQuestion);
                        }
                        detail.setFaqQuestion(faqQuestions);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return detail;
    }

    public static HashMap<String, Object> replaceWithDownload(String html,
                                                              String path) {
        HashMap<String, Object> m = new HashMap<String, Object>();
        HashMap<String, String> map = new HashMap<String, String>();
        Pattern pattern = Pattern
                .compile("\"((http://)([^\"]+.[g|j|G|J][i|p|I|P][f|g|F|G]))\"");
        // The matcher runs on the original html; replace creates new strings, so later matches are
        // still found at their original positions.
        Matcher matcher = pattern.matcher(html);
        while (matcher.find()) {
            String url = matcher.group(1);
            String savepath;
            // A URL that appears again reuses its first path, so each distinct URL gives exactly
            // one map entry.
            if (map.get(url) == null || map.get(url) == "") {
                savepath = path + "/" + MD5.getMD5(url) + ".gif";
                map.put(url, savepath);
            } else {
                savepath = map.get(url);
            }
            // String.replace changes every occurrence of the URL text in the html, not only the
            // current match.
            html = html.replace(matcher.group(1), savepath);
        }
        m.put("html", html);
        m.put("map", map);
        return m;
    }


}
