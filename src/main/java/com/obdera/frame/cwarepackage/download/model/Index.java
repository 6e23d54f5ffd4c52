package com.obdera.frame.cwarepackage.download.model;

import java.io.Serializable;

/**
 * 下载条目的位置: the chapter (group) and the lecture (child) of a video in a courseware's list.
 * It travels in the download broadcasts ("index"), so two indexes are equal by their positions.
 */
public class Index implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int groupPosition;

	private final int childPosition;

	public Index(int groupPosition, int childPosition) {
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Index)) {
			return false;
		}
		Index other = (Index) o;
		return groupPosition == other.groupPosition
				&& childPosition == other.childPosition;
	}

	@Override
	public int hashCode() {
		return groupPosition * 31 + childPosition;
	}
}
