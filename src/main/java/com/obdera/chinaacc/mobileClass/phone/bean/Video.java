/*
 * Serializable media item built on BaseVideo. It holds where to find the media (cware ids, chapter
 * and point ids, play and cware URLs), how far the user got (last position, length, percent,
 * played and last-played flags), list state (checked for deletion, favourite status, free flag)
 * and an optional list of VideoChapter parts. There is no logic beyond accessors, and fields are
 * declared between the methods that use them.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

import com.obdera.frame.cwarepackage.BaseVideo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Cware
 */
public class Video extends BaseVideo implements Serializable {

	/**
	 * If BaseVideo does not implement Serializable itself, its fields are not written and are
	 * rebuilt by its no-argument constructor when an object is read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 免费的标志，0,数据库中默认所有都是收费，1,就是免费视频
	 */
	private int freeFlag = 0;
	private boolean hasPlay = false; // 是否已经播放过

	/**
	 * 收藏的状态
	 */
	private int favoriteStatus = 0;



	private String demotype;

	/**
	 * 视频更新的时间
	 */
	private String updateTime;

	/**
	 * lastPosition, length and percent are set separately and never derived: with lastPosition 30
	 * and length 120 the class does not work out 25 for percent.
	 */
	private int lastPosition;

	/**
	 * Separate from cwid below; setCwareID writes only this field and setCwid only the other, so
	 * the two can differ.
	 */
	private String cwareid;
	private int length;
	private int percent;

	/**
	 * Package-private, so classes in this package can read or replace the list without the
	 * accessors; the list is stored by reference, not copied.
	 */
	ArrayList<VideoChapter> videoParts;

	/**
	 * 0为Music 1为video
	 */
	private int videoType;

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	private String playUrl;

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public boolean isLastPlay() {
		return isLastPlay;
	}

	public boolean isHasPlay() {
		return hasPlay;
	}

	public void setHasPlay(boolean hasPlay) {
		this.hasPlay = hasPlay;
	}

	public void setLastPlay(boolean isLastPlay) {
		this.isLastPlay = isLastPlay;
	}

	private boolean isLastPlay; // 是否是上次播放的视频

	public String getDemotype() {
		return demotype;
	}

	public void setDemotype(String demotype) {
		this.demotype = demotype;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setFreeFlag(int type) {
		this.freeFlag = type;
	}

	public int getFreeFlag() {
		return freeFlag;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public int getPercent() {
		return percent;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}

	public int getLastPosition() {
		return lastPosition;
	}

	public void setCwareID(String cwareid) {
		this.cwareid = cwareid;
	}

	public String getCwareID() {
		return cwareid;
	}

	/**
	 * @return videoParts
	 */
	public ArrayList<VideoChapter> getVideoParts() {
		return videoParts;
	}

	/**
	 * @param videoParts
	 *            the videoParts to set
	 */
	public void setVideoParts(ArrayList<VideoChapter> videoParts) {
		this.videoParts = videoParts;
	}

	/**
	 * 是否被选中,删除时用到
	 */
	private boolean isChecked;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getFavoriteStatus() {
		return favoriteStatus;
	}

	public void setFavoriteStatus(int favoriteStatus) {
		this.favoriteStatus = favoriteStatus;
	}

	/**
	 * 章ID
	 */
	private String chapterID;
	/**
	 * 点ID
	 */
	private String pointid;

	/**
	 * 点名称
	 */
	private String pointname;

	/**
	 * 排序
	 */
	private String sequence;



	/**
	 * cware地址
	 */
	private String cwareUrl;

	private String cwid;

	public String getChapterID() {
		return chapterID;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public String getPointid() {
		return pointid;
	}

	public void setPointid(String pointid) {
		this.pointid = pointid;
	}

	public String getPointname() {
		return pointname;
	}

	public void setPointname(String pointname) {
		this.pointname = pointname;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getCwareUrl() {
		return cwareUrl;
	}

	public void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public String getCwid() {
		return cwid;
	}

	public void setCwid(String cwid) {
		this.cwid = cwid;
	}


}
