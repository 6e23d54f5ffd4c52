/*
 * Stand-in for the app's backend (not the real service): the account calls — login (with the device
 * binding rules), unbinding a device, the register page and the register call, the student-code check,
 * the verify code and password reset, changing phone/email or password, and the avatar upload. Every
 * answer comes from the accounts in Accounts and the state kept here; each pkey is checked as the app
 * computes it.
 */
package stubserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AccountEndpoints implements Area {
	/** The signing key the member calls use (RequestApi.signKey, a placeholder in the code). */
	static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
	/** Verify codes one student code may ask for per run of the server. */
	static final int MAX_CODES = 5;

	/** Devices unbound from an account: they may not log in to it again (-18). uid → mids. */
	public final Map<String, Set<String>> cancelledDevices = new HashMap<>();
	/** The verify code last sent to an account, by uid. */
	public final Map<String, String> verifyCodes = new HashMap<>();
	private final Map<String, Integer> codesSent = new HashMap<>();
	/** Avatar pictures uploaded, by path. */
	private final Map<String, byte[]> pictures = new HashMap<>();
	private final Random random = new Random();
	private int nextPicture = 1;
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		server.on("courseapi", "USER_LOGIN", this::login);
		server.on("courseapi", "UNBIND_DEVICE", this::unbind);
		server.on("courseapi", "VALIDATE_USER", this::validate);
		server.on("courseapi", "REGISTER_API", this::registerCall);
		server.on("courseapi", "USER_REGISTER", this::registerPage);
		server.on("courseapi", "GET_PICTURE_URL_INTERFACE", this::uploadPicture);
		server.on("courseapi", "USER_UPLOAD_INFO", this::userUpload);
		server.on("cwareapi", "COURSE_SET_KEY_INTERFACE", this::uploadKey);
		server.onUrl("SEND_VERIFY_CODE_URL", this::sendVerifyCode);
		server.onUrl("RESET_PASSWORD_URL", this::resetPassword);
		server.onUrl("UPDATE_USER_INFO_URL", this::updateUserInfo);
		server.onUrl("UPDATE_PASSWORD_URL", this::updatePassword);
	}

	private String key(String name) {
		return server.setting(name);
	}

	private static boolean signed(Request r, String value) {
		return StartEndpoints.md5(value).equalsIgnoreCase(r.get("pkey", ""));
	}

	/**
	 * pkey = md5(username + domain + passwd + "android" + PERSONAL_KEY1). Codes: 0 ok (the device is bound),
	 * -1 wrong password, -4 no password, -5 no such student code, -12 too many devices (mlist), -18 this
	 * device was unbound from the account.
	 */
	private synchronized Response login(Request r) {
		String user = r.get("username", "");
		String pwd = r.get("passwd", "");
		String mid = r.get("mid", "");
		if (!signed(r, user + r.get("domain", "") + pwd + "android" + key("PERSONAL_KEY1"))) {
			return Response.json("{\"code\":\"-3\",\"msg\":\"pkey error\"}");
		}
		Accounts.Account a = Accounts.find(user);
		if (a == null) {
			return Response.json("{\"code\":\"-5\"}");
		}
		if (pwd.isEmpty()) {
			return Response.json("{\"code\":\"-4\"}");
		}
		if (!a.password.equals(pwd)) {
			return Response.json("{\"code\":\"-1\"}");
		}
		if (cancelledDevices.getOrDefault(a.uid, Set.of()).contains(mid)) {
			return Response.json("{\"code\":\"-18\",\"ssouid\":\"" + a.uid + "\"}");
		}
		if (!a.devices.containsKey(mid) && a.devices.size() >= Accounts.MAX_DEVICES) {
			StringBuilder list = new StringBuilder();
			for (Map.Entry<String, String> d : a.devices.entrySet()) {
				list.append(list.length() == 0 ? "" : ",").append("{\"mid\":").append(q(d.getKey()))
						.append(",\"mname\":").append(q(d.getValue())).append('}');
			}
			return Response.json("{\"code\":\"-12\",\"ssouid\":\"" + a.uid + "\",\"username\":" + q(a.username)
					+ ",\"mlist\":[" + list + "]}");
		}
		a.devices.put(mid, r.get("mname", mid));
		String sid = StartEndpoints.md5(a.uid + mid + r.get("random", ""));
		a.sessions.add(sid);
		return Response.json("{\"code\":\"0\",\"ssouid\":\"" + a.uid + "\",\"sid\":\"" + sid + "\",\"fullname\":"
				+ q(a.fullname) + ",\"iconUrl\":" + q(a.iconUrl) + ",\"schoolID\":\"1\",\"notify\":\"0\",\"mobilePhone\":"
				+ q(a.mobile) + ",\"email\":" + q(a.email) + ",\"username\":" + q(a.username) + "}");
	}

	/** pkey = md5(uid + mid + time + PERSONAL_KEY): unbinds mid, which may not log in again. */
	private synchronized Response unbind(Request r) {
		String uid = r.get("uid", "");
		String mid = r.get("mid", "");
		Accounts.Account a = Accounts.byUid(uid);
		if (!signed(r, uid + mid + r.get("time", "") + key("PERSONAL_KEY")) || a == null
				|| a.devices.remove(mid) == null) {
			return Response.json("{\"code\":\"-1\"}");
		}
		cancelledDevices.computeIfAbsent(uid, k -> new HashSet<>()).add(mid);
		return Response.json("{\"code\":\"0\"}");
	}

	/** pkey = md5(username + time + PERSONAL_KEY) → code "1" when the student code is free, "-2" when taken. */
	private synchronized Response validate(Request r) {
		String user = r.get("username", "");
		if (!signed(r, user + r.get("time", "") + key("PERSONAL_KEY"))) {
			return Response.json("{\"code\":\"-1\"}");
		}
		return Response.json("{\"code\":\"" + (Accounts.find(user) == null ? "1" : "-2") + "\"}");
	}

	/** Why a registration is refused, or null. */
	static String refusal(String user, String pwd, String mobile) {
		if (!user.matches("^[0-9a-zA-Z_]{4,20}$")) {
			return "学员代码为4-20位字母、数字或下划线";
		}
		if (pwd.length() < 6 || pwd.length() > 15) {
			return "密码长度为6-15位";
		}
		if (!mobile.matches("^1[0-9]{10}$")) {
			return "手机号码格式错误";
		}
		return Accounts.find(user) != null ? "学员代码已经存在" : null;
	}

	private static Accounts.Account create(String user, String pwd, String name, String mobile) {
		Accounts.Account a = Accounts.create(user, pwd);
		a.fullname = name;
		a.mobile = mobile;
		return a;
	}

	/** pkey = md5(username + passwd + time + PERSONAL_KEY): code 0 registered, -1 bad input, -2 taken. */
	private synchronized Response registerCall(Request r) {
		String user = r.get("username", "");
		String pwd = r.get("passwd", "");
		if (!signed(r, user + pwd + r.get("time", "") + key("PERSONAL_KEY"))) {
			return Response.json("{\"code\":\"-1\",\"msg\":\"pkey error\"}");
		}
		String refused = refusal(user, pwd, r.get("mobile", ""));
		if (refused != null) {
			return Response.json("{\"code\":\"" + (Accounts.find(user) != null ? "-2" : "-1") + "\",\"msg\":" + q(refused) + "}");
		}
		Accounts.Account a = create(user, pwd, r.get("fullname", user), r.get("mobile", ""));
		return Response.json("{\"code\":\"0\",\"ssouid\":\"" + a.uid + "\"}");
	}

	/**
	 * The register page (pkey = md5("11" + "android" + mid + memberkey + level + appKey + PERSONAL_KEY3)).
	 * GET shows the form; the form's POST creates the account and answers a page whose script hands
	 * {code:"0", userName, pwd, mobile, ssouid} (pwd and mobile encrypted) to JavaScriptInterface.registerFinished.
	 */
	private synchronized Response registerPage(Request r) {
		if (!signed(r, "11android" + r.get("mid", "") + r.get("memberkey", "") + r.get("level", "")
				+ r.get("appKey", "") + key("PERSONAL_KEY3"))) {
			return Response.html("<html><body><p>页面校验失败</p></body></html>");
		}
		String message = "";
		if ("POST".equals(r.method)) {
			String user = r.get("userName", "").trim();
			String pwd = r.get("pwd", "");
			String mobile = r.get("mobile", "").trim();
			message = refusal(user, pwd, mobile);
			if (message == null) {
				Accounts.Account a = create(user, pwd, user, mobile);
				String priv = key("PRIVATE_KEY");
				String json = "{\"code\":\"0\",\"userName\":" + q(user) + ",\"pwd\":\"" + StartEndpoints.encrypt(priv, pwd)
						+ "\",\"mobile\":\"" + StartEndpoints.encrypt(priv, mobile) + "\",\"ssouid\":\"" + a.uid + "\"}";
				return Response.html("<html><body><p>注册成功</p><script>window.JavaScriptInterface.registerFinished('"
						+ json + "');</script></body></html>");
			}
		}
		String action = StubServer.pathOf(key("courseapi") + key("USER_REGISTER")) + "?" + query(r);
		return Response.html("<html><body><form method=\"post\" action=\"" + action + "\"><p>" + message + "</p>"
				+ "学员代码<input name=\"userName\"/>密码<input name=\"pwd\" type=\"password\"/>手机<input name=\"mobile\"/>"
				+ "<input type=\"submit\" value=\"注册\"/></form></body></html>");
	}

	private static String query(Request r) {
		StringBuilder sb = new StringBuilder();
		for (String k : new String[] { "pkey", "memberlevel", "memberkey", "level", "appKey", "platformSource",
				"mobileFlag", "flag", "mid" }) {
			sb.append(sb.length() == 0 ? "" : "&").append(k).append('=')
					.append(java.net.URLEncoder.encode(r.get(k, ""), java.nio.charset.StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	/**
	 * pkey = md5(userName + phone + time + "1" + sign key). Codes: 1 sent (uid, verifycode), 2 the phone is not
	 * the account's, 3 no such student code, -11 too many codes.
	 */
	private synchronized Response sendVerifyCode(Request r) {
		String user = r.get("userName", "");
		String phone = r.get("phone", "");
		if (!signed(r, user + phone + r.get("time", "") + "1" + SIGN_KEY)) {
			return Response.json("{\"code\":\"0\",\"msg\":\"pkey error\"}");
		}
		Accounts.Account a = Accounts.find(user);
		if (a == null) {
			return Response.json("{\"code\":\"3\"}");
		}
		if (!a.mobile.equals(phone)) {
			return Response.json("{\"code\":\"2\"}");
		}
		int sent = codesSent.merge(a.uid, 1, Integer::sum);
		if (sent > MAX_CODES) {
			return Response.json("{\"code\":\"-11\"}");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		verifyCodes.put(a.uid, code);
		return Response.json("{\"code\":\"1\",\"msg\":\"验证码已发送\",\"uid\":\"" + a.uid + "\",\"verifycode\":\"" + code + "\"}");
	}

	/** pkey = md5(uid + passwd + verifyCode + ptime + sign key); the verify code must be the one sent. */
	private synchronized Response resetPassword(Request r) {
		String uid = r.get("uid", "");
		String pwd = r.get("passwd", "");
		String code = r.get("verifyCode", "");
		if (!signed(r, uid + pwd + code + r.get("ptime", "") + SIGN_KEY)) {
			return Response.json("{\"code\":\"0\",\"msg\":\"校验失败\"}");
		}
		Accounts.Account a = Accounts.byUid(uid);
		if (a == null || code.isEmpty() || !code.equals(verifyCodes.get(uid))) {
			return Response.json("{\"code\":\"-1\",\"msg\":\"验证码错误\"}");
		}
		if (pwd.length() < 6 || pwd.length() > 15) {
			return Response.json("{\"code\":\"-1\",\"msg\":\"密码长度为6-15位\"}");
		}
		a.password = pwd;
		verifyCodes.remove(uid);
		return Response.json("{\"code\":\"1\",\"msg\":\"\",\"uid\":\"" + uid + "\"}");
	}

	/** pkey = md5(uid + "1" + time + sign key); sets mobilePhone and/or email. */
	private synchronized Response updateUserInfo(Request r) {
		String uid = r.get("uid", "");
		Accounts.Account a = Accounts.byUid(uid);
		if (!signed(r, uid + "1" + r.get("time", "") + SIGN_KEY) || a == null) {
			return Response.json("{\"code\":\"0\",\"msg\":\"校验失败\"}");
		}
		String mobile = r.get("mobilePhone");
		String email = r.get("email");
		if (mobile != null && !mobile.matches("^1[0-9]{10}$")) {
			return Response.json("{\"code\":\"0\",\"msg\":\"手机号码格式错误\"}");
		}
		if (email != null && !email.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
			return Response.json("{\"code\":\"0\",\"msg\":\"邮箱格式错误\"}");
		}
		if (mobile != null) {
			a.mobile = mobile;
		}
		if (email != null) {
			a.email = email;
		}
		return Response.json("{\"code\":\"1\",\"msg\":\"\"}");
	}

	/** pkey = md5(username + newpassword + "1" + version + time + sign key); the old password must match. */
	private synchronized Response updatePassword(Request r) {
		String user = r.get("username", "");
		String pwd = r.get("newpassword", "");
		Accounts.Account a = Accounts.find(user);
		if (!signed(r, user + pwd + "1" + r.get("version", "") + r.get("time", "") + SIGN_KEY) || a == null
				|| !a.uid.equals(r.get("uid"))) {
			return Response.json("{\"code\":\"0\",\"msg\":\"校验失败\"}");
		}
		if (!a.password.equals(r.get("oldpassword", ""))) {
			return Response.json("{\"code\":\"-1\",\"msg\":\"原密码错误\"}");
		}
		if (pwd.length() < 6 || pwd.length() > 15) {
			return Response.json("{\"code\":\"-1\",\"msg\":\"密码长度为6-15位\"}");
		}
		a.password = pwd;
		return Response.json("{\"code\":\"1\",\"msg\":\"\"}");
	}

	/** The avatar picture (multipart, pkey = md5(time + PERSONAL_KEY3)) → {result: the URL it is served at}. */
	private synchronized Response uploadPicture(Request r) {
		Map<String, byte[]> files = Multipart.FILES.get(r);
		if (!signed(r, r.get("time", "") + key("PERSONAL_KEY3"))) {
			return Response.json("{\"result\":\"\",\"msg\":\"校验失败\"}");
		}
		if (files == null || files.isEmpty()) {
			return Response.json("{\"result\":\"\",\"msg\":\"没有文件\"}");
		}
		byte[] data = files.values().iterator().next();
		String path = StubServer.pathOf(key("courseapi")) + "/avatar/" + (nextPicture++) + ".jpg";
		pictures.put(path, data);
		server.route(path, x -> Response.bytes("image/jpeg", data));
		return Response.json("{\"result\":\"http://127.0.0.1:" + server.port + path + "\"}");
	}

	/** pkey = md5(uid + imgurl + time + private key): the account's avatar becomes imgurl. */
	private synchronized Response userUpload(Request r) {
		String uid = r.get("uid", "");
		String url = r.get("imgurl", "");
		Accounts.Account a = Accounts.byUid(uid);
		if (!signed(r, uid + url + r.get("time", "") + key("PERSONAL_KEY5")) || a == null || url.isEmpty()) {
			return Response.json("{\"code\":\"0\"}");
		}
		a.iconUrl = url;
		return Response.json("{\"code\":\"1\"}");
	}

	/** pkey = md5(PERSONAL_KEY1 + ptime): the device's key of a logged-in account. */
	private synchronized Response uploadKey(Request r) {
		Accounts.Account a = Accounts.byUid(r.get("uid", ""));
		if (!signed(r, key("PERSONAL_KEY1") + r.get("ptime", "")) || a == null) {
			return Response.json("{\"code\":\"0\"}");
		}
		return Response.json("{\"code\":\"1\"}");
	}

	static String q(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : (s == null ? "" : s).toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.append('"').toString();
	}
}
