/*
 * Serializable record shared by two kinds of history: listening entries fill the video, courseware
 * and play-position fields, while exam entries fill the paper, flag and result fields. recordType
 * tells exam entries apart, and unused fields stay null or 0. Every accessor is a plain field read
 * or write with no checks or conversion. Units and types differ between related fields, so callers
 * must convert before comparing them.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

import java.io.Serializable;

/**
 * 学习记录实体类: a listening record (video, courseware, position) or an exam record (paper, score).
 */
public class History implements Serializable {
	/**
	 * Fixed at 1, so serialized records stay readable while this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Kept per record, so histories of several users can sit in one store and be filtered by uid.
	 */
	private String uid; // 用户ID
	private String videoid; // 视频ID
	private String videoName;
	private String cwareid; // 课件ID
	private String cwareName;
	private String cwareUrl;
	private String chapterId;
	private String subjectName;
	private String updateTime; // 更新时间
	/**
	 * Seconds as text, while lastPlayPosition is an int in milliseconds; 90 seconds is "90" here
	 * and 90000 there.
	 */
	private String nextBeginTime; // 下次开始播放的秒数
	private int lastPlayPosition; // 播放位置(毫秒)
	private int videoLength; // 视频时长
	private String paperId; // 试卷ID
	private String paperName;
	private String flag; // 做题模式
	private int recordType; // 0 本地保存的试卷文件, 1 已提交的成绩
	/**
	 * Right and wrong counts are text, while quesNum is an int, so arithmetic across them needs
	 * parsing first.
	 */
	private String rightNum;
	private String errorNum;
	private int quesNum;
	/**
	 * Set per entry by the caller; nothing here works out which entry is a day's first.
	 */
	private boolean isVisibility; // 是否显示日期(当天的第一条)
	private String studyTime;
	private String studyDate;
	private int studyProgress;
	private String fromType;
	private int finishType;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getCwareid() {
		return cwareid;
	}

	public void setCwareid(String cwareid) {
		this.cwareid = cwareid;
	}

	public String getCwareName() {
		return cwareName;
	}

	public void setCwareName(String cwareName) {
		this.cwareName = cwareName;
	}

	public String getCwareUrl() {
		return cwareUrl;
	}

	public void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getNextBeginTime() {
		return nextBeginTime;
	}

	public void setNextBeginTime(String nextBeginTime) {
		this.nextBeginTime = nextBeginTime;
	}

	public int getLastPlayPosition() {
		return lastPlayPosition;
	}

	public void setLastPlayPosition(int lastPlayPosition) {
		this.lastPlayPosition = lastPlayPosition;
	}

	public int getVideoLength() {
		return videoLength;
	}

	public void setVideoLength(int videoLength) {
		this.videoLength = videoLength;
	}

	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public int getRecordType() {
		return recordType;
	}

	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}

	public String getRightNum() {
		return rightNum;
	}

	public void setRightNum(String rightNum) {
		this.rightNum = rightNum;
	}

	public String getErrorNum() {
		return errorNum;
	}

	public void setErrorNum(String errorNum) {
		this.errorNum = errorNum;
	}

	public int getQuesNum() {
		return quesNum;
	}

	public void setQuesNum(int quesNum) {
		this.quesNum = quesNum;
	}
	/**
	 * Named getIsVisibility rather than isIsVisibility; code that finds accessors by name must use
	 * this form.
	 */
	public boolean getIsVisibility() {
		return isVisibility;
	}

	public void setIsVisibility(boolean isVisibility) {
		this.isVisibility = isVisibility;
	}

	public String getStudyTime() {
		return studyTime;
	}

	public void setStudyTime(String studyTime) {
		this.studyTime = studyTime;
	}

	public String getStudyDate() {
		return studyDate;
	}

	public void setStudyDate(String studyDate) {
		this.studyDate = studyDate;
	}

	public int getStudyProgress() {
		return studyProgress;
	}

	public void setStudyProgress(int studyProgress) {
		this.studyProgress = studyProgress;
	}

	public String getFromType() {
		return fromType;
	}

	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

	public int getFinishType() {
		return finishType;
	}

	public void setFinishType(int finishType) {
		this.finishType = finishType;
	}
}
