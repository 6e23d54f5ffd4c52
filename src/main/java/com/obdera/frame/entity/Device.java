package com.obdera.frame.entity;

/**
 * A device bound to the account: its id (mid) and its name (mname).
 */
public class Device {

	private final String id;
	private final String name;

	public Device(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
