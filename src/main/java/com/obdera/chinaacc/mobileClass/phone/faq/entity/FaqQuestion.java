/*
 * Serializable record of one question-and-answer entry, holding its ids, text, status flags, media
 * paths and an attached Answer, mostly as strings set and read through plain accessors. Identity
 * comes only from _id: equals and hashCode both use it, so two instances with the same _id count
 * as one in sets and maps whatever their other fields hold. A few accessors share storage:
 * getParentID/setParentID read and write topicID, and getIsRead/setIsRead read and write
 * updateStatus.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.entity;

import java.io.Serializable;

public class FaqQuestion implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sole input to equals and hashCode; since set_id can change it, changing it while the object
	 * is in a HashSet or is a HashMap key leaves it under its old hash bucket.
	 */
	private String _id;
	private String questionID; // 提问ID
	private int userID;
	private int state;
	private String title;// 提问题目
	private String content;// 提问具体内容
	private String essential;// 标记是否是精华
	private String createTime;// 创建时间
	private String categoryID;
	private String replyStatus; // 回复状态
	/**
	 * Also exposed as the parent id: setParentID("7") makes getTopicID() return "7", and
	 * setTopicID works the other way.
	 */
	private String topicID;
	private String uid;
	private String isSubmit;
	private String boardID;
	private String courseID;
	private String faqType;// 问答提问的类型
	/**
	 * Accessors follow the boolean bean form with the field's prefix dropped, isFlush() and
	 * setFlush(); isNew and isComeMsg follow the same pattern.
	 */
	private boolean isFlush;
	private String teacher;
	private String majorID;
	private String amrPath;
	private String userName;
	private String imagePath;
	private String isAnswer; // 是否已回复
	private String title1;// 界面显示用的title
	private String isTopic;
	private String videoID;
	/**
	 * Starts false; only setDelete changes it.
	 */
	private boolean delete = false;
	/**
	 * Stored as the given reference; setAnswer does not copy it, so later changes to that Answer
	 * are visible through getAnswer.
	 */
	private Answer answer;// 回答实体

	/**
	 * Backs two accessor pairs: setIsRead(1) makes getUpdateStatus() return 1, and
	 * setUpdateStatus(2) makes getIsRead() return 2.
	 */
	private int updateStatus;

	private int recordTime;

	private String eliteAnswer;// 精华解答

	private int userImage;// 用户图片
	private boolean isComeMsg;

	private String pointName;

	private String questionName;// 题目内容

	private String pointID;

	private String videoName;// 视频名称
	private boolean isNew;// 是否有新的消息

	/**
	 * Held apart from questionID and _id and not used by equals or hashCode.
	 */
	private String faqID;// 获取问题的id，和问题ID做下 区别

	public boolean isFlush() {
		return isFlush;
	}

	public void setFlush(boolean isFlush) {
		this.isFlush = isFlush;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	/**
	 * Identity rests only on _id; every other field is ignored. A subclass instance never matches,
	 * because the runtime classes must be the same. With a null _id this returns false for every
	 * argument except the same object.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// getClass rather than instanceof keeps equals symmetric between this class and any
		// subclass.
		if (o == null || this.getClass() != o.getClass())
			return false;
		FaqQuestion faq = (FaqQuestion) o;
		// Two separate instances whose _id are both null are unequal here, yet both hash to 0,
		// which the hashCode contract allows.
		if (this._id != null && this._id.equals(faq.get_id()))
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same single field as equals, so equal objects get equal hashes; two entries
		// with _id "42" both return "42".hashCode().
		return _id == null ? 0 : _id.hashCode();
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public String getEliteAnswer() {
		return eliteAnswer;
	}

	public void setEliteAnswer(String eliteAnswer) {
		this.eliteAnswer = eliteAnswer;
	}

	public int getUserImage() {
		return userImage;
	}

	public void setUserImage(int userImage) {
		this.userImage = userImage;
	}

	public boolean isComeMsg() {
		return isComeMsg;
	}

	public void setComeMsg(boolean isComeMsg) {
		this.isComeMsg = isComeMsg;
	}

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public String getQuestionName() {
		return questionName;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public String getPointID() {
		return pointID;
	}

	public void setPointID(String pointID) {
		this.pointID = pointID;
	}

	public String getAmrPath() {
		return amrPath;
	}

	public void setAmrPath(String amrPath) {
		this.amrPath = amrPath;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getIsAnswer() {
		return isAnswer;
	}

	public void setIsAnswer(String isAnswer) {
		this.isAnswer = isAnswer;
	}

	public String getBoardID() {
		return boardID;
	}

	public void setBoardID(String boardID) {
		this.boardID = boardID;
	}

	public String getQuestionID() {
		return questionID;
	}

	public void setQuestionID(String questionID) {
		this.questionID = questionID;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getReplyStatus() {
		return replyStatus;
	}

	public void setReplyStatus(String replyStatus) {
		this.replyStatus = replyStatus;
	}

	public String getFaqType() {
		return faqType;
	}

	public void setFaqType(String faqType) {
		this.faqType = faqType;
	}

	public int getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(int recordTime) {
		this.recordTime = recordTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTopicID() {
		return topicID;
	}

	public void setTopicID(String topicID) {
		this.topicID = topicID;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Reads updateStatus, the same value getUpdateStatus returns; there is no separate read field.
	 */
	public int getIsRead() {
		return updateStatus;
	}

	/**
	 * Writes updateStatus, overwriting any value set through setUpdateStatus.
	 */
	public void setIsRead(int isRead) {
		this.updateStatus = isRead;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	/**
	 * Static, so it returns the class constant 1 without an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getUpdateStatus() {
		return updateStatus;
	}

	public void setUpdateStatus(int updateStatus) {
		this.updateStatus = updateStatus;
	}

	public Answer getAnswer() {
		return answer;
	}

	public void setAnswer(Answer answer) {
		this.answer = answer;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	/**
	 * Returns topicID; there is no separate parent id field.
	 */
	public String getParentID() {
		return topicID;
	}

	/**
	 * Writes topicID, so it replaces any value set with setTopicID.
	 */
	public void setParentID(String parentID) {
		this.topicID = parentID;
	}

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public String getMajorID() {
		return majorID;
	}

	public void setMajorID(String majorID) {
		this.majorID = majorID;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEssential() {
		return essential;
	}

	public void setEssential(String essential) {
		this.essential = essential;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getFaqID() {
		return faqID;
	}

	public void setFaqID(String faqID) {
		this.faqID = faqID;
	}

	public String getVideoID() {
		return videoID;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}

	public String getTitle1() {
		return title1;
	}

	public void setTitle1(String title1) {
		this.title1 = title1;
	}

	public String getIsTopic() {
		return isTopic;
	}

	public void setIsTopic(String isTopic) {
		this.isTopic = isTopic;
	}

	public String getIsSubmit() {
		return isSubmit;
	}

	public void setIsSubmit(String isSubmit) {
		this.isSubmit = isSubmit;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
