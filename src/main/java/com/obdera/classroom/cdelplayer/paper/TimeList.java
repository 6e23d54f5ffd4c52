package com.obdera.classroom.cdelplayer.paper;

import com.obdera.frame.player.paper.TimePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The time points of the lecture notes of one video: which section belongs to a play time, and where a
 * section starts. Built over the list NewPaperParser reads (ends taken from the next section's start; the
 * last section lasts to the end of the video).
 */
public class TimeList {
	private final List<TimePoint> points;

	public TimeList(List<TimePoint> points) {
		this.points = points == null ? new ArrayList<TimePoint>() : points;
	}

	/** The id of the section shown at second sec of the video, or "" before the first section. */
	public String findDivId(int sec) {
		String id = "";
		for (TimePoint p : points) {
			if (sec >= p.getStart() && (p.getEnd() <= p.getStart() || sec < p.getEnd())) {
				id = p.getId();
				if (p.getEnd() > p.getStart()) {
					break;
				}
			}
		}
		return id == null ? "" : id;
	}

	public String getDivId(int sec) {
		return findDivId(sec);
	}

	/** Where the section key starts, in seconds; 0 for an unknown key. */
	public int getSeconds(String key) {
		for (TimePoint p : points) {
			if (p.getId() != null && p.getId().equals(key)) {
				return p.getStart();
			}
		}
		return 0;
	}

	public int size() {
		return points.size();
	}
}
