/*
 * Stand-in for the app's backend (not the real service): one answer of the stand-in server.
 */
package stubserver;

import java.nio.charset.StandardCharsets;

/** Status, content type and body of an answer. */
public class Response {
	public final int status;
	public final String contentType;
	public final byte[] body;

	public Response(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	public static Response json(String json) {
		return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	public static Response xml(String xml) {
		return new Response(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	public static Response text(String text) {
		return new Response(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static Response html(String html) {
		return new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	public static Response bytes(String contentType, byte[] data) {
		return new Response(200, contentType, data);
	}

	public static Response notFound() {
		return new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}
}
