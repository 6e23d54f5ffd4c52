/*
 * Stand-in for the app's backend (not the real service): the calls of the app's start path — the
 * token, the private key, the offline time and the update check. Each pkey is checked as the app
 * computes it (MD5, lowercase hex); encrypted answers use the app's text cipher (AES/ECB/PKCS5, key =
 * MD5 of the PRIVATE_KEY setting, uppercase hex).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StartEndpoints implements Area {
	/** Minutes the app may run offline; tests may change it. */
	public volatile int offlineMinutes = 5760;
	/** The newest version the update check offers (the app's manifest has versionCode 1). */
	public volatile int newestVersionCode = 1;
	public volatile String newestVersionName = "1.0";
	/** Tokens handed out so far, oldest first. */
	public final java.util.List<String> tokens = new java.util.ArrayList<>();
	public int tokensIssued;
	/** The tokens handed out so far (calls signed with a token check against these). */
	public final java.util.Set<String> issuedTokens = java.util.concurrent.ConcurrentHashMap.newKeySet();
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		server.on("courseapi", "GET_TOKEN_API", this::token);
		server.on("courseapi", "GET_PRIVATE_KEY", this::privateKey);
		server.on("courseapi", "GET_OFFLINE_TIME", this::offlineTime);
		server.onUrl("UPDATE_INFO_URL", this::newestVersion);
	}

	/** pkey = md5("1" + version + time + PRIVATE_KEY) → {code:"1", paramValue: enc({token, longtime, timeout})}. */
	private synchronized Response token(Request r) {
		String version = r.get("version", "");
		String time = r.get("time", "");
		if (!md5("1" + version + time + server.setting("PRIVATE_KEY")).equalsIgnoreCase(r.get("pkey", ""))) {
			return Response.json("{\"code\":\"-1\",\"msg\":\"pkey error\"}");
		}
		tokensIssued++;
		String token = md5(version + time + tokensIssued);
		tokens.add(token);
		issuedTokens.add(token);
		String plain = "{\"token\":\"" + token + "\",\"longtime\":\"" + System.currentTimeMillis()
				+ "\",\"timeout\":\"7200\"}";
		return Response.json("{\"code\":\"1\",\"paramValue\":\"" + encrypt(server.setting("PRIVATE_KEY"), plain) + "\"}");
	}

	/** pkey = md5(time + PRIVATE_KEY) → {code:"1", privatekey}: the key the other calls are signed with. */
	private Response privateKey(Request r) {
		if (!md5(r.get("time", "") + server.setting("PRIVATE_KEY")).equalsIgnoreCase(r.get("pkey", ""))) {
			return Response.json("{\"code\":\"-1\",\"msg\":\"pkey error\"}");
		}
		return Response.json("{\"code\":\"1\",\"privatekey\":\"" + server.setting("PERSONAL_KEY5") + "\"}");
	}

	/** pkey = md5(appkey + time + PERSONAL_KEY) → {code:"1", result: minutes}. */
	private Response offlineTime(Request r) {
		if (!md5(r.get("appkey", "") + r.get("time", "") + server.setting("PERSONAL_KEY")).equalsIgnoreCase(r.get("pkey", ""))) {
			return Response.json("{\"code\":\"-1\",\"msg\":\"pkey error\"}");
		}
		return Response.json("{\"code\":\"1\",\"result\":\"" + offlineMinutes + "\"}");
	}

	/** {versionCode, versionName, downloadUrl, info} of the newest version. */
	private Response newestVersion(Request r) {
		return Response.json("{\"versionCode\":" + newestVersionCode + ",\"versionName\":\"" + newestVersionName
				+ "\",\"downloadUrl\":\"http://127.0.0.1:" + server.port + "/update/app-" + newestVersionName
				+ ".apk\",\"info\":\"版本 " + newestVersionName + "\"}");
	}

	public static String md5(String source) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The app's text cipher. */
	public static String encrypt(String key, String plain) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
			StringBuilder sb = new StringBuilder();
			for (byte b : c.doFinal(plain.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
