package com.obdera.chinaacc.mobileClass.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课件章节实体类: one chapter of a courseware with its videos. Serializable, since chapters travel in
 * intents to the player together with their videos.
 */
public class VideoChapter implements Serializable {
	private static final long serialVersionUID = 1L;
	private String chapterId; // 章节ID
	private String chapterName; // 章节名称
	private String cwareId; // 课件ID
	private String sequence; // 排列顺序
	private ArrayList<Video> videos = new ArrayList<Video>();

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public ArrayList<Video> getVideos() {
		return videos;
	}

	public void setVideos(ArrayList<Video> videos) {
		this.videos = videos;
	}
}
