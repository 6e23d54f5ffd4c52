package com.obdera.frame.player.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.util.FileUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the video service for all servers that may play for this device, as "ip#ip#..."; the player tries
 * them one after the other when an address fails.
 */
public class GetIPsRequest extends StringRequest {

	public GetIPsRequest(String deviceId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url(deviceId), listener, errorListener);
	}

	static String url(String deviceId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceid", deviceId);
		return FileUtil.getRequestUrl(ConfigManager.getInstance().getProperties().getProperty("playerapi", "")
				+ ConfigManager.getInstance().getProperties().getProperty("PLAYER_GET_IPS", ""), params);
	}
}
