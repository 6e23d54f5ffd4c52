/*
 * Stand-in for the app's backend (not the real service): the files the app downloads — each video of the
 * catalog as a small mp4 and as a courseware package (zip) in the format the app unpacks — and the
 * courseware key (cwareapi /Course/getCwareKey). Files are made on request from the catalog; a video that
 * is not free is served only to the account (sid = user name) that owns its subject. Ranges are served
 * (resumed downloads).
 *
 * The package: version.xml (<version><config><cwid/><cwareid/><videoid/></config></version>),
 * <cwId>/timepoint.xml and <cwId>/paper.xml (DES with the package key key0, hex), <cwId>/img/, and
 * videofile.key: the media under the courseware key (AES/CTR, key = MD5 of the text key, zero counter).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DownloadEndpoints implements Area {
	/** Path prefix of the files. */
	public static final String FILES = "/cwarefile";
	/** The package key of timepoint.xml and paper.xml (ActivateConstants.key0 in the app). */
	static final String PACKAGE_KEY = "E4HD9h4D";
	/** The Mkey salt of the courseware key call (ActivateConstants.PERSONAL_KEY2). */
	static final String CWARE_KEY_SALT = "md5CwareKey";
	/** Size of the media made for each video. */
	static final int MEDIA_SIZE = 96 * 1024;
	/** The time stamp of every package entry. */
	static final long PACKAGE_TIME = 1767225600000L;

	/** Milliseconds each file answer waits before it is sent (test code slows downloads with it). */
	public volatile int delayMillis;
	/** How many times each file path was asked for. */
	public final Map<String, Integer> served = new ConcurrentHashMap<>();
	private StubServer server;
	private CourseEndpoints courses;

	@Override
	public void register(StubServer server) {
		this.server = server;
		server.route(StubServer.pathOf(server.setting("cwareapi")) + "/Course/getCwareKey", this::cwareKey);
		CourseEndpoints.Catalog catalog = CourseEndpoints.catalog(server.root);
		for (CourseEndpoints.Major m : catalog.majors) {
			for (CourseEndpoints.Subject s : m.subjects) {
				for (CourseEndpoints.Cware c : s.classes) {
					for (CourseEndpoints.Chapter ch : c.chapters) {
						for (CourseEndpoints.Video v : ch.videos) {
							String tail = "/" + c.cwareId + "/" + v.id;
							for (String kind : new String[] { "video", "videohd", "audio" }) {
								server.route(FILES + "/" + kind + tail + ".mp4", r -> media(r, s, c, v, kind));
								server.route(FILES + "/zip/" + kind + tail + ".zip", r -> zip(r, s, c, v, kind));
							}
						}
					}
				}
			}
		}
	}

	private CourseEndpoints courses() {
		if (courses == null) {
			courses = server.area(CourseEndpoints.class);
		}
		return courses;
	}

	/** The courseware key of a class: the first 16 digits of md5(cwId + PRIVATE_KEY). */
	String cwareKeyOf(String cwId) {
		return StartEndpoints.md5(cwId + server.setting("PRIVATE_KEY")).substring(0, 16);
	}

	/** cwId, Mkey = md5(cwId + salt) → the key as plain text; "" for a wrong Mkey or an unknown class. */
	private Response cwareKey(Request r) {
		String cwId = r.get("cwId", "");
		if (!StartEndpoints.md5(cwId + CWARE_KEY_SALT).equalsIgnoreCase(r.get("Mkey", ""))
				|| courses().cware(cwId) == null) {
			return Response.text("");
		}
		return Response.text(cwareKeyOf(courses().cware(cwId).cwId));
	}

	/** sid: a login session id (online play's chain URL) or a user name (some download callers send that). */
	private Response refused(Request r, CourseEndpoints.Subject s, CourseEndpoints.Video v) {
		Accounts.Account a = Accounts.bySession(r.get("sid", ""));
		if (v.free || courses().owns(a != null ? a : Accounts.find(r.get("sid", "")), s.id)) {
			return null;
		}
		return new Response(403, "text/plain", "not bought".getBytes(StandardCharsets.UTF_8));
	}

	private Response media(Request r, CourseEndpoints.Subject s, CourseEndpoints.Cware c, CourseEndpoints.Video v,
			String kind) {
		Response no = refused(r, s, v);
		return no != null ? no : ranged(r, "video/mp4", mediaOf(c, v, kind));
	}

	private Response zip(Request r, CourseEndpoints.Subject s, CourseEndpoints.Cware c, CourseEndpoints.Video v,
			String kind) {
		Response no = refused(r, s, v);
		if (no != null) {
			return no;
		}
		try {
			return ranged(r, "application/zip", packageOf(c, v, kind));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The whole file, or from the "Range: bytes=N-" offset on (206). */
	private Response ranged(Request r, String type, byte[] data) {
		served.merge(r.path, 1, Integer::sum);
		if (delayMillis > 0) {
			try {
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		String range = r.headers.get("range");
		if (range != null && range.startsWith("bytes=")) {
			int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
			if (from >= data.length) {
				return new Response(416, type, new byte[0]);
			}
			return new Response(206, type, Arrays.copyOfRange(data, from, data.length));
		}
		return Response.bytes(type, data);
	}

	/** A small mp4 (ftyp, free and mdat boxes) whose payload is made from the class, video and kind. */
	static byte[] mediaOf(CourseEndpoints.Cware c, CourseEndpoints.Video v, String kind) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		box(out, "ftyp", "isom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1));
		box(out, "free", (c.name + " " + v.name + " " + kind).getBytes(StandardCharsets.UTF_8));
		byte[] payload = new byte[MEDIA_SIZE];
		new Random((c.cwareId + v.id + kind).hashCode()).nextBytes(payload);
		box(out, "mdat", payload);
		return out.toByteArray();
	}

	private static void box(ByteArrayOutputStream out, String type, byte[] body) {
		int size = 8 + body.length;
		out.write(size >>> 24);
		out.write(size >>> 16);
		out.write(size >>> 8);
		out.write(size);
		out.writeBytes(type.getBytes(StandardCharsets.ISO_8859_1));
		out.writeBytes(body);
	}

	byte[] packageOf(CourseEndpoints.Cware c, CourseEndpoints.Video v, String kind) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			put(zip, "version.xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><version><config><cwid>" + c.cwId
					+ "</cwid><cwareid>" + c.cwareId + "</cwareid><videoid>" + v.id + "</videoid></config></version>")
					.getBytes(StandardCharsets.UTF_8));
			put(zip, c.cwId + "/", null); // a folder entry; img/ comes only with its file
			put(zip, c.cwId + "/timepoint.xml", desHex(timepointOf(v), PACKAGE_KEY).getBytes(StandardCharsets.US_ASCII));
			put(zip, c.cwId + "/paper.xml", desHex(paperOf(v), PACKAGE_KEY).getBytes(StandardCharsets.US_ASCII));
			put(zip, c.cwId + "/img/1.png", pngOf(v));
			put(zip, "videofile.key", ctr(mediaOf(c, v, kind), cwareKeyOf(c.cwId)));
		}
		return bytes.toByteArray();
	}

	static String timepointOf(CourseEndpoints.Video v) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><timelist><time><begin>0</begin><pointid>" + v.pointId
				+ "</pointid><pointname>" + CourseEndpoints.esc(v.pointName) + "</pointname></time></timelist>";
	}

	/** The handout: the video's name and point, with the picture of the package. */
	static String paperOf(CourseEndpoints.Video v) {
		return "<html><body><h3>" + CourseEndpoints.esc(v.name) + "</h3><p>" + CourseEndpoints.esc(v.pointName)
				+ "</p><img src=\"img/1.png\"/></body></html>";
	}

	/** A 1×1 PNG. */
	static byte[] pngOf(CourseEndpoints.Video v) {
		return java.util.Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
	}

	/** One entry, with a fixed time so that the same package is the same bytes (resumed downloads). */
	private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
		ZipEntry entry = new ZipEntry(name);
		entry.setTime(PACKAGE_TIME);
		zip.putNextEntry(entry);
		if (data != null) {
			zip.write(data);
		}
		zip.closeEntry();
	}

	/** DES/ECB/NoPadding, key = first 8 bytes of MD5(key), plain text zero-padded, upper-case hex. */
	static String desHex(String plain, String key) throws Exception {
		byte[] k = Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), 8);
		byte[] p = plain.getBytes(StandardCharsets.UTF_8);
		byte[] padded = Arrays.copyOf(p, (p.length + 7) / 8 * 8);
		Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DES"));
		StringBuilder sb = new StringBuilder();
		for (byte b : cipher.doFinal(padded)) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	/** AES/CTR/NoPadding with key MD5(key) and a zero counter block (its own inverse). */
	static byte[] ctr(byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"),
				new IvParameterSpec(new byte[16]));
		return cipher.doFinal(data);
	}
}
