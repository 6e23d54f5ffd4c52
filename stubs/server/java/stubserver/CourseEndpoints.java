/*
 * Stand-in for the app's backend (not the real service): the course calls — my courses, the classes and
 * exam centres of a subject, the videos of a class, the study report, the download permission, the
 * handout/exercise mails, the promo message, and the listening history and study behaviour the app
 * syncs. The catalog (majors, subjects, classes, chapters, videos) comes from stubs/server/data/
 * catalog.json, shared with the shop; which subjects an account owns is set only by test code (own).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class CourseEndpoints implements Area {
	/** Downloads open this many days after a purchase. */
	public static final int DOWNLOAD_AFTER_DAYS = 7;
	/** The salt of the promo message's pkey, as the app writes it. */
	static final String MESSAGE_KEY = "YOUR_MESSAGE_KEY";

	// ---- the catalog (catalog.json)

	public static class Catalog {
		public List<Major> majors = new ArrayList<>();
	}

	public static class Major {
		public String id, name, sequence;
		public List<Subject> subjects = new ArrayList<>();
	}

	public static class Subject {
		public String id, name, price, sequence, examDate, promo;
		public List<Cware> classes = new ArrayList<>();
		public List<Center> centers = new ArrayList<>();
	}

	public static class Cware {
		public String cwId, cwareId, name, className, teacher, year, open, order, img;
		public List<Chapter> chapters = new ArrayList<>();
	}

	public static class Chapter {
		public String id, name;
		public List<Video> videos = new ArrayList<>();
	}

	public static class Video {
		public String id, name, length, pointId, pointName;
		public boolean free;
	}

	public static class Center {
		public String id, name, siteCourseId;
	}

	/** One listening record as the app syncs it. */
	public static class HistoryEntry {
		public String uid, cwareId, videoId, nextBeginTime, updateTime;
	}

	/** One mail the app asked for: kind "handout" or "exercise". */
	public static class Mail {
		public String uid, cwId, mailbox, kind;
	}

	private static Catalog catalog;

	/** The catalog of stubs/server/data/catalog.json (read once). */
	public static synchronized Catalog catalog(File root) {
		if (catalog == null) {
			try {
				catalog = new Gson().fromJson(new String(Files.readAllBytes(new File(root,
						"stubs/server/data/catalog.json").toPath()), StandardCharsets.UTF_8), Catalog.class);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return catalog;
	}

	// ---- state

	/** uid → subject id → when it was bought (ms). */
	private final Map<String, Map<String, Long>> purchases = new ConcurrentHashMap<>();
	/** uid → cwareId/videoId → the last record synced. */
	public final Map<String, Map<String, HistoryEntry>> histories = new ConcurrentHashMap<>();
	/** uid → the study-behaviour uploads (JSON text as sent). */
	public final Map<String, List<String>> behaviours = new ConcurrentHashMap<>();
	public final List<Mail> mails = new ArrayList<>();
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		catalog(server.root);
		server.on("courseapi", "COURSE_MYSUBJECT_INTERFACE", this::mySubjects);
		server.on("courseapi", "COURSE_SUBJECT_INTERFACE", this::subjectCwares);
		server.on("courseapi", "COURSE_MYVIDEO_INTERFACE", this::cwareVideos);
		server.on("courseapi", "CWARE_DETAIL", this::cwareDetail);
		server.on("courseapi", "USER_COURSE_REPORT", this::report);
		server.on("courseapi", "COURSE_DOWNLOAD_URL", this::downloadPermission);
		server.on("courseapi", "SEND_KCJY_MAIL", r -> mail(r, "handout"));
		server.on("courseapi", "SEND_KCTK_MAIL", r -> mail(r, "exercise"));
		server.on("courseapi", "COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE", this::saveHistory);
		server.on("courseapi", "COURSE_HISTORY_GETNEXTBEGINETIME_INTERFACE", this::getHistory);
		server.on("courseapi", "COURSE_STUDY_ACTION_STATISTICS", this::studyAction);
		server.onUrl("PRO_MESSAGE_URL", this::promo);
	}

	/** Test code only: the account owns the subject, bought daysAgo days ago. */
	public synchronized void own(Accounts.Account a, String subjectId, int daysAgo) {
		a.ownedSubjects.add(subjectId);
		purchases.computeIfAbsent(a.uid, k -> new ConcurrentHashMap<>()).put(subjectId,
				System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo));
	}

	boolean owns(Accounts.Account a, String subjectId) {
		return a != null && subjectId != null && a.ownedSubjects.contains(subjectId);
	}

	/** Owned, and bought at least DOWNLOAD_AFTER_DAYS ago (an ownership without a date counts as today). */
	boolean mayDownload(Accounts.Account a, String subjectId) {
		if (!owns(a, subjectId)) {
			return false;
		}
		long bought = purchases.getOrDefault(a.uid, Map.of()).getOrDefault(subjectId, System.currentTimeMillis());
		return System.currentTimeMillis() - bought >= TimeUnit.DAYS.toMillis(DOWNLOAD_AFTER_DAYS);
	}

	// ---- look-ups

	Subject subject(String id) {
		for (Major m : catalog.majors) {
			for (Subject s : m.subjects) {
				if (s.id.equals(id)) {
					return s;
				}
			}
		}
		return null;
	}

	/** The class with this cwId or cwareId. */
	Cware cware(String id) {
		for (Major m : catalog.majors) {
			for (Subject s : m.subjects) {
				for (Cware c : s.classes) {
					if (c.cwId.equals(id) || c.cwareId.equals(id)) {
						return c;
					}
				}
			}
		}
		return null;
	}

	Subject subjectOf(Cware cware) {
		for (Major m : catalog.majors) {
			for (Subject s : m.subjects) {
				if (s.classes.contains(cware)) {
					return s;
				}
			}
		}
		return null;
	}

	Video video(Cware cware, String videoId) {
		for (Chapter ch : cware.chapters) {
			for (Video v : ch.videos) {
				if (v.id.equals(videoId)) {
					return v;
				}
			}
		}
		return null;
	}

	// ---- signing

	String key(String name) {
		return server.setting(name);
	}

	/** The key the app signs course calls with: the private key it fetched (PERSONAL_KEY5). */
	String timeKey() {
		return key("PERSONAL_KEY5");
	}

	static boolean md5Signed(Request r, String value) {
		return StartEndpoints.md5(value).equalsIgnoreCase(r.get("pkey", ""));
	}

	static String sha1(String value) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(value.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static Response code(String code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		return Response.json(o.toString());
	}

	static String day(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
	}

	/** The time a request was signed with: "ptime" (the chinaacc domain) or "time". */
	static String time(Request r) {
		return r.get("ptime", r.get("time", ""));
	}

	// ---- handlers

	/** sid, time, pkey = md5(sid + time + key) → the majors and the subjects the session's account owns. */
	private Response mySubjects(Request r) {
		String sid = r.get("sid", "");
		if (!md5Signed(r, sid + r.get("time", "") + timeKey())) {
			return code("-1", "pkey error");
		}
		Accounts.Account a = Accounts.bySession(sid);
		if (a == null) {
			return code("-2", "请重新登录");
		}
		JsonArray groups = new JsonArray();
		for (Major m : catalog.majors) {
			JsonArray courses = new JsonArray();
			for (Subject s : m.subjects) {
				if (owns(a, s.id)) {
					long bought = purchases.getOrDefault(a.uid, Map.of()).getOrDefault(s.id, System.currentTimeMillis());
					JsonObject c = new JsonObject();
					c.addProperty("courseID", s.id);
					c.addProperty("mobileTitle", s.name);
					c.addProperty("selCourseTitle", s.name);
					c.addProperty("dispOrder", s.sequence);
					c.addProperty("downLoad", mayDownload(a, s.id) ? "1" : "0");
					c.addProperty("closeDate", day(bought + TimeUnit.DAYS.toMillis(365)));
					courses.add(c);
				}
			}
			if (courses.size() > 0) {
				JsonObject g = new JsonObject();
				g.addProperty("eduSubjectID", m.id);
				g.addProperty("eduSubjectName", m.name);
				g.addProperty("orderNo", m.sequence);
				g.add("courseList", courses);
				groups.add(g);
			}
		}
		JsonObject major = new JsonObject();
		major.add("subjectList", groups);
		JsonArray list = new JsonArray();
		list.add(major);
		JsonObject o = new JsonObject();
		o.addProperty("code", "1");
		o.addProperty("uid", a.uid);
		o.add("myCourseList", list);
		return Response.json(o.toString());
	}

	/** courseID, [uid], time, pkey = md5(courseID [+ uid] + time + key) → wareList and centerList. */
	private Response subjectCwares(Request r) {
		String courseId = r.get("courseID", "");
		if (!md5Signed(r, courseId + r.get("uid", "") + r.get("time", "") + timeKey())) {
			return code("-1", "pkey error");
		}
		Subject s = subject(courseId);
		if (s == null) {
			return code("0", "no such course");
		}
		JsonArray wares = new JsonArray();
		for (Cware c : s.classes) {
			JsonObject w = new JsonObject();
			w.addProperty("cwID", c.cwId);
			w.addProperty("cwareID", c.cwareId);
			w.addProperty("cwareName", c.name);
			w.addProperty("cwareUrl", "http://127.0.0.1:" + server.port + "/cware/" + c.cwareId + "/");
			w.addProperty("cwareImg", c.img);
			w.addProperty("cwareClassName", c.className);
			w.addProperty("cYearName", c.year);
			w.addProperty("teacherName", c.teacher);
			w.addProperty("boardID", c.cwareId);
			w.addProperty("mobileCourseOpen", c.open);
			w.addProperty("classOrde", c.order);
			w.addProperty("siteCourseID", s.id);
			w.addProperty("sequence", c.order);
			wares.add(w);
		}
		JsonArray centers = new JsonArray();
		for (Center c : s.centers) {
			JsonObject o = new JsonObject();
			o.addProperty("centerID", c.id);
			o.addProperty("centerName", c.name);
			o.addProperty("sequence", String.valueOf(s.centers.size() - s.centers.indexOf(c)));
			o.addProperty("siteCourseID", c.siteCourseId);
			centers.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("code", "1");
		o.add("wareList", wares);
		o.add("centerList", centers);
		return Response.json(o.toString());
	}

	/**
	 * cwID, getType 1 (the free videos) or 2 (all, for an owner; adds username), time,
	 * pkey = sha1(getType [+ username] + cwID + time + PERSONAL_KEY3) → the chapter and video XML.
	 */
	private Response cwareVideos(Request r) {
		String getType = r.get("getType", "1");
		String user = "2".equals(getType) ? r.get("username", "") : "";
		String cwId = r.get("cwID", "");
		if (!sha1(getType + user + cwId + r.get("time", "") + key("PERSONAL_KEY3")).equalsIgnoreCase(r.get("pkey", ""))) {
			return Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><error>pkey error</error>");
		}
		Cware c = cware(cwId);
		boolean all = "2".equals(getType) && c != null && owns(Accounts.find(user), subjectOf(c).id);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><cware>");
		if (c != null) {
			xml.append("<chapterlist>");
			for (Chapter ch : c.chapters) {
				xml.append("<c><chapterid>").append(ch.id).append("</chapterid><chaptertname>").append(esc(ch.name))
						.append("</chaptertname><order>").append(c.chapters.size() - c.chapters.indexOf(ch))
						.append("</order></c>");
			}
			xml.append("</chapterlist>");
			String files = "http://127.0.0.1:" + server.port + DownloadEndpoints.FILES;
			for (Chapter ch : c.chapters) {
				for (Video v : ch.videos) {
					if (!all && !v.free) {
						continue;
					}
					String tail = "/" + c.cwareId + "/" + v.id;
					xml.append("<courseware><NodeID>").append(v.id).append("</NodeID><chapterid>").append(ch.id)
							.append("</chapterid><title>").append(esc(v.name)).append("</title><videoname>")
							.append(esc(v.name)).append("</videoname><videourl>").append(files).append("/video")
							.append(tail).append(".mp4</videourl><videoHDurl>").append(files).append("/videohd")
							.append(tail).append(".mp4</videoHDurl><audiourl>").append(files).append("/audio")
							.append(tail).append(".mp4</audiourl><videozipurl>").append(files).append("/zip/video")
							.append(tail).append(".zip</videozipurl><videoHDzipurl>").append(files)
							.append("/zip/videohd").append(tail).append(".zip</videoHDzipurl><audiozipurl>")
							.append(files).append("/zip/audio").append(tail).append(".zip</audiozipurl><demotype>")
							.append(v.free ? "1" : "0").append("</demotype><videotype>0</videotype><pointid>")
							.append(v.pointId).append("</pointid><pointname>").append(esc(v.pointName))
							.append("</pointname><length>").append(v.length).append("</length></courseware>");
				}
			}
		}
		return Response.xml(xml.append("</cware>").toString());
	}

	/**
	 * uid, cwID, videoID (empty: all), time, pkey = md5(uid + cwID + time + key) → the class's subject
	 * (courseList) and its videos (videoList): all for an owner of the subject, else the free ones.
	 */
	private Response cwareDetail(Request r) {
		String uid = r.get("uid", "");
		String cwId = r.get("cwID", "");
		if (!md5Signed(r, uid + cwId + r.get("time", "") + timeKey())) {
			return code("-1", "pkey error");
		}
		Accounts.Account a = Accounts.byUid(uid);
		Cware c = cware(cwId);
		if (a == null || c == null) {
			return code("0", a == null ? "请重新登录" : "no such class");
		}
		Subject s = subjectOf(c);
		boolean all = owns(a, s.id);
		String videoId = r.get("videoID", "");
		String files = "http://127.0.0.1:" + server.port + DownloadEndpoints.FILES + "/video/" + c.cwareId + "/";
		JsonArray videos = new JsonArray();
		for (Chapter ch : c.chapters) {
			for (Video v : ch.videos) {
				if ((all || v.free) && (videoId.isEmpty() || videoId.equals(v.id))) {
					JsonObject o = new JsonObject();
					o.addProperty("videoType", "0");
					o.addProperty("cwareid", c.cwareId);
					o.addProperty("cwareurl", "http://127.0.0.1:" + server.port + "/cware/" + c.cwareId + "/");
					o.addProperty("videourl", files + v.id + ".mp4");
					videos.add(o);
				}
			}
		}
		JsonObject course = new JsonObject();
		course.addProperty("courseID", s.id);
		JsonArray courses = new JsonArray();
		courses.add(course);
		JsonObject o = new JsonObject();
		o.addProperty("code", "1");
		o.add("courseList", courses);
		o.add("videoList", videos);
		return Response.json(o.toString());
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * time, uid, courseID, pkey = md5(uid + courseID + time + PERSONAL_KEY3) → the week's study minutes
	 * (from the synced history) and answers, days to the exam, and the progress against the other students.
	 */
	private Response report(Request r) {
		String uid = r.get("uid", "");
		String courseId = r.get("courseID", "");
		if (!md5Signed(r, uid + courseId + r.get("time", "") + key("PERSONAL_KEY3"))) {
			return code("-1", "pkey error");
		}
		Subject s = subject(courseId);
		if (s == null) {
			return code("0", "no such course");
		}
		int mine = weekMinutes(uid, s);
		int others = 0;
		int count = 0;
		for (String other : histories.keySet()) {
			if (!other.equals(uid)) {
				others += weekMinutes(other, s);
				count++;
			}
		}
		int average = count == 0 ? mine : others / count;
		JsonObject o = new JsonObject();
		o.addProperty("code", "1");
		o.addProperty("studyProgress", Integer.compare(mine, average));
		o.addProperty("userStudyTimeLastWeek", String.valueOf(mine));
		o.addProperty("userWeekQuesCount", String.valueOf(weekAnswers(uid, s)));
		long days = 0;
		try {
			days = TimeUnit.MILLISECONDS.toDays(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(s.examDate).getTime()
					- System.currentTimeMillis());
		} catch (Exception e) {
			// no exam date
		}
		o.addProperty("leftDaysOfSubjectExam", String.valueOf(Math.max(0, days)));
		return Response.json(o.toString());
	}

	/** Minutes of the videos of the subject the account reached within the last 7 days. */
	int weekMinutes(String uid, Subject s) {
		int seconds = 0;
		for (HistoryEntry h : histories.getOrDefault(uid, Map.of()).values()) {
			Cware c = cware(h.cwareId);
			if (c == null || subjectOf(c) != s) {
				continue;
			}
			try {
				if (withinAWeek(h.updateTime)) {
					seconds += Integer.parseInt(h.nextBeginTime.trim());
				}
			} catch (Exception e) {
				// unreadable record: not counted
			}
		}
		return seconds / 60;
	}

	/** Answers of the account in the subject's uploaded answer sheets (ExamEndpoints) within the last 7 days. */
	int weekAnswers(String uid, Subject s) {
		int count = 0;
		for (ReportEndpoints.Answer a : server.area(ReportEndpoints.class).answers(s.id)) {
			try {
				if (a.uid.equals(uid) && withinAWeek(a.time)) {
					count++;
				}
			} catch (Exception e) {
				// unreadable time: not counted
			}
		}
		return count;
	}

	/** Whether a "yyyy-MM-dd[ HH:mm:ss]" time lies within the last 7 days; throws on an unreadable one. */
	private static boolean withinAWeek(String time) throws java.text.ParseException {
		String pattern = time.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
		return new SimpleDateFormat(pattern, Locale.US).parse(time.trim()).getTime()
				>= System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7);
	}

	/**
	 * userID (uid), courseID (subject), time, pkey = md5(userID + "1" + time + courseID + PERSONAL_KEY) →
	 * downLoad 1 only for an owner who bought the subject at least 7 days ago.
	 */
	private Response downloadPermission(Request r) {
		String uid = r.get("userID", "");
		String courseId = r.get("courseID", "");
		if (!md5Signed(r, uid + "1" + r.get("time", "") + courseId + key("PERSONAL_KEY"))) {
			return code("-1", "pkey error");
		}
		Accounts.Account a = Accounts.byUid(uid);
		if (a == null) {
			return code("0", "no such user");
		}
		JsonObject o = new JsonObject();
		o.addProperty("code", "1");
		o.addProperty("downLoad", mayDownload(a, courseId) ? 1 : 0);
		return Response.json(o.toString());
	}

	/** userID, cwID, userMailbox, time, pkey = md5(cwID + userID + "1" + time + PERSONAL_KEY): owners only. */
	private Response mail(Request r, String kind) {
		String uid = r.get("userID", "");
		String cwId = r.get("cwID", "");
		if (!md5Signed(r, cwId + uid + r.get("platformSource", "1") + r.get("time", "") + key("PERSONAL_KEY"))) {
			return code("-1", "pkey error");
		}
		String mailbox = r.get("userMailbox", "");
		Cware c = cware(cwId);
		if (!mailbox.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return code("0", "邮箱地址无效");
		}
		if (c == null || !owns(Accounts.byUid(uid), subjectOf(c).id)) {
			return code("0", "您尚未购买该课程");
		}
		Mail m = new Mail();
		m.uid = uid;
		m.cwId = cwId;
		m.mailbox = mailbox;
		m.kind = kind;
		synchronized (mails) {
			mails.add(m);
		}
		return code("1", "handout".equals(kind) ? "讲义已发送至" + mailbox : "习题已发送至" + mailbox);
	}

	/** cwID, time, version, pkey = md5(cwID + time + "1" + version + message key) → the subject's promo. */
	private Response promo(Request r) {
		String cwId = r.get("cwID", "");
		if (!md5Signed(r, cwId + r.get("time", "") + r.get("platformSource", "1") + r.get("version", "") + MESSAGE_KEY)) {
			return code("-1", "pkey error");
		}
		Cware c = cware(cwId);
		Subject s = c == null ? null : subjectOf(c);
		if (s == null || s.promo == null || s.promo.isEmpty()) {
			return code("0", "");
		}
		JsonObject o = new JsonObject();
		o.addProperty("code", "1");
		o.addProperty("propMessage", s.promo);
		return Response.json(o.toString());
	}

	/** history (JSON), ptime/time, pkey = md5(history + time + PERSONAL_KEY3): keeps the newest record of each video. */
	private Response saveHistory(Request r) {
		String json = r.get("history", "");
		if (!md5Signed(r, json + time(r) + key("PERSONAL_KEY3"))) {
			return code("-1", "pkey error");
		}
		try {
			for (JsonElement e : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("history")) {
				JsonObject v = e.getAsJsonObject();
				HistoryEntry h = new HistoryEntry();
				h.uid = str(v, "uid");
				h.cwareId = str(v, "cwareid");
				h.videoId = str(v, "videoid");
				h.nextBeginTime = str(v, "nextBegineTime");
				h.updateTime = str(v, "updateTime");
				Map<String, HistoryEntry> mine = histories.computeIfAbsent(h.uid, k -> new ConcurrentHashMap<>());
				HistoryEntry old = mine.get(h.cwareId + "/" + h.videoId);
				if (old == null || old.updateTime.compareTo(h.updateTime) <= 0) {
					mine.put(h.cwareId + "/" + h.videoId, h);
				}
			}
		} catch (RuntimeException e) {
			return code("0", "history error");
		}
		return code("1", "");
	}

	static String str(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
	}

	/** uid, courseid (subject), ptime/time, pkey = md5(uid + courseid + time + PERSONAL_KEY3) → the subject's records. */
	private Response getHistory(Request r) {
		String uid = r.get("uid", "");
		String courseId = r.get("courseid", "");
		if (!md5Signed(r, uid + courseId + time(r) + key("PERSONAL_KEY3"))) {
			return code("-1", "pkey error");
		}
		Subject s = subject(courseId);
		JsonArray list = new JsonArray();
		Map<String, HistoryEntry> sorted = new LinkedHashMap<>(histories.getOrDefault(uid, Map.of()));
		for (HistoryEntry h : sorted.values()) {
			Cware c = cware(h.cwareId);
			if (s == null || c == null || subjectOf(c) != s) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("uid", h.uid);
			o.addProperty("cwareid", h.cwareId);
			o.addProperty("videoid", h.videoId);
			o.addProperty("nextBeginTime", h.nextBeginTime);
			o.addProperty("updateTime", h.updateTime);
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("code", "1");
		o.add("history", list);
		return Response.json(o.toString());
	}

	/** time, uid, studyKcjyTime, pkey = md5(uid + time + PERSONAL_KEY3): keeps the behaviour upload. */
	private Response studyAction(Request r) {
		String uid = r.get("uid", "");
		if (!md5Signed(r, uid + r.get("time", "") + key("PERSONAL_KEY3"))) {
			return code("-1", "pkey error");
		}
		String actions = r.get("studyKcjyTime", "");
		if (actions.isEmpty()) {
			return code("0", "no data");
		}
		behaviours.computeIfAbsent(uid, k -> new ArrayList<>()).add(actions);
		return code("1", "");
	}
}
