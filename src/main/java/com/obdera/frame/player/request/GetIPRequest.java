package com.obdera.frame.player.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.config.ConfigManager;

/**
 * Asks the video service which server this play should use. The answer is "ip#playerId" (the player id may
 * be missing); the caller puts the ip in place of the play address's host.
 */
public class GetIPRequest extends StringRequest {

	public GetIPRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url(), listener, errorListener);
	}

	static String url() {
		return ConfigManager.getInstance().getProperties().getProperty("playerapi", "")
				+ ConfigManager.getInstance().getProperties().getProperty("PLAYER_GET_IP", "");
	}
}
