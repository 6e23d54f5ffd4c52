package com.obdera.frame.api;

import com.obdera.frame.common.RequestConfig;
import com.obdera.frame.net.RequestParams;

/**
 * The requests of the framework's upload tasks (phone info, token, member level, feedback). Each
 * names the settings key of its path below "analysisapi"; the uploader sets params before it
 * starts a task of the type.
 */
public enum RequestType implements RequestConfig {
	REQUEST_PHONE("UPLOAD_PHONE_INFO"),
	REQUEST_TOKEN("UPLOAD_TOKEN"),
	REQUEST_MEMBERLEVEL("UPDATE_MEMBER_LEVEL"),
	REQUEST_FEEDBACK("UPLOAD_FEEDBACK");

	/** the values of the next request of this type */
	public RequestParams params;

	private final String apiKey;

	RequestType(String apiKey) {
		this.apiKey = apiKey;
	}

	/**
	 * Settings key of the endpoint path (appended to the "analysisapi" base URL).
	 */
	public String getApiKey() {
		return apiKey;
	}
}
