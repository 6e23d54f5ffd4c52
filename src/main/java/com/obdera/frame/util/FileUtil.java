package com.obdera.frame.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The framework's string and file helper: emptiness tests, url building, video-id names, file
 * and folder handling. lib.utils.StringUtil, frame.util.TextUtil and the other file helpers are
 * the same class under other names.
 */
public class FileUtil {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	private static final Pattern NUMERIC = Pattern.compile("^-?\\d+$");

	// ---- strings

	/** True for null, "" and text of blanks only. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** Like isNotEmpty, and also rejects the text "null" (as JSON gives for missing values). */
	public static boolean isNotNull(String s) {
		return !isEmpty(s) && !"null".equalsIgnoreCase(s.trim());
	}

	public static boolean isNull(String s) {
		return !isNotNull(s);
	}

	public static boolean hasText(String s) {
		return isNotNull(s);
	}

	public static boolean isValid(String s) {
		return isNotNull(s);
	}

	public static boolean isNumeric(String s) {
		return s != null && NUMERIC.matcher(s.trim()).matches();
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s.trim()).matches();
	}

	public static boolean isMobile(String s) {
		return PhoneUtil.isMobileNumber(s);
	}

	// ---- urls

	/**
	 * url + "?" + the params as name=value pairs (values UTF-8 url-encoded) joined by "&"; when
	 * the url already holds a "?", the pairs are appended with "&". Null values are sent empty.
	 */
	public static String buildUrl(String url, Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url == null ? "" : url);
		sb.append(sb.indexOf("?") >= 0 ? (sb.charAt(sb.length() - 1) == '?' ? "" : "&") : "?");
		boolean first = true;
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (!first) {
				sb.append('&');
			}
			first = false;
			sb.append(e.getKey()).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	public static String appendParams(String url, Map<String, String> params) {
		return buildUrl(url, params);
	}

	public static String getRequestUrl(String url, Map<String, String> params) {
		return buildUrl(url, params);
	}

	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	/** The host of a url: "http://a.b.com:80/x" gives "a.b.com". */
	public static String getDomainByUrl(String url) {
		if (isEmpty(url)) {
			return "";
		}
		try {
			return new java.net.URL(url).getHost();
		} catch (Exception e) {
			return "";
		}
	}

	/** The url with its host replaced by the given ip (port, path and query kept). */
	public static String getIPUrlByDomain(String url, String ip) {
		String domain = getDomainByUrl(url);
		if (isEmpty(domain) || isEmpty(ip)) {
			return url;
		}
		int at = url.indexOf(domain);
		return url.substring(0, at) + ip.trim() + url.substring(at + domain.length());
	}

	// ---- video ids as names

	/**
	 * A video id as used in file names and by the server: trimmed, with the characters a file
	 * name can't hold (\ / : * ? " < > | and blanks) replaced by "_". Ordinary ids stay as they
	 * are.
	 */
	public static String formatVid(String videoId) {
		if (videoId == null) {
			return "";
		}
		return videoId.trim().replaceAll("[\\\\/:*?\"<>|\\s]", "_");
	}

	/** A stored video id back as the plain id: trimmed, null as "". */
	public static String unformatVid(String videoId) {
		return videoId == null ? "" : videoId.trim();
	}

	public static String normalize(String videoId) {
		return formatVid(videoId);
	}

	public static String formatId(String videoId) {
		return formatVid(videoId);
	}

	public static String convertId(String videoId) {
		return formatVid(videoId);
	}

	public static String toSafeName(String videoId) {
		return formatVid(videoId);
	}

	public static String toDirName(String videoId) {
		return formatVid(videoId);
	}

	public static String toFileName(String videoId) {
		return formatVid(videoId);
	}

	// ---- streams

	/** Reads the whole stream as UTF-8 text and closes it; null when reading fails. */
	public static String readStream(InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				// ignore
			}
		}
	}

	// ---- files

	/** Makes the directory and its parents; true when it exists afterwards. */
	public static boolean createDir(String path) {
		if (isEmpty(path)) {
			return false;
		}
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean createFolder(String path) {
		return createDir(path);
	}

	/** Makes the directory of a file path (the path itself when it names a directory). */
	public static void checkPath(String filePath) {
		if (isEmpty(filePath)) {
			return;
		}
		File f = new File(filePath);
		if (f.getName().contains(".")) {
			createDir(f.getParent());
		} else {
			createDir(filePath);
		}
	}

	/** Deletes a file, or a directory with everything in it; true when nothing is left. */
	public static boolean delete(String path) {
		if (isEmpty(path)) {
			return false;
		}
		return delete(new File(path));
	}

	public static boolean delete(File file) {
		if (file == null || !file.exists()) {
			return true;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	public static boolean deleteFile(String path) {
		return delete(path);
	}

	/**
	 * Removes the plain copy of a protected video (e.g. videofile.mp4 decrypted for playing)
	 * once playing is over, so only the protected file stays on the storage.
	 */
	public static boolean resetFile(String path) {
		return delete(path);
	}

	/** Files whose name ends with the extension (e.g. ".zip"), case ignored. */
	public static FilenameFilter getFileExtensionFilter(final String extension) {
		return new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.toLowerCase().endsWith(extension.toLowerCase());
			}
		};
	}
}
