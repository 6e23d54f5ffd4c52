/*
 * Stand-in for the app's backend (not the real service): one parsed request of the stand-in server.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

/** Method, path, query and form parameters (both merged into params), raw body and headers of a request. */
public class Request {
	public final String method;
	public final String path;
	public final Map<String, String> params = new HashMap<>();
	public final Map<String, String> headers = new HashMap<>();
	public byte[] body = new byte[0];

	public Request(String method, String path) {
		this.method = method;
		this.path = path;
	}

	public String get(String name) {
		return params.get(name);
	}

	public String get(String name, String fallback) {
		String value = params.get(name);
		return value == null ? fallback : value;
	}
}
