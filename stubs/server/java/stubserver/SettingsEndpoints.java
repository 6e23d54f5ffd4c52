/*
 * Stand-in for the app's backend (not the real service): the calls of the settings and help screens —
 * the recommended apps (banner of the settings screen), system notices, the network check page (Get_IP)
 * and the activity (coupon) flags. Data seeded from stubs/server/data/settings.txt. (Feedback goes to
 * AnalysisEndpoints, with the framework's other uploads.)
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class SettingsEndpoints implements Area {
	/** The salt of the recommend list's pkey (a placeholder in the code) and the app key of the manifest. */
	static final String RECOMMEND_SALT = "RECOMMEND_SALT_PLACEHOLDER";

	/** The activity (coupon) page: whether the app shows it ("1") and where it is. */
	public volatile String activityFlag = "1";
	public volatile String activityPath = "/activity/coupon.html";
	private final List<String[]> recommends = new ArrayList<>();
	private final List<String[]> notices = new ArrayList<>();
	/** Logs sent by shaking the phone (LogUploader): device id → content. */
	public final java.util.Map<String, String> logs = new java.util.concurrent.ConcurrentHashMap<>();
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		try {
			for (String line : Files.readAllLines(new File(server.root, "stubs/server/data/settings.txt").toPath(),
					StandardCharsets.UTF_8)) {
				if (line.startsWith("recommend|")) {
					recommends.add(line.split("\\|", -1));
				} else if (line.startsWith("notice|")) {
					notices.add(line.split("\\|", -1));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.onUrl("RECOMMEND_LIST_URL", this::recommendList);
		server.on("courseapi", "SYSTEM_NOTICE", this::systemNotices);
		server.onUrl("GET_IP_URL", this::ipPage);
		server.on("courseapi", "ACTIVITY_API", this::activity);
		server.onUrl("LOG_UPLOAD_URL", this::logUpload);
		server.route(activityPath, r -> Response.html("<html><head><title>优惠券</title></head><body><p>新学员专享优惠券</p></body></html>"));
	}

	/** The log of a device (form: deviceid, appkey, content); a request without a device id is refused. */
	private Response logUpload(Request r) {
		String device = r.get("deviceid", "");
		if (device.isEmpty() || !"POST".equals(r.method)) {
			return new Response(400, "text/plain", "refused".getBytes(StandardCharsets.UTF_8));
		}
		logs.put(device, r.get("content", ""));
		return Response.text("ok");
	}

	private static boolean signed(Request r, String value) {
		return StartEndpoints.md5(value).equalsIgnoreCase(r.get("pkey", ""));
	}

	/** pkey = md5(time + appKey + salt) → {code:"1", preTime, reccommendList:[...]} in orderShow order. */
	private Response recommendList(Request r) {
		if (!signed(r, r.get("time", "") + r.get("appKey", "") + RECOMMEND_SALT)) {
			return Response.json("{\"code\":\"0\",\"msg\":\"pkey error\"}");
		}
		StringBuilder list = new StringBuilder();
		recommends.stream().sorted((a, b) -> Integer.parseInt(a[9]) - Integer.parseInt(b[9])).forEach(f -> {
			list.append(list.length() == 0 ? "" : ",").append("{\"recomid\":").append(AccountEndpoints.q(f[1]))
					.append(",\"appPackageName\":").append(AccountEndpoints.q(f[2])).append(",\"appName\":")
					.append(AccountEndpoints.q(f[3])).append(",\"appNameRecommend\":").append(AccountEndpoints.q(f[4]))
					.append(",\"platform\":").append(AccountEndpoints.q(f[5])).append(",\"siteName\":")
					.append(AccountEndpoints.q(f[6])).append(",\"downloadlink\":").append(AccountEndpoints.q(f[7]))
					.append(",\"appUrl\":").append(AccountEndpoints.q(f[8])).append(",\"orderShow\":").append(f[9]).append('}');
		});
		return Response.json("{\"code\":\"1\",\"preTime\":" + AccountEndpoints.q(r.get("time", "")) + ",\"reccommendList\":["
				+ list + "]}");
	}

	/** pkey = md5(type + appkey + time + PERSONAL_KEY) → {code:"1", noticeList:[{title, content, createTime}]}, newest first. */
	private Response systemNotices(Request r) {
		String type = r.get("type", "");
		if (!signed(r, type + r.get("appkey", "") + r.get("time", "") + server.setting("PERSONAL_KEY"))) {
			return Response.json("{\"code\":\"0\",\"msg\":\"pkey error\"}");
		}
		StringBuilder list = new StringBuilder();
		notices.stream().filter(f -> f[1].equals(type)).sorted((a, b) -> b[4].compareTo(a[4])).forEach(f ->
			list.append(list.length() == 0 ? "" : ",").append("{\"title\":").append(AccountEndpoints.q(f[2]))
					.append(",\"content\":").append(AccountEndpoints.q(f[3])).append(",\"createTime\":")
					.append(AccountEndpoints.q(f[4])).append('}'));
		return Response.json("{\"code\":\"1\",\"noticeList\":[" + list + "]}");
	}

	/**
	 * The activity flags: pkey = md5(uid + "1" + version + time + PERSONAL_KEY + a token the start path
	 * handed out) → {code:"1", firstFlag, activityHtml}.
	 */
	private Response activity(Request r) {
		String signed = r.get("uid", "") + "1" + r.get("version", "") + r.get("time", "") + server.setting("PERSONAL_KEY");
		StartEndpoints start = server.area(StartEndpoints.class);
		List<String> tokens = new ArrayList<>(start == null ? List.of() : start.tokens);
		tokens.add("");
		for (String token : tokens) {
			if (signed(r, signed + token)) {
				return Response.json("{\"code\":\"1\",\"firstFlag\":\"" + activityFlag + "\",\"activityHtml\":\"http://127.0.0.1:"
						+ server.port + activityPath + "\"}");
			}
		}
		return Response.json("{\"code\":\"0\",\"msg\":\"pkey error\"}");
	}

	/** The network check page: pkey = md5("1" + time + data + PERSONAL_KEY); shows the addresses the app resolved. */
	private Response ipPage(Request r) {
		String data = r.get("data", "");
		if (!signed(r, "1" + r.get("time", "") + data + server.setting("PERSONAL_KEY"))) {
			return Response.html("<html><body><p>校验失败</p></body></html>");
		}
		String host = r.headers.getOrDefault("host", "");
		return Response.html("<html><head><title>网络检测</title></head><body><p>服务器: " + host + "</p><p>解析结果: "
				+ data.replace("<", "&lt;") + "</p><p>网络正常</p></body></html>");
	}
}
