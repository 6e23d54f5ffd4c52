/*
 * Stand-in for the app's backend (not the real service): the course-note endpoints — an account's notes,
 * writing one (one note per account, class and video) and deleting notes of videos. Keeps each account's
 * notes, seeded from stubs/server/data/notes.txt.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoteEndpoints implements Area {

	public static class Note {
		public String uid, courseId, cwareId, videoId, videoName, content, updateTime;
	}

	public final List<Note> notes = new ArrayList<>();
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		try {
			for (String line : Files.readAllLines(new File(server.root, "stubs/server/data/notes.txt").toPath(),
					StandardCharsets.UTF_8)) {
				String[] f = line.split("\\|", -1);
				Accounts.Account a = Accounts.find(f.length > 1 ? f[1] : null);
				if (!"note".equals(f[0]) || a == null) {
					continue;
				}
				Note n = new Note();
				n.uid = a.uid;
				n.courseId = f[2];
				n.cwareId = f[3];
				n.videoId = f[4];
				n.videoName = f[5];
				n.content = f[6];
				n.updateTime = f[7];
				notes.add(n);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.on("courseapi", "NOTE_GET_URL", this::list);
		server.on("courseapi", "NOTE_SUBMIT_URL", this::submit);
		server.on("courseapi", "NOTE_DELETE_URL", this::delete);
	}

	/** An account's notes; pkey = md5(uid + time + key). */
	private synchronized Response list(Request r) {
		String uid = r.get("uid", "");
		if (!signed(r, uid + r.get("time", "")) || Accounts.byUid(uid) == null) {
			return Response.json("{\"code\":0}");
		}
		StringBuilder items = new StringBuilder();
		for (Note n : notes) {
			if (n.uid.equals(uid)) {
				FaqEndpoints.sep(items).append(FaqEndpoints.obj("courseID", n.courseId, "cwareID", n.cwareId, "videoID",
						n.videoId, "videoName", n.videoName, "content", n.content, "updateTime", n.updateTime));
			}
		}
		return Response.json("{\"uid\":" + FaqEndpoints.str(uid) + ",\"userAllNodeList\":[" + items + "]}");
	}

	/** Writes (or replaces) the note of a video (form POST); pkey = md5(uid + videoID + cwareID + time + key). */
	private synchronized Response submit(Request r) {
		String uid = r.get("uid", "");
		String cwareId = r.get("cwareID", "");
		String videoId = r.get("videoID", "");
		if (!signed(r, uid + videoId + cwareId + r.get("time", "")) || Accounts.byUid(uid) == null) {
			return Response.json("{\"code\":0,\"msg\":\"校验失败\"}");
		}
		if (r.get("content", "").trim().isEmpty()) {
			return Response.json("{\"code\":0,\"msg\":\"笔记内容为空\"}");
		}
		Note n = find(uid, cwareId, videoId);
		if (n == null) {
			n = new Note();
			n.uid = uid;
			n.cwareId = cwareId;
			n.videoId = videoId;
			notes.add(n);
		}
		n.courseId = r.get("courseID", "");
		n.videoName = r.get("videoName", "");
		n.content = r.get("content", "");
		n.updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		return Response.json("{\"code\":1," + FaqEndpoints.obj("content", n.content, "updateTime", n.updateTime, "uid",
				n.uid, "courseID", n.courseId, "videoName", n.videoName, "videoID", n.videoId, "cwareID", n.cwareId)
				.substring(1));
	}

	/**
	 * Deletes the notes of the videos in videoIDs = {"uid":..,"vidoeList":[{"cwareID":..,"videoID":..}]};
	 * pkey = md5(uid + videoIDs + time + key).
	 */
	private synchronized Response delete(Request r) {
		String uid = r.get("uid", "");
		String videoIds = r.get("videoIDs", "");
		if (!signed(r, uid + videoIds + r.get("time", "")) || Accounts.byUid(uid) == null
				|| !videoIds.contains("\"uid\":\"" + uid + "\"")) {
			return Response.json("{\"code\":0}");
		}
		int removed = 0;
		Matcher m = Pattern.compile("\\{([^{}]*)\\}").matcher(videoIds.replaceFirst("^\\{", ""));
		while (m.find()) {
			String cwareId = field(m.group(1), "cwareID");
			String videoId = field(m.group(1), "videoID");
			for (Iterator<Note> it = notes.iterator(); it.hasNext();) {
				Note n = it.next();
				if (n.uid.equals(uid) && n.cwareId.equals(cwareId) && n.videoId.equals(videoId)) {
					it.remove();
					removed++;
				}
			}
		}
		return Response.json("{\"code\":" + (removed > 0 ? 1 : 0) + "}");
	}

	public synchronized Note find(String uid, String cwareId, String videoId) {
		for (Note n : notes) {
			if (n.uid.equals(uid) && n.cwareId.equals(cwareId) && n.videoId.equals(videoId)) {
				return n;
			}
		}
		return null;
	}

	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? m.group(1).replace("\\/", "/").replace("\\\"", "\"").replace("\\\\", "\\") : "";
	}

	/** pkey = md5(source + key) for the key the app signs with: the fetched PRIVATE_KEY or its fallback PERSONAL_KEY5. */
	private boolean signed(Request r, String source) {
		String pkey = r.get("pkey", "");
		return ExamEndpoints.md5(source + server.setting("PRIVATE_KEY")).equalsIgnoreCase(pkey)
				|| ExamEndpoints.md5(source + server.setting("PERSONAL_KEY5")).equalsIgnoreCase(pkey);
	}
}
