/*
 * Stand-in for the app's backend (not the real service): the exam endpoints — paper lists of an exam
 * centre, a paper's questions, knowledge-point questions, saved answers, wrong questions and favourite
 * questions, kept per account. Seeded from stubs/server/data/exams.txt.
 */
package stubserver;

import static stubserver.FaqEndpoints.obj;
import static stubserver.FaqEndpoints.sep;
import static stubserver.FaqEndpoints.str;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExamEndpoints implements Area {

	public static class Center {
		public String id, name, subjectId, siteCourseId, sequence;
	}

	public static class Paper {
		public String viewId, paperId, centerId, name, limit, year, sequence;
	}

	public static class Part {
		public String id, paperId, name, sequence, viewType;
	}

	public static class Question {
		/** paperId, or null for a knowledge-point question (then pointId is set). */
		public String id, paperId, pointId, partId, typeId, score, answer, content, analysis, sequence;
		public final List<String[]> options = new ArrayList<>(); // {quesValue, quesOption, sequence}
	}

	/** A question kept for an account: its subject (courseID) and site course. */
	public static class Kept {
		public final String subjectId, siteCourseId, userAnswer;

		Kept(String subjectId, String siteCourseId, String userAnswer) {
			this.subjectId = subjectId;
			this.siteCourseId = siteCourseId;
			this.userAnswer = userAnswer;
		}
	}

	/** One uploaded answer sheet. */
	public static class Sheet {
		public String uid, subjectId, paperViewId, pointTestId;
		public int paperScoreId, right, wrong;
		public float score;
		public String answersJson;
	}

	public final Map<String, Center> centers = new LinkedHashMap<>();
	public final Map<String, Paper> papers = new LinkedHashMap<>();
	public final Map<String, Part> parts = new LinkedHashMap<>();
	public final Map<String, Question> questions = new LinkedHashMap<>();
	/** uid → question id → favourite. */
	public final Map<String, Map<String, Kept>> favorites = new LinkedHashMap<>();
	/** uid → question id → wrong question. */
	public final Map<String, Map<String, Kept>> errors = new LinkedHashMap<>();
	public final List<Sheet> sheets = new ArrayList<>();
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		load(new File(server.root, "stubs/server/data/exams.txt"));
		server.on("examapi", "EXAM_QZ_PAPERVIEWLIST", this::paperList);
		server.on("examapi", "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE", this::paperQuestions);
		server.on("examapi", "EXAM_QZ_POINTQUESTION_INTERFACE", this::pointQuestions);
		server.on("examapi", "EXAM_SAVEANSWERS_INTERFACE", r -> saveAnswers(r, false));
		server.on("examapi", "EXAM_SAVEPOINTTESTANSWERS_INTERFACE", r -> saveAnswers(r, true));
		server.on("examapi", "EXAM_GETERRORQUESTIONS_INTERFACE", this::errorQuestions);
		server.on("examapi", "EXAM_REMOVEERRORQUESTIONS_INTERFACE", r -> change(r, errors, false));
		server.on("examapi", "EXAM_GETFAVORITEQUESTIONS_INTERFACE", this::favoriteQuestions);
		server.on("examapi", "EXAM_SYNFAVQUESTIONS_INTERFACE", r -> change(r, favorites, true));
		server.on("examapi", "EXAM_CANCELFAVQUESTIONS_INTERFACE", r -> change(r, favorites, false));
	}

	private void load(File file) {
		List<String> lines;
		try {
			lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		for (String line : lines) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "center": {
				Center c = new Center();
				c.id = f[1]; c.name = f[2]; c.subjectId = f[3]; c.siteCourseId = f[4]; c.sequence = f[5];
				centers.put(c.id, c);
				break;
			}
			case "paper": {
				Paper p = new Paper();
				p.viewId = f[1]; p.paperId = f[2]; p.centerId = f[3]; p.name = f[4]; p.limit = f[5]; p.year = f[6]; p.sequence = f[7];
				papers.put(p.viewId, p);
				break;
			}
			case "part": {
				Part p = new Part();
				p.id = f[1]; p.paperId = f[2]; p.name = f[3]; p.sequence = f[4]; p.viewType = f[5];
				parts.put(p.id, p);
				break;
			}
			case "question": {
				Question q = new Question();
				q.id = f[1];
				if (f[2].startsWith("point:")) {
					q.pointId = f[2].substring(6);
				} else {
					q.paperId = f[2];
				}
				q.partId = f[3]; q.typeId = f[4]; q.score = f[5]; q.answer = f[6]; q.content = f[7]; q.analysis = f[8]; q.sequence = f[9];
				questions.put(q.id, q);
				break;
			}
			case "option":
				questions.get(f[1]).options.add(new String[] { f[2], f[3], f[4] });
				break;
			default:
				throw new IllegalStateException("unknown record: " + line);
			}
		}
	}

	// ---- requests ----

	/** Paper list of a centre; pkey = md5(centerID + siteCourseID + "1" + time + private key). */
	private Response paperList(Request r) {
		String centerId = r.get("centerID", "");
		String siteCourseId = r.get("siteCourseID", "");
		if (!signedByApp(r, centerId + siteCourseId + "1" + r.get("time", ""))) {
			return code("-1");
		}
		Center center = centers.get(centerId);
		if (center == null || !center.siteCourseId.equals(siteCourseId)) {
			return Response.json("{\"courseID\":\"\",\"paperViewList\":[],\"paperPartInfo\":[]}");
		}
		StringBuilder list = new StringBuilder();
		StringBuilder partInfo = new StringBuilder();
		for (Paper p : papers.values()) {
			if (!p.centerId.equals(centerId)) {
				continue;
			}
			float total = 0;
			int count = 0;
			for (Question q : questions.values()) {
				if (p.paperId.equals(q.paperId)) {
					total += Float.parseFloat(q.score);
					count++;
				}
			}
			sep(list).append(obj("siteCourseID", center.siteCourseId, "contestTimeLimit", p.limit, "paperOpenStatus", "1",
					"chapterID", "0", "centerID", centerId, "totalscore", fmt(total), "paperyear", p.year, "paperViewID", p.viewId,
					"paperID", p.paperId, "paperViewName", p.name, "sequence", p.sequence, "status", "1",
					"createTime", "2014-01-01 00:00:00", "quesNum", String.valueOf(count)));
			for (Part part : parts.values()) {
				if (part.paperId.equals(p.paperId)) {
					sep(partInfo).append(obj("partID", part.id, "partName", part.name, "paperID", part.paperId,
							"sequence", part.sequence, "quesViewType", part.viewType));
				}
			}
		}
		return Response.json("{\"courseID\":" + str(center.subjectId) + ",\"paperViewList\":[" + list
				+ "],\"paperPartInfo\":[" + partInfo + "]}");
	}

	/** All questions of a paper view; pkey = md5(paperViewID + "1" + time + PERSONAL_KEY3). */
	private Response paperQuestions(Request r) {
		String viewId = r.get("paperViewID", "");
		if (!signed(r, viewId + "1" + r.get("time", "") + server.setting("PERSONAL_KEY3"))) {
			return code("-1");
		}
		Paper paper = papers.get(viewId);
		if (paper == null) {
			return code("0");
		}
		StringBuilder infos = new StringBuilder();
		StringBuilder options = new StringBuilder();
		StringBuilder links = new StringBuilder();
		for (Question q : questions.values()) {
			if (!paper.paperId.equals(q.paperId)) {
				continue;
			}
			sep(infos).append(obj("questionID", q.id, "parentID", "0", "quesTypeID", q.typeId, "quesViewType",
					typeName(q.typeId), "content", q.content, "answer", q.answer, "analysis", q.analysis, "limitMinute", "0",
					"score", q.score, "createTime", "2014-01-01 00:00:00", "splitScore", "", "status", "1", "creator", "",
					"modifyStatus", "0"));
			for (String[] o : q.options) {
				sep(options).append(obj("questionID", q.id, "quesOption", o[1], "sequence", o[2], "quesValue", o[0]));
			}
			sep(links).append(obj("questionID", q.id, "paperID", q.paperId, "partID", q.partId, "parentID", "0",
					"limitMinute", "0", "score", q.score, "sequence", q.sequence, "createTime", "2014-01-01 00:00:00",
					"splitScore", "", "creator", ""));
		}
		return Response.json("{\"code\":\"1\",\"questionInfoList\":[" + infos + "],\"questionOptionList\":[" + options
				+ "],\"paperQuestionList\":[" + links + "]}");
	}

	/** Questions of a knowledge point; pkey = md5(pointTestID + time + private key). */
	private Response pointQuestions(Request r) {
		String pointId = r.get("pointTestID", "");
		if (!signedByApp(r, pointId + r.get("time", ""))) {
			return code("-1");
		}
		StringBuilder list = new StringBuilder();
		for (Question q : questions.values()) {
			if (pointId.equals(q.pointId)) {
				sep(list).append(questionJson(q, "optionList", null));
			}
		}
		return Response.json("{\"pointTestID\":" + str(pointId) + ",\"questionsList\":[" + list + "]}");
	}

	/**
	 * An answer sheet: scored here the way the app scores it (the chosen values equal to the answer
	 * earn the score, text answers are kept ungraded); wrong answers go into the account's wrong
	 * questions and right ones leave them. Only an account that owns the subject may save.
	 * pkey = md5(uid + paperViewID or pointTestID + time + private key).
	 */
	private synchronized Response saveAnswers(Request r, boolean point) {
		String uid = r.get("uid", "");
		String target = point ? r.get("pointTestID", "") : r.get("paperViewID", "");
		if (!signedByApp(r, uid + target + r.get("time", ""))) {
			return code("-1");
		}
		Accounts.Account account = Accounts.byUid(uid);
		String subjectId = r.get("courseID", "");
		if (account == null || !account.ownedSubjects.contains(subjectId)) {
			return code("-2");
		}
		Sheet sheet = new Sheet();
		sheet.uid = uid;
		sheet.subjectId = subjectId;
		sheet.paperViewId = point ? null : target;
		sheet.pointTestId = point ? target : null;
		sheet.answersJson = r.get("quesitonInfo", "");
		String siteCourseId = point ? r.get("boardID", "") : r.get("siteCourseID", "");
		Matcher m = Pattern.compile("\\{[^{}]*\"questionID\"\\s*:\\s*\"?([^\",}]*)\"?[^{}]*\"userAnswer\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"")
				.matcher(sheet.answersJson);
		while (m.find()) {
			Question q = questions.get(m.group(1));
			if (q == null || "4".equals(q.typeId)) {
				continue;
			}
			if (q.answer.equals(m.group(2))) {
				sheet.right++;
				sheet.score += Float.parseFloat(q.score);
				kept(errors, uid).remove(q.id);
			} else {
				sheet.wrong++;
				kept(errors, uid).put(q.id, new Kept(subjectId, siteCourseId, m.group(2)));
			}
		}
		sheet.paperScoreId = 7000 + sheets.size();
		sheets.add(sheet);
		return Response.json("{\"code\":1,\"paperScoreID\":\"" + sheet.paperScoreId + "\"}");
	}

	/** Wrong questions of an account in a subject; pkey = md5(courseID + uid + time + private key). */
	private synchronized Response errorQuestions(Request r) {
		String subjectId = r.get("courseID", "");
		String uid = r.get("uid", "");
		if (!signedByApp(r, subjectId + uid + r.get("time", "")) || Accounts.byUid(uid) == null) {
			return code("-1");
		}
		String list = keptList(kept(errors, uid), subjectId, intParam(r, "startIndex"), intParam(r, "endIndex"));
		return Response.json("{\"courseID\":" + str(subjectId) + ",\"uid\":" + str(uid) + ",\"sysTime\":"
				+ str(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) + ",\"paperPartList\":[" + list + "]}");
	}

	/**
	 * Favourite questions of an account in a subject;
	 * pkey = md5(uid + courseid + "1" + version + time + private key).
	 */
	private synchronized Response favoriteQuestions(Request r) {
		String subjectId = r.get("courseid", "");
		String uid = r.get("uid", "");
		if (!signedByApp(r, uid + subjectId + "1" + r.get("version", "") + r.get("time", ""))
				|| Accounts.byUid(uid) == null) {
			return code("-1");
		}
		String list = keptList(kept(favorites, uid), subjectId, intParam(r, "startindex"), intParam(r, "endindex"));
		return Response.json("{\"courseID\":" + str(subjectId) + ",\"uid\":" + str(uid) + ",\"favQuesList\":[" + list + "]}");
	}

	/**
	 * Adds (add=true) or removes the listed questions (comma separated) in one of the account's
	 * books; pkey = md5(uid + sitecourseid + "1" + version + time + private key).
	 */
	private synchronized Response change(Request r, Map<String, Map<String, Kept>> book, boolean add) {
		String uid = r.get("uid", "");
		String siteCourseId = r.get("sitecourseid", "");
		if (!signedByApp(r, uid + siteCourseId + "1" + r.get("version", "") + r.get("time", ""))
				|| Accounts.byUid(uid) == null) {
			return code("-1");
		}
		int changed = 0;
		Map<String, Kept> kept = kept(book, uid);
		for (String id : r.get("questionids", "").split(",")) {
			if (!questions.containsKey(id)) {
				continue;
			}
			if (add) {
				kept.put(id, new Kept(r.get("courseid", ""), siteCourseId, ""));
				changed++;
			} else if (kept.remove(id) != null) {
				changed++;
			}
		}
		return code(changed > 0 ? "1" : "0");
	}

	// ---- state for tests ----

	/** The wrong (or favourite) question ids an account keeps. */
	public synchronized List<String> errorIds(String uid) {
		return new ArrayList<>(kept(errors, uid).keySet());
	}

	public synchronized List<String> favoriteIds(String uid) {
		return new ArrayList<>(kept(favorites, uid).keySet());
	}

	public synchronized void addError(String uid, String subjectId, String siteCourseId, String questionId, String userAnswer) {
		kept(errors, uid).put(questionId, new Kept(subjectId, siteCourseId, userAnswer));
	}

	public synchronized void addFavorite(String uid, String subjectId, String siteCourseId, String questionId) {
		kept(favorites, uid).put(questionId, new Kept(subjectId, siteCourseId, ""));
	}

	// ---- helpers ----

	private String keptList(Map<String, Kept> kept, String subjectId, int start, int end) {
		StringBuilder list = new StringBuilder();
		int index = 0;
		for (Map.Entry<String, Kept> e : kept.entrySet()) {
			if (!e.getValue().subjectId.equals(subjectId)) {
				continue;
			}
			index++;
			if (index < Math.max(1, start) || (end > 0 && index > end)) {
				continue;
			}
			sep(list).append(questionJson(questions.get(e.getKey()), "option", e.getValue()));
		}
		return list.toString();
	}

	private String questionJson(Question q, String optionsKey, Kept kept) {
		StringBuilder options = new StringBuilder();
		for (String[] o : q.options) {
			sep(options).append(obj("questionID", q.id, "quesOption", o[1], "sequence", o[2], "quesValue", o[0]));
		}
		String fields = obj("questionID", q.id, "parentID", "0", "quesTypeID", q.typeId, "viewTypeName", typeName(q.typeId),
				"content", q.content, "answer", q.answer, "analysis", q.analysis, "limitMinute", "0", "score", q.score,
				"createTime", "2014-01-01 00:00:00", "splitScore", "", "status", "1", "creator", "", "modifyStatus", "0");
		if (kept != null) {
			fields = fields.substring(0, fields.length() - 1) + "," + obj("courseID", kept.subjectId, "siteCourseID",
					kept.siteCourseId, "userAnswer", kept.userAnswer).substring(1);
		}
		return fields.substring(0, fields.length() - 1) + ",\"" + optionsKey + "\":[" + options + "]}";
	}

	private static Map<String, Kept> kept(Map<String, Map<String, Kept>> book, String uid) {
		return book.computeIfAbsent(uid, k -> new LinkedHashMap<>());
	}

	private static String typeName(String typeId) {
		switch (typeId) {
		case "1": return "单项选择题";
		case "2": return "多项选择题";
		case "3": return "判断题";
		case "4": return "简答题";
		default: return "材料题";
		}
	}

	/**
	 * pkey = md5(source + key) for the key the app signs with: the one GET_PRIVATE_KEY hands out
	 * (PERSONAL_KEY5, also the app's fallback) or the PRIVATE_KEY setting.
	 */
	private boolean signedByApp(Request r, String source) {
		return signed(r, source + server.setting("PERSONAL_KEY5")) || signed(r, source + server.setting("PRIVATE_KEY"));
	}

	private static boolean signed(Request r, String source) {
		return md5(source).equalsIgnoreCase(r.get("pkey", ""));
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : d) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int intParam(Request r, String name) {
		try {
			return Integer.parseInt(r.get(name, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Response code(String code) {
		return Response.json("{\"code\":" + code + "}");
	}

	private static String fmt(float f) {
		return f == (int) f ? String.valueOf((int) f) : String.valueOf(f);
	}
}
