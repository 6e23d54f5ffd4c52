/*
 * Stand-in for the app's backend (not the real service): the questions-to-teachers (faq) endpoints — a
 * course's questions of an account, the thread of a video or exam question, elite answers of an exam
 * question, the voice-support flag of a board, picture/voice uploads and saving a question. Keeps the asked
 * questions, their answers and the uploaded files. Seeded from stubs/server/data/faq.txt.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class FaqEndpoints implements Area {

	/** A teacher's answer to a question. */
	public static class Answer {
		public String answerer, content, createTime;
	}

	/** One asked question (faqType 1: about a video, 2: about an exam question). */
	public static class Faq {
		public String faqId, uid, boardId, faqType, videoId, questionId, pointId, pointName, questionName, title,
				content, createTime, topicId;
		public boolean essential;
		public final List<Answer> answers = new ArrayList<>();
	}

	/** The key PersonKeyUtil.getPersonKey() gives for the settings' domain @chinaacc.com (the upload key). */
	static final String PERSON_KEY = "PERSON_KEY_PLACEHOLDER_1";

	public final List<Faq> faqs = new ArrayList<>();
	/** boardID (the board of a class) → courseID. */
	public final Map<String, String> boards = new LinkedHashMap<>();
	/** Boards whose questions may carry a voice note. */
	public final Set<String> voiceBoards = new LinkedHashSet<>();
	/** Uploaded files by the path they are served under. */
	public final Map<String, byte[]> uploads = new LinkedHashMap<>();
	private int nextId = 70000;
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		load(new File(server.root, "stubs/server/data/faq.txt"));
		server.on("faqapi", "FAQ_GET_FAQ_ALL_INTERFACE", this::courseQuestions);
		server.on("faqapi", "FAQ_GET_FAQ_LIST_INTERFACE", this::thread);
		server.on("faqapi", "FAQ_ESSENTIAL_BY_QUESID", this::elite);
		server.on("faqapi", "FAQ_IF_SUPPORT_VOICE_INTERFACE", this::voiceSupport);
		server.on("faqapi", "FAQ_PICTURE_URL_INTERFACE", this::upload);
		server.on("faqapi", "FAQ_SAVE_FAQ_INTERFACE", this::save);
	}

	private void load(File file) {
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\|", -1);
				switch (f[0]) {
				case "board":
					boards.put(f[1], f[2]);
					if ("1".equals(f[3])) {
						voiceBoards.add(f[1]);
					}
					break;
				case "question": {
					Faq q = new Faq();
					q.faqId = f[1];
					Accounts.Account a = Accounts.find(f[2]);
					q.uid = a == null ? f[2] : a.uid;
					q.boardId = f[3];
					q.faqType = f[4];
					q.videoId = f[5];
					q.questionId = f[6];
					q.pointId = f[7];
					q.pointName = f[8];
					q.questionName = f[9];
					q.title = f[10];
					q.content = f[11];
					q.createTime = f[12];
					q.essential = "1".equals(f[13]);
					q.topicId = q.faqId;
					faqs.add(q);
					break;
				}
				case "answer": {
					Answer an = new Answer();
					an.answerer = f[2];
					an.content = f[3];
					an.createTime = f[4];
					find(f[1]).answers.add(an);
					break;
				}
				default:
					break;
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized Faq find(String faqId) {
		for (Faq q : faqs) {
			if (q.faqId.equals(faqId)) {
				return q;
			}
		}
		return null;
	}

	/** An account's questions in a course, newest first, items startIndex..endIndex (from 1). */
	private synchronized Response courseQuestions(Request r) {
		String uid = r.get("uid", "");
		if (!signed(r, k -> uid + r.get("time", "") + k) || Accounts.byUid(uid) == null) {
			return Response.json("{\"code\":\"0\",\"msg\":\"pkey error\"}");
		}
		String courseId = r.get("courseID", r.get("courseId", ""));
		List<Faq> list = select(q -> q.uid.equals(uid) && courseId.equals(boards.get(q.boardId)));
		int start = Math.max(1, intParam(r, "startIndex", 1));
		int end = Math.min(list.size(), intParam(r, "endIndex", list.size()));
		StringBuilder items = new StringBuilder();
		for (int i = start - 1; i < end; i++) {
			sep(items).append(item(list.get(i)));
		}
		return Response.json("{\"code\":\"1\",\"myQueList\":[" + items + "]}");
	}

	/** The thread of a video (videoID) or exam question (questionID): the account's questions and their answers. */
	private synchronized Response thread(Request r) {
		String uid = r.get("uid", "");
		if (!signed(r, k -> uid + r.get("time", "") + k) || Accounts.byUid(uid) == null) {
			return Response.json("{\"code\":\"0\",\"msg\":\"pkey error\"}");
		}
		String videoId = r.get("videoID");
		String questionId = r.get("questionID");
		List<Faq> list = select(q -> q.uid.equals(uid) && (videoId != null ? videoId.equals(q.videoId)
				: questionId != null && questionId.equals(q.questionId)));
		StringBuilder entries = new StringBuilder();
		for (Faq q : list) {
			sep(entries).append(entry(q));
		}
		String topicId = list.isEmpty() ? "" : list.get(0).topicId;
		return Response.json("{\"code\":\"1\",\"topicID\":" + str(topicId) + ",\"uid\":" + str(uid)
				+ (questionId != null ? question(questionId) : "") + ",\"faqList\":[" + entries + "]}");
	}

	/**
	 * The elite answers of an exam question (any account's), at most count: the question (content) with its
	 * teacher's answer (answer); pkey = md5("1" + questionID + time + key).
	 */
	private synchronized Response elite(Request r) {
		String questionId = r.get("questionID", "");
		if (!signed(r, k -> "1" + questionId + r.get("time", "") + k)) {
			return Response.json("{\"code\":\"0\",\"msg\":\"pkey error\"}");
		}
		int count = intParam(r, "count", 50);
		StringBuilder items = new StringBuilder();
		int n = 0;
		for (Faq q : select(q -> q.essential && questionId.equals(q.questionId) && !q.answers.isEmpty())) {
			if (n++ >= count) {
				break;
			}
			Answer an = q.answers.get(q.answers.size() - 1);
			sep(items).append(obj("content", q.content, "createTime", an.createTime, "faqType", q.faqType, "videoID",
					q.videoId, "questionID", q.questionId, "replyStatus", "1", "faqID", q.faqId, "topicID", q.topicId,
					"title", q.title, "questionName", q.questionName, "pointId", q.pointId, "pointName", q.pointName,
					"boardID", q.boardId, "majorID", "", "categoryID", "", "answer", an.content));
		}
		return Response.json("{\"code\":\"1\",\"EssentialFaqList\":[" + items + "]}");
	}

	/** Whether a board takes voice notes; pkey = md5(time + boardID + key). */
	private Response voiceSupport(Request r) {
		String boardId = r.get("boardID", "");
		if (!signed(r, k -> r.get("time", "") + boardId + k)) {
			return Response.json("{\"code\":\"0\",\"msg\":\"pkey error\"}");
		}
		return Response.json("{\"code\":\"1\",\"resultValue\":{\"isVoice\":\"" + (voiceBoards.contains(boardId) ? "1" : "0")
				+ "\"}}");
	}

	/**
	 * A picture (origin FAQ) or voice (origin MEDIA) upload: pkey = md5(time + person key), securecode = the
	 * middle 16 of md5("{APP_ID}" + origin + time). Answers the URL the file is served under.
	 */
	private synchronized Response upload(Request r) {
		String time = r.get("time", "");
		String origin = r.get("origin", "");
		String code = ExamEndpoints.md5("{APP_ID}" + origin + time).substring(8, 24);
		Map<String, byte[]> files = Multipart.FILES.get(r);
		if (!ExamEndpoints.md5(time + PERSON_KEY).equalsIgnoreCase(r.get("pkey", "")) || !code.equals(r.get("securecode"))) {
			return Response.json("{\"result\":\"\",\"msg\":\"校验失败\"}");
		}
		if (files == null || files.isEmpty() || !("FAQ".equals(origin) || "MEDIA".equals(origin))) {
			return Response.json("{\"result\":\"\",\"msg\":\"没有文件\"}");
		}
		byte[] data = files.values().iterator().next();
		String path = StubServer.pathOf(server.setting("faqapi")) + "/upload/" + (nextId++)
				+ ("FAQ".equals(origin) ? ".jpg" : ".amr");
		uploads.put(path, data);
		String type = "FAQ".equals(origin) ? "image/jpeg" : "audio/amr";
		server.route(path, x -> Response.bytes(type, data));
		return Response.json("{\"result\":\"http://127.0.0.1:" + server.port + path + "\",\"msg\":\"\"}");
	}

	/** Saves a question (form POST); pkey = md5(uid + boardID + time + key). */
	private synchronized Response save(Request r) {
		String uid = r.get("uid", "");
		String boardId = r.get("boardID", "");
		if (!signed(r, k -> uid + boardId + r.get("time", "") + k) || Accounts.byUid(uid) == null) {
			return Response.json("{\"code\":\"0\",\"msg\":\"校验失败\"}");
		}
		if (r.get("content", "").trim().isEmpty()) {
			return Response.json("{\"code\":\"0\",\"msg\":\"提问内容为空\"}");
		}
		Faq q = new Faq();
		q.faqId = String.valueOf(nextId++);
		q.uid = uid;
		q.boardId = boardId;
		q.faqType = r.get("faqType", "");
		q.videoId = r.get("videoID", "");
		q.questionId = r.get("questionID", "");
		q.pointId = r.get("pointID", "");
		q.pointName = "1".equals(q.faqType) ? r.get("title", "") : "";
		q.questionName = "2".equals(q.faqType) ? r.get("title", "") : "";
		q.title = r.get("title", "");
		q.content = r.get("content", "");
		q.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		q.topicId = r.get("topicID", q.faqId);
		faqs.add(q);
		return Response.json("{\"code\":\"1\"}");
	}

	/** Matching questions, newest first. */
	private List<Faq> select(Predicate<Faq> p) {
		List<Faq> list = new ArrayList<>();
		for (Faq q : faqs) {
			if (p.test(q)) {
				list.add(q);
			}
		}
		list.sort(Comparator.comparing((Faq q) -> q.createTime).reversed());
		return list;
	}

	private static String item(Faq q) {
		return obj("content", q.content, "createTime", q.createTime, "faqType", q.faqType, "videoID", q.videoId,
				"questionID", q.questionId, "replyStatus", q.answers.isEmpty() ? "0" : "1", "faqID", q.faqId, "topicID",
				q.topicId, "title", q.title, "questionName", q.questionName, "pointId", q.pointId, "pointName",
				q.pointName);
	}

	/** A question of a thread with its teachers' answers (answer1, shown as HTML under the question). */
	private static String entry(Faq q) {
		StringBuilder answers = new StringBuilder();
		String answerer = "";
		for (Answer an : q.answers) {
			answers.append(answers.length() > 0 ? "<br/>" : "").append(an.content);
			answerer = an.answerer;
		}
		return obj("content", q.content, "createTime", q.createTime, "title", q.title, "title1", q.title, "faqType",
				q.faqType, "isTopic", q.topicId.equals(q.faqId) ? "1" : "0", "answer1", answers.toString(), "answerer",
				answerer, "topicID", q.topicId, "faqID", q.faqId, "boardID", q.boardId, "essential",
				q.essential ? "1" : "0", "isAnswer", q.answers.isEmpty() ? "0" : "1", "videoID", q.videoId, "pointID",
				q.pointId);
	}

	/** The exam question a thread is about, from the exam area's data (",\"question\":{...}" or ""). */
	private String question(String questionId) {
		ExamEndpoints exams = server.area(ExamEndpoints.class);
		ExamEndpoints.Question q = exams == null ? null : exams.questions.get(questionId);
		if (q == null) {
			return "";
		}
		StringBuilder options = new StringBuilder();
		for (String[] o : q.options) {
			sep(options).append(obj("quesOption", o[1], "quesValue", o[0], "questionID", q.id, "sequence", o[2]));
		}
		String head = obj("quesTypeID", q.typeId, "partName", "", "status", "1", "questionID", q.id, "answer",
				q.answer, "score", q.score, "analysis", q.analysis, "content", q.content, "parentID", "", "optNum",
				String.valueOf(q.options.size()));
		return ",\"question\":" + head.substring(0, head.length() - 1) + ",\"qptionList\":[" + options + "]}";
	}

	/** Checks pkey = md5(source(key)) for the key the app signs with: the fetched PRIVATE_KEY or its fallback PERSONAL_KEY5. */
	private boolean signed(Request r, java.util.function.Function<String, String> source) {
		String pkey = r.get("pkey", "");
		for (String key : new String[] { server.setting("PRIVATE_KEY"), server.setting("PERSONAL_KEY5") }) {
			if (ExamEndpoints.md5(source.apply(key)).equalsIgnoreCase(pkey)) {
				return true;
			}
		}
		return false;
	}

	static int intParam(Request r, String name, int fallback) {
		try {
			return Integer.parseInt(r.get(name, String.valueOf(fallback)));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	static StringBuilder sep(StringBuilder b) {
		if (b.length() > 0) {
			b.append(',');
		}
		return b;
	}

	static String obj(String... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			if (i > 0) {
				b.append(',');
			}
			b.append(str(kv[i])).append(':').append(str(kv[i + 1]));
		}
		return b.append('}').toString();
	}

	static String str(String s) {
		if (s == null) {
			return "\"\"";
		}
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			switch (c) {
			case '"': b.append("\\\""); break;
			case '\\': b.append("\\\\"); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\t': b.append("\\t"); break;
			default:
				if (c < 0x20) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
		}
		return b.append('"').toString();
	}
}
