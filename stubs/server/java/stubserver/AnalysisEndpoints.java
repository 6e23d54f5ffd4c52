/*
 * Stand-in for the app's backend (not the real service): the usage-record uploads. It keeps what is
 * uploaded: the record rows (APP_DATA_URL: jsonstr, pkey = md5(submittime + APP_DATA_KEY); "true", or
 * "false" when refused), the phone and run-time uploads of the records module (MOBILE_INFO_URL: time,
 * appkey, content, pkey = md5(time + APP_DATA_KEY)) and the framework's uploads below analysisapi
 * (UPLOAD_PHONE_INFO, UPLOAD_TOKEN, UPDATE_MEMBER_LEVEL, UPLOAD_FEEDBACK: pkey = md5(time + PERSONAL_KEY);
 * UPLOAD_REGISTER: pkey = md5(uid + time + PERSONAL_KEY)). A refused framework upload answers HTTP 403.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalysisEndpoints implements Area {
	/** The record rows uploaded, in order (each as the JSON object sent). */
	public final List<JsonObject> rows = Collections.synchronizedList(new ArrayList<>());
	/** The content of the run-time uploads of the records module, with its appkey. */
	public final List<Map<String, String>> mobileInfos = Collections.synchronizedList(new ArrayList<>());
	/** The framework's uploads: settings key of the path → the params of each upload. */
	public final Map<String, List<Map<String, String>>> uploads = Collections.synchronizedMap(new HashMap<>());
	/** Test code may make the record uploads fail (the app keeps its rows then). */
	public volatile boolean refuseRows;
	/** Record uploads received, refused ones included. */
	public final java.util.concurrent.atomic.AtomicInteger rowUploads = new java.util.concurrent.atomic.AtomicInteger();

	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		server.onUrl("APP_DATA_URL", this::appData);
		server.onUrl("MOBILE_INFO_URL", this::mobileInfo);
		for (String key : new String[] { "UPLOAD_PHONE_INFO", "UPLOAD_TOKEN", "UPDATE_MEMBER_LEVEL", "UPLOAD_FEEDBACK" }) {
			server.on("analysisapi", key, r -> frame(r, key, r.get("time", "")));
		}
		server.on("analysisapi", "UPLOAD_REGISTER", r -> frame(r, "UPLOAD_REGISTER", r.get("uid", "") + r.get("time", "")));
	}

	private static boolean signed(Request r, String source) {
		return StartEndpoints.md5(source).equalsIgnoreCase(r.get("pkey", ""));
	}

	/** jsonstr (a JSON array of rows), submittime, pkey = md5(submittime + APP_DATA_KEY) → "true" / "false". */
	private Response appData(Request r) {
		rowUploads.incrementAndGet();
		if (refuseRows || !signed(r, r.get("submittime", "") + server.setting("APP_DATA_KEY"))) {
			return Response.text("false");
		}
		List<JsonObject> got = new ArrayList<>();
		try {
			for (JsonElement e : JsonParser.parseString(r.get("jsonstr", "")).getAsJsonArray()) {
				got.add(e.getAsJsonObject());
			}
		} catch (RuntimeException e) {
			return Response.text("false");
		}
		rows.addAll(got);
		return Response.text("true");
	}

	/** time, appkey, content ({phone, apprun:[...]}), pkey = md5(time + APP_DATA_KEY) → {"code":"1"}. */
	private Response mobileInfo(Request r) {
		if (!signed(r, r.get("time", "") + server.setting("APP_DATA_KEY"))) {
			return refused();
		}
		try {
			JsonObject content = JsonParser.parseString(r.get("content", "")).getAsJsonObject();
			JsonArray runs = content.getAsJsonArray("apprun");
			mobileInfos.add(Map.of("appkey", r.get("appkey", ""), "content", content.toString()));
			return Response.json("{\"code\":\"1\",\"count\":" + runs.size() + "}");
		} catch (RuntimeException e) {
			return refused();
		}
	}

	/** One of the framework's uploads: kept with all its params when the pkey holds. */
	private Response frame(Request r, String key, String signedPart) {
		if (!signed(r, signedPart + server.setting("PERSONAL_KEY"))) {
			return refused();
		}
		uploads.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>())).add(new HashMap<>(r.params));
		return Response.json("{\"code\":\"1\",\"msg\":\"ok\"}");
	}

	/** The uploads kept under a settings key (empty when none). */
	public List<Map<String, String>> uploads(String key) {
		return uploads.getOrDefault(key, List.of());
	}

	private static Response refused() {
		return new Response(403, "application/json; charset=utf-8",
				"{\"code\":\"-1\",\"msg\":\"pkey error\"}".getBytes(StandardCharsets.UTF_8));
	}
}
