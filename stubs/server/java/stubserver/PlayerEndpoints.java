/*
 * Stand-in for the app's backend (not the real service): the video player's endpoints — the key of an
 * online play (PLAY_ONLINE_MSG, refused for a video the account has not bought unless it is free), the
 * video servers to play from (one, and the list), the keys a device may decrypt downloads with, and the lecture
 * notes with their time list (COURSE_NEW_PAPER_INTEFACE, under classxapi and classapi). Videos come from the catalog (CourseEndpoints), the
 * notes from stubs/server/data/papers.txt. The media files themselves are DownloadEndpoints'.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlayerEndpoints implements Area {

	/** A video of the catalog: its class and subject, whether anyone may watch it. */
	public static class Video {
		public String id, name, cwareId, subjectId;
		public boolean free;
		/** Length in seconds. */
		public int length;
	}

	/** One section of a video's notes. */
	public static class Section {
		public String id, text;
		public int start;
	}

	/** Videos by cwareId + "/" + videoId. */
	public final Map<String, Video> videos = new LinkedHashMap<>();
	/** Notes by video id. */
	public final Map<String, List<Section>> papers = new LinkedHashMap<>();
	/** Plays the service has keyed (cwareId/videoId/sid), for the tests to see. */
	public final List<String> keyedPlays = new ArrayList<>();
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		loadCatalog();
		loadPapers(new File(server.root, "stubs/server/data/papers.txt"));
		server.on("courseapi", "PLAY_ONLINE_MSG", this::playKey);
		server.on("playerapi", "PLAYER_GET_IP", this::serverIp);
		server.on("playerapi", "PLAYER_GET_IPS", this::serverIps);
		server.on("cwareapi", "COURSE_GET_KEY_INTERFACE", this::deviceKeys);
		server.on("classxapi", "COURSE_NEW_PAPER_INTEFACE", this::paper);
		server.on("classapi", "COURSE_NEW_PAPER_INTEFACE", this::paper);
	}

	/** The videos of the catalog (CourseEndpoints reads it). */
	private void loadCatalog() {
		for (CourseEndpoints.Major m : CourseEndpoints.catalog(server.root).majors) {
			for (CourseEndpoints.Subject s : m.subjects) {
				for (CourseEndpoints.Cware c : s.classes) {
					for (CourseEndpoints.Chapter ch : c.chapters) {
						for (CourseEndpoints.Video cv : ch.videos) {
							Video v = new Video();
							v.id = cv.id;
							v.name = cv.name;
							v.cwareId = c.cwareId;
							v.subjectId = s.id;
							v.free = cv.free;
							v.length = cv.length == null ? 0 : seconds(cv.length);
							videos.put(c.cwareId + "/" + v.id, v);
						}
					}
				}
			}
		}
	}

	/** "hh:mm:ss" or "mm:ss" → seconds. */
	static int seconds(String time) {
		int total = 0;
		for (String part : time.split(":")) {
			total = total * 60 + Integer.parseInt(part.trim());
		}
		return total;
	}

	private void loadPapers(File file) {
		if (!file.isFile()) {
			return;
		}
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (line.startsWith("#") || line.trim().isEmpty()) {
					continue;
				}
				String[] f = line.split("\\|", 4);
				Section s = new Section();
				s.id = f[1];
				s.start = Integer.parseInt(f[2]);
				s.text = f[3];
				papers.computeIfAbsent(f[0], k -> new ArrayList<>()).add(s);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private String key(String name) {
		return server.setting(name);
	}

	/** The key a play of videoId in cwareId by session sid at time gets; the media server checks it. */
	String playKey(String cwareId, String videoId, String sid, String time) {
		return StartEndpoints.md5(cwareId + videoId + sid + time + key("PERSONAL_KEY3") + "media");
	}

	/**
	 * cwareID, chapterID (the video), sid, time, pkey = md5(cwareID + chapterID + sid + time + PERSONAL_KEY3) →
	 * code 0 and the play key in msg; -1 bad pkey, -2 no such video, -3 not bought (or not logged in).
	 */
	private synchronized Response playKey(Request r) {
		String cwareId = r.get("cwareID", "");
		String videoId = r.get("chapterID", "");
		String sid = r.get("sid", "");
		String time = r.get("time", "");
		if (!StartEndpoints.md5(cwareId + videoId + sid + time + key("PERSONAL_KEY3")).equals(r.get("pkey", ""))) {
			return msg("-1", "校验失败");
		}
		Video v = videos.get(cwareId + "/" + videoId);
		if (v == null) {
			return msg("-2", "没有该视频");
		}
		if (!v.free) {
			Accounts.Account a = Accounts.bySession(sid);
			if (a == null || !a.ownedSubjects.contains(v.subjectId)) {
				return msg("-3", a == null ? "请先登录" : "您还没有购买该课程");
			}
		}
		keyedPlays.add(cwareId + "/" + videoId + "/" + sid);
		return Response.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><code>0</code><msg>"
				+ playKey(cwareId, videoId, sid, time) + "</msg><timeout>600</timeout></result>");
	}

	private static Response msg(String code, String msg) {
		return Response.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><code>" + code + "</code><msg>" + msg
				+ "</msg></result>");
	}

	/** The server to play from: "ip#playerId" (this machine, player 1). */
	private Response serverIp(Request r) {
		return Response.text("127.0.0.1#1");
	}

	/** All servers that may play for the device: "ip#ip". */
	private Response serverIps(Request r) {
		if (r.get("deviceid", "").isEmpty()) {
			return Response.text("");
		}
		return Response.text("127.0.0.1#localhost");
	}

	/**
	 * ptime, pkey = MD5 uppercase(PERSONAL_KEY1 + ptime), uid, deviceid → the keys downloads of this account
	 * may be encrypted with: the ids of its devices (a <MobileKey> each); none for an unknown device.
	 */
	private synchronized Response deviceKeys(Request r) {
		String ptime = r.get("ptime", "");
		if (!StartEndpoints.md5(key("PERSONAL_KEY1") + ptime).toUpperCase().equals(r.get("pkey", ""))) {
			return Response.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><code>-1</code></result>");
		}
		Accounts.Account a = Accounts.byUid(r.get("uid", ""));
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><code>0</code>");
		if (a != null && a.devices.containsKey(r.get("deviceid", ""))) {
			for (String mid : a.devices.keySet()) {
				sb.append("<MobileKey>").append(xml(mid)).append("</MobileKey>");
			}
		}
		return Response.xml(sb.append("</result>").toString());
	}

	/**
	 * cwareID, id (the video), keytime, key = md5(cwareID + id + keytime + salt) → ReturnCode 1 and
	 * the sections (nodeid, timestart, videotime in seconds, nodeText: the section as html with its id);
	 * 0 when the video has no notes yet, -1 for a bad key. The salt is the one each caller signs with: the
	 * literal "md5kcjyKey" (PaperUINew, PaperForClass) or PlayerConfig.M_KEY_END (VideoDecryptTask, NewPaperThread).
	 */
	private Response paper(Request r) {
		String cwareId = r.get("cwareID", "");
		String vid = r.get("id", "");
		String signed = cwareId + vid + r.get("keytime", "");
		if (!StartEndpoints.md5(signed + "md5kcjyKey").equals(r.get("key", ""))
				&& !StartEndpoints.md5(signed + "MD5_KEY_PLACEHOLDER").equals(r.get("key", ""))
				&& !StartEndpoints.md5(signed + "YOUR_KEY_SALT").equals(r.get("key", ""))) {
			return Response.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><ReturnCode>-1</ReturnCode></root>");
		}
		List<Section> sections = papers.get(vid);
		if (sections == null || !videos.containsKey(cwareId + "/" + vid)) {
			return Response.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><ReturnCode>0</ReturnCode></root>");
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><ReturnCode>1</ReturnCode>"
				+ "<ReturnHTML>");
		for (Section s : sections) {
			sb.append("<node><nodeid>").append(xml(s.id)).append("</nodeid><timestart>").append(clock(s.start))
					.append("</timestart><videotime>").append(s.start).append("</videotime><nodeText>")
					.append(xml("<div id=\"" + s.id + "\"><p>" + s.text + "</p></div>")).append("</nodeText></node>");
		}
		return Response.xml(sb.append("</ReturnHTML></root>").toString());
	}

	private static String clock(int sec) {
		return String.format("%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
	}

	static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
