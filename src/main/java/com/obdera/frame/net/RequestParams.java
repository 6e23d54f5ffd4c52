package com.obdera.frame.net;

import com.obdera.frame.bean.Feedback;

/**
 * The values one request of a RequestType sends: a single value (token, member id, phone info)
 * or a feedback.
 */
public class RequestParams {

	private final String param;
	private final Feedback feedback;

	private RequestParams(Builder builder) {
		this.param = builder.param;
		this.feedback = builder.feedback;
	}

	public String getParam() {
		return param;
	}

	public Feedback getFeedback() {
		return feedback;
	}

	public static class Builder {
		private String param = "";
		private Feedback feedback;

		public Builder withParam(String param) {
			this.param = param == null ? "" : param;
			return this;
		}

		public Builder withFeedback(Feedback feedback) {
			this.feedback = feedback;
			return this;
		}

		public RequestParams build() {
			return new RequestParams(this);
		}
	}
}
