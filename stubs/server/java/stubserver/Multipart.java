/*
 * Stand-in for the app's backend (not the real service): reads multipart/form-data uploads.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Text fields go into the request's params; file parts are kept by field name in FILES of the request. */
public class Multipart {
	/** Uploaded files of the last parsed request, by field name. */
	public static final Map<Request, Map<String, byte[]>> FILES = new java.util.WeakHashMap<>();

	static void parse(String contentType, byte[] body, Request request) {
		int b = contentType.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
		Map<String, byte[]> files = new HashMap<>();
		int pos = indexOf(body, boundary, 0);
		while (pos >= 0) {
			int start = pos + boundary.length + 2;
			int next = indexOf(body, boundary, start);
			if (next < 0 || start >= body.length) {
				break;
			}
			byte[] part = Arrays.copyOfRange(body, start, Math.max(start, next - 2));
			int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
			if (headerEnd > 0) {
				String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(part, headerEnd + 4, part.length);
				String name = attribute(headers, "name");
				if (name != null) {
					if (attribute(headers, "filename") != null) {
						files.put(name, content);
					} else {
						request.params.put(name, new String(content, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
		FILES.put(request, files);
	}

	private static String attribute(String headers, String name) {
		int i = headers.indexOf(" " + name + "=\"");
		if (i < 0) {
			i = headers.indexOf(";" + name + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int s = i + name.length() + 3;
		return headers.substring(s, headers.indexOf('"', s));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
