/*
 * Stand-in for the app's backend (not the real service): the study report of a course (a subject). Every
 * figure is computed from what the server holds: the listening records the app syncs (CourseEndpoints:
 * the position reached in each video and when) and the answer sheets it uploads (ExamEndpoints: the
 * answers, their time and the seconds spent), for the asking account and for all students of the course.
 * Calls are signed pkey = md5(userID + courseID + time + version + "1" + private key), the private key
 * being the one GET_PRIVATE_KEY hands out (PERSONAL_KEY5); the mastery call sends version "1".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class ReportEndpoints implements Area {
	/** A knowledge point counts as mastered from this share of right answers, as weak from WEAK_FROM. */
	static final double MASTERED_FROM = 0.8;
	static final double WEAK_FROM = 0.5;

	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		server.on("courseapi", "GET_WEEK_COURSE_PORT", r -> signed(r, this::weekCourse));
		server.on("courseapi", "GET_COURSEINFO_AND_BEATPERSON", r -> signed(r, this::courseInfo));
		server.on("courseapi", "GET_WEEKLY_STAT", r -> signed(r, this::weeklyStat));
		server.on("courseapi", "GET_QUESTION_COUNT", r -> signed(r, this::questionCount));
		server.on("courseapi", "get_my_point_master_level", r -> signed(r, this::masterLevel));
	}

	private Response signed(Request r, java.util.function.BiFunction<String, String, JsonObject> handler) {
		String uid = r.get("userID", "");
		String courseId = r.get("courseID", "");
		String source = uid + courseId + r.get("time", "") + r.get("version", "") + "1" + server.setting("PERSONAL_KEY5");
		if (!StartEndpoints.md5(source).equalsIgnoreCase(r.get("pkey", ""))) {
			return Response.json("{\"code\":\"-1\",\"msg\":\"pkey error\"}");
		}
		if (Accounts.byUid(uid) == null) {
			return Response.json("{\"code\":\"0\",\"msg\":\"no such user\"}");
		}
		JsonObject o = handler.apply(uid, courseId);
		o.addProperty("code", "1");
		return Response.json(o.toString());
	}

	// ---- the weeks

	/** The 15 weeks the app draws ({start, end} as yyyy-MM-dd), computed the way the app computes them. */
	static List<String[]> weeks() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		List<String[]> weeks = new ArrayList<>();
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		cal.setTimeInMillis(cal.getTimeInMillis() - 98 * 24 * 60 * 60 * 1000L);
		for (int i = 0; i < 15; i++) {
			String start = f.format(cal.getTime());
			cal.add(Calendar.DATE, 6);
			weeks.add(new String[] { start, f.format(cal.getTime()) });
			cal.add(Calendar.DATE, 1);
		}
		return weeks;
	}

	/** The index of the week a "yyyy-MM-dd..." time falls in, or -1. */
	static int weekOf(List<String[]> weeks, String time) {
		if (time == null || time.length() < 10) {
			return -1;
		}
		String day = time.substring(0, 10);
		for (int i = 0; i < weeks.size(); i++) {
			if (day.compareTo(weeks.get(i)[0]) >= 0 && day.compareTo(weeks.get(i)[1]) <= 0) {
				return i;
			}
		}
		return -1;
	}

	// ---- what the other areas hold

	private CourseEndpoints courses() {
		return server.area(CourseEndpoints.class);
	}

	private ExamEndpoints exams() {
		return server.area(ExamEndpoints.class);
	}

	/** The listening records of the course: uid → records. */
	private Map<String, List<CourseEndpoints.HistoryEntry>> histories(String courseId) {
		Map<String, List<CourseEndpoints.HistoryEntry>> out = new HashMap<>();
		CourseEndpoints c = courses();
		if (c == null) {
			return out;
		}
		for (Map.Entry<String, Map<String, CourseEndpoints.HistoryEntry>> e : c.histories.entrySet()) {
			for (CourseEndpoints.HistoryEntry h : e.getValue().values()) {
				CourseEndpoints.Cware cw = c.cware(h.cwareId);
				CourseEndpoints.Subject s = cw == null ? null : c.subjectOf(cw);
				if (s != null && s.id.equals(courseId)) {
					out.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(h);
				}
			}
		}
		return out;
	}

	/** One answer of an uploaded sheet of the course. */
	static class Answer {
		String uid, questionId, time;
		boolean graded, right;
		double seconds;
	}

	List<Answer> answers(String courseId) {
		List<Answer> out = new ArrayList<>();
		ExamEndpoints x = exams();
		if (x == null) {
			return out;
		}
		synchronized (x) {
			for (ExamEndpoints.Sheet sheet : x.sheets) {
				if (!courseId.equals(sheet.subjectId)) {
					continue;
				}
				try {
					JsonObject json = JsonParser.parseString(sheet.answersJson).getAsJsonObject();
					String time = json.has("createTime") ? json.get("createTime").getAsString() : "";
					JsonArray list = json.getAsJsonArray("answers");
					for (JsonElement e : list) {
						JsonObject a = e.getAsJsonObject();
						Answer answer = new Answer();
						answer.uid = sheet.uid;
						answer.time = time;
						answer.questionId = a.get("questionID").getAsString();
						answer.seconds = a.has("spendTime") ? a.get("spendTime").getAsDouble() : 0;
						ExamEndpoints.Question q = x.questions.get(answer.questionId);
						answer.graded = q != null && !"4".equals(q.typeId);
						answer.right = answer.graded && q.answer.equals(a.get("userAnswer").getAsString());
						out.add(answer);
					}
				} catch (RuntimeException e) {
					// an unreadable sheet counts for nothing
				}
			}
		}
		return out;
	}

	/** The students of the course: owners, and accounts with records or answers in it, and the asker. */
	private Set<String> students(String uid, String courseId, Map<String, ?> histories, List<Answer> answers) {
		Set<String> out = new LinkedHashSet<>();
		for (Accounts.Account a : Accounts.all()) {
			if (a.ownedSubjects.contains(courseId)) {
				out.add(a.uid);
			}
		}
		out.addAll(histories.keySet());
		for (Answer a : answers) {
			out.add(a.uid);
		}
		out.add(uid);
		return out;
	}

	/** Seconds listened per week: the positions reached in the videos, counted in the week of the record. */
	private static int[] weeklyMinutes(List<CourseEndpoints.HistoryEntry> records, List<String[]> weeks) {
		int[] seconds = new int[weeks.size()];
		for (CourseEndpoints.HistoryEntry h : records == null ? List.<CourseEndpoints.HistoryEntry>of() : records) {
			int w = weekOf(weeks, h.updateTime);
			if (w >= 0) {
				try {
					seconds[w] += Integer.parseInt(h.nextBeginTime.trim());
				} catch (NumberFormatException e) {
					// unreadable position: not counted
				}
			}
		}
		for (int i = 0; i < seconds.length; i++) {
			seconds[i] /= 60;
		}
		return seconds;
	}

	private static int[] weeklyCounts(String uid, List<Answer> answers, List<String[]> weeks) {
		int[] counts = new int[weeks.size()];
		for (Answer a : answers) {
			int w = weekOf(weeks, a.time);
			if (a.uid.equals(uid) && w >= 0) {
				counts[w]++;
			}
		}
		return counts;
	}

	/** The weeks of one list (only weeks with a value; the app fills in the rest). */
	private static JsonArray weekList(List<String[]> weeks, double[] values, String startKey, String endKey,
			String valueKey) {
		JsonArray list = new JsonArray();
		for (int i = 0; i < weeks.size(); i++) {
			if (values[i] > 0) {
				JsonObject o = new JsonObject();
				o.addProperty(startKey, weeks.get(i)[0]);
				o.addProperty(endKey, weeks.get(i)[1]);
				o.addProperty(valueKey, (int) Math.round(values[i]));
				list.add(o);
			}
		}
		return list;
	}

	/** 1 + the number of students with more than mine. */
	static int rank(Map<String, Double> values, String uid) {
		int rank = 1;
		for (Map.Entry<String, Double> e : values.entrySet()) {
			if (!e.getKey().equals(uid) && e.getValue() > values.get(uid)) {
				rank++;
			}
		}
		return rank;
	}

	/** The share (0..1) of the other students with less than mine; 0 when alone. */
	static double beaten(Map<String, Double> values, String uid) {
		int others = 0;
		int below = 0;
		for (Map.Entry<String, Double> e : values.entrySet()) {
			if (!e.getKey().equals(uid)) {
				others++;
				if (e.getValue() < values.get(uid)) {
					below++;
				}
			}
		}
		return others == 0 ? 0 : (double) below / others;
	}

	/** Per week, the account's value and the students' average; thisWeek holds each student's latest week. */
	private static final class Weekly {
		final double[] mine;
		final double[] avg;
		final Map<String, Double> thisWeek = new HashMap<>();

		Weekly(Set<String> students, String uid, int weekCount, Function<String, int[]> values) {
			mine = new double[weekCount];
			avg = new double[weekCount];
			for (String s : students) {
				int[] v = values.apply(s);
				for (int i = 0; i < v.length; i++) {
					avg[i] += v[i] / (double) students.size();
					if (s.equals(uid)) {
						mine[i] = v[i];
					}
				}
				thisWeek.put(s, (double) v[v.length - 1]);
			}
		}
	}

	static String num(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.US, "%.2f", d);
	}

	// ---- handlers

	/** The weekly listening minutes of the account and the students' average, this week's total, average and rank. */
	private JsonObject weekCourse(String uid, String courseId) {
		List<String[]> weeks = weeks();
		Map<String, List<CourseEndpoints.HistoryEntry>> histories = histories(courseId);
		Set<String> students = students(uid, courseId, histories, answers(courseId));
		Weekly w = new Weekly(students, uid, weeks.size(), s -> weeklyMinutes(histories.get(s), weeks));
		JsonObject o = new JsonObject();
		o.add("myWeeklyCourseList", weekList(weeks, w.mine, "weekStartTime", "weekEndTime", "allStudyTime"));
		o.add("otherWeeklyCourseList", weekList(weeks, w.avg, "weekStartTime", "weekEndTime", "avgStudyTime"));
		o.addProperty("oneselfAllStydyTime", String.valueOf((int) w.mine[w.mine.length - 1]));
		o.addProperty("studentAvgStudyTime", num(w.avg[w.avg.length - 1]));
		o.addProperty("totalUserCount", String.valueOf(students.size()));
		o.addProperty("orderNum", String.valueOf(rank(w.thisWeek, uid)));
		return o;
	}

	/** The course progress (videos reached / videos of the course) of every student. */
	private Map<String, Double> progress(String courseId, Map<String, List<CourseEndpoints.HistoryEntry>> histories,
			Set<String> students) {
		int videos = 0;
		CourseEndpoints c = courses();
		CourseEndpoints.Subject s = c == null ? null : c.subject(courseId);
		if (s != null) {
			for (CourseEndpoints.Cware cw : s.classes) {
				for (CourseEndpoints.Chapter ch : cw.chapters) {
					videos += ch.videos.size();
				}
			}
		}
		Map<String, Double> out = new HashMap<>();
		for (String uid : students) {
			Set<String> reached = new LinkedHashSet<>();
			for (CourseEndpoints.HistoryEntry h : histories.getOrDefault(uid, List.of())) {
				reached.add(h.cwareId + "/" + h.videoId);
			}
			out.put(uid, videos == 0 ? 0 : Math.min(1.0, reached.size() / (double) videos));
		}
		return out;
	}

	/** courseDuration (all minutes listened), courseProgress (0..1) and beatPerson (0..1, by progress). */
	private JsonObject courseInfo(String uid, String courseId) {
		Map<String, List<CourseEndpoints.HistoryEntry>> histories = histories(courseId);
		Set<String> students = students(uid, courseId, histories, answers(courseId));
		int seconds = 0;
		for (CourseEndpoints.HistoryEntry h : histories.getOrDefault(uid, List.of())) {
			try {
				seconds += Integer.parseInt(h.nextBeginTime.trim());
			} catch (NumberFormatException e) {
				// unreadable position: not counted
			}
		}
		Map<String, Double> progress = progress(courseId, histories, students);
		JsonObject o = new JsonObject();
		o.addProperty("courseDuration", String.valueOf(seconds / 60));
		o.addProperty("courseProgress", String.format(Locale.US, "%.4f", progress.get(uid)));
		o.addProperty("beatPerson", String.format(Locale.US, "%.4f", beaten(progress, uid)));
		return o;
	}

	/** The weekly question counts of the account and the students' average, this week's count, rank and beaten share. */
	private JsonObject weeklyStat(String uid, String courseId) {
		List<String[]> weeks = weeks();
		List<Answer> answers = answers(courseId);
		Set<String> students = students(uid, courseId, histories(courseId), answers);
		Weekly w = new Weekly(students, uid, weeks.size(), s -> weeklyCounts(s, answers, weeks));
		JsonObject o = new JsonObject();
		o.add("myWeeklyDoQuesList", weekList(weeks, w.mine, "weekStartDay", "weekEndDay", "doQuesCount"));
		o.add("otherWeeklyDoQuesList", weekList(weeks, w.avg, "weekStartDay", "weekEndDay", "avgDoQuesCount"));
		o.addProperty("userDoQuesCount", String.valueOf((int) w.mine[w.mine.length - 1]));
		o.addProperty("userAvgQuesCount", num(w.avg[w.avg.length - 1]));
		o.addProperty("orderNum", String.valueOf(rank(w.thisWeek, uid)));
		o.addProperty("totalUserCount", String.valueOf(students.size()));
		o.addProperty("beatOtherPencent", String.valueOf(Math.round(beaten(w.thisWeek, uid) * 100)));
		return o;
	}

	/** The questions of the course: those of its papers (through their centres) and of its knowledge points. */
	private Set<String> courseQuestions(String courseId, Set<String> points) {
		Set<String> out = new LinkedHashSet<>();
		ExamEndpoints x = exams();
		if (x == null) {
			return out;
		}
		for (ExamEndpoints.Question q : x.questions.values()) {
			ExamEndpoints.Paper p = q.paperId == null ? null : x.papers.get(q.paperId);
			ExamEndpoints.Center c = p == null ? null : x.centers.get(p.centerId);
			if ((c != null && courseId.equals(c.subjectId)) || (q.pointId != null && points.contains(q.pointId))) {
				out.add(q.id);
			}
		}
		return out;
	}

	/**
	 * userQuesCount (questions answered), courseQuesCount, doQuesPercent, my and the students' share of right
	 * answers (percent) and seconds a question.
	 */
	private JsonObject questionCount(String uid, String courseId) {
		List<Answer> answers = answers(courseId);
		Set<String> done = new LinkedHashSet<>();
		int myGraded = 0, myRight = 0, allGraded = 0, allRight = 0, myCount = 0;
		double mySeconds = 0, allSeconds = 0;
		for (Answer a : answers) {
			boolean mine = a.uid.equals(uid);
			if (a.graded) {
				allGraded++;
				allRight += a.right ? 1 : 0;
				myGraded += mine ? 1 : 0;
				myRight += mine && a.right ? 1 : 0;
			}
			allSeconds += a.seconds;
			if (mine) {
				done.add(a.questionId);
				mySeconds += a.seconds;
				myCount++;
			}
		}
		Set<String> questions = courseQuestions(courseId, points(courseId));
		questions.addAll(done);
		JsonObject o = new JsonObject();
		o.addProperty("userQuesCount", String.valueOf(done.size()));
		o.addProperty("courseQuesCount", String.valueOf(questions.size()));
		o.addProperty("doQuesPercent", num(questions.isEmpty() ? 0 : done.size() * 100.0 / questions.size()));
		o.addProperty("myAccuracy", num(myGraded == 0 ? 0 : myRight * 100.0 / myGraded));
		o.addProperty("otherAccuracy", num(allGraded == 0 ? 0 : allRight * 100.0 / allGraded));
		o.addProperty("myAvgSpendTime", num(myCount == 0 ? 0 : Math.round(mySeconds / myCount)));
		o.addProperty("otherAvgSpendTime", num(answers.isEmpty() ? 0 : Math.round(allSeconds / answers.size())));
		return o;
	}

	/** The knowledge points of the course: those of its videos and those its point tests were taken on. */
	private Set<String> points(String courseId) {
		Set<String> out = new LinkedHashSet<>();
		CourseEndpoints c = courses();
		CourseEndpoints.Subject s = c == null ? null : c.subject(courseId);
		if (s != null) {
			for (CourseEndpoints.Cware cw : s.classes) {
				for (CourseEndpoints.Chapter ch : cw.chapters) {
					for (CourseEndpoints.Video v : ch.videos) {
						if (v.pointId != null && !v.pointId.isEmpty()) {
							out.add(v.pointId);
						}
					}
				}
			}
		}
		ExamEndpoints x = exams();
		if (x != null) {
			synchronized (x) {
				for (ExamEndpoints.Sheet sheet : x.sheets) {
					if (courseId.equals(sheet.subjectId) && sheet.pointTestId != null) {
						out.add(sheet.pointTestId);
					}
				}
			}
		}
		return out;
	}

	/**
	 * The shares (percent) of the course's knowledge points the account has mastered (at least MASTERED_FROM of
	 * its answers on the point's questions right), needs to work on (at least WEAK_FROM) and has not mastered
	 * (less, or not practised).
	 */
	private JsonObject masterLevel(String uid, String courseId) {
		Set<String> points = points(courseId);
		Map<String, int[]> byPoint = new HashMap<>();
		ExamEndpoints x = exams();
		for (Answer a : answers(courseId)) {
			ExamEndpoints.Question q = x.questions.get(a.questionId);
			if (a.uid.equals(uid) && a.graded && q.pointId != null) {
				int[] rw = byPoint.computeIfAbsent(q.pointId, k -> new int[2]);
				rw[0] += a.right ? 1 : 0;
				rw[1]++;
				points.add(q.pointId);
			}
		}
		int mastered = 0, weak = 0;
		for (String p : points) {
			int[] rw = byPoint.get(p);
			double share = rw == null ? 0 : rw[0] / (double) rw[1];
			if (share >= MASTERED_FROM) {
				mastered++;
			} else if (share >= WEAK_FROM) {
				weak++;
			}
		}
		int total = points.size();
		JsonObject o = new JsonObject();
		o.addProperty("masterPointPercent", total == 0 ? 0 : Math.round(mastered * 10000.0 / total) / 100.0);
		o.addProperty("needMasterPointPercent", total == 0 ? 0 : Math.round(weak * 10000.0 / total) / 100.0);
		o.addProperty("unMasterPointPercent",
				total == 0 ? 100 : Math.round((total - mastered - weak) * 10000.0 / total) / 100.0);
		return o;
	}
}
