package com.obdera.frame.bean;

/**
 * A user's feedback: its text and how to reach the user (mail, phone or QQ number).
 */
public class Feedback {

	private final String content;
	private final String contact;

	public Feedback(String content, String contact) {
		this.content = content;
		this.contact = contact;
	}

	public String getContent() {
		return content;
	}

	public String getContact() {
		return contact;
	}
}
