package com.obdera.frame.player.avplay;

import java.net.URLEncoder;

/**
 * Builds the "chain" address of an online video: the video's play address with the session id, the key the
 * server issued for this play (or the player id of the chosen server) and the time stamp the key was asked
 * with. The media server plays an address only when the key matches.
 */
public class PlayUrlUtil {

	public static String getOnlineMobileChainUrl(String url, String sid, String key, String time) {
		if (url == null || url.length() == 0) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		sb.append(url.indexOf('?') >= 0 ? '&' : '?');
		sb.append("sid=").append(encode(sid));
		sb.append("&key=").append(encode(key));
		sb.append("&time=").append(encode(time));
		return sb.toString();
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
}
