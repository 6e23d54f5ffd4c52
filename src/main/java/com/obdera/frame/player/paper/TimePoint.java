package com.obdera.frame.player.paper;

/**
 * One section of the lecture notes and its span in the video, in seconds: the section shows while the play
 * time lies in [start, end). The last section has no end (0) and lasts to the end of the video.
 */
public class TimePoint {
	private String id;
	private int start;
	private int end;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
