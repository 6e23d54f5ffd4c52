/*
 * Holds a courseware id and a video id as strings; plain getters and setters, no checks.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

/**
 * 要同步（删除）笔记的视频：课件ID和视频ID，由 NoteUtils.buildVideoListJson 写成 {"cwareID":..,"videoID":..}
 */
public class VideoIDs {
	private String cwareID;
	private String videoID;

	public String getCwareID() {
		return cwareID;
	}

	public void setCwareID(String cwareID) {
		this.cwareID = cwareID;
	}

	public String getVideoID() {
		return videoID;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}
}
