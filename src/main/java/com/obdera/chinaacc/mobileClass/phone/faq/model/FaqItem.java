/*
 * Serializable record for one FAQ entry, used both for server questions and for local drafts. The
 * plain getters and setters and the draft/context accessors further down share the same private
 * fields. A value written through one name is therefore read back through the other, and an item
 * should be filled through one set only. Equality depends only on faqId; no other field takes
 * part.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.model;

import java.io.Serializable;

/**
 * 答疑模块中的单条问题
 */
public class FaqItem implements Serializable {
	/**
	 * Shared with getQuestionName and getExamName: after setQuestionName("q"), getAnswerTime()
	 * returns "q".
	 */
	private String answerTime; // 回答时间
	/**
	 * Holds the question text for server items, but setAmrPath overwrites it. After that,
	 * getContent() and getVoicePath() both return the recording path.
	 */
	private String content; // 提问内容
	private String questionTime; // 提问时间
	private String courseId;

	public void setTips(String tips) {
		this.tips = tips;
	}

	private String tips;
	/**
	 * Sole key for equals; setId writes here too, so a draft's local id and a server faqId compare
	 * alike.
	 */
	private String faqId;
	private String createTime;

	private String title;
	private String teacherName;
	private String subjectName;
	private String subjectId;
	private String questionType;
	/**
	 * Also returned by getFaqType. QuestionSubmitThread passes getGrade() to its usage record, so
	 * for a draft that is the value given to setFaqType.
	 */
	private String grade;
	private String reason;
	private String answer;
	private FaqAuthor author;
	private String chapter;
	private String category;
	/**
	 * Aliased by the video id: after setVideoId("v1"), getStatus() returns "v1", and a later
	 * setStatus replaces the video id.
	 */
	private String status;
	/**
	 * setIsSubmit also writes this, so getUpdateTime() on a draft returns its submit flag rather
	 * than a time.
	 */
	private String updateTime;
	private boolean favorite;
	private boolean resolved;

	private String imageUrl;

	private String keyword;
	private String level;
	public boolean getResolved() {
		return resolved;
	}

	public void setResolved(boolean resolved) {
		this.resolved = resolved;
	}

	private String extra;
	private String note;
	private String teacherAvatar;
	private String summary;
	private boolean selected = false;

	public void setSummary(String summary) {
		this.summary = summary;
	}

	
	
	/**
	 * Two items are equal only when they have the same runtime class and this item's faqId is
	 * non-null and equals the other's faqId; fields such as content or title are ignored. Example:
	 * a.faqId "7" and b.faqId "7" give true both ways, while a.faqId null gives false even for
	 * a.equals(a).
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o == null || getClass() != o.getClass()) {
			result = false;
		} else {
			final FaqItem item = (FaqItem) o;
			if (faqId != null && faqId.equals(item.getFaqId())) {
				result = true;
			}
		}
		return result;
	}


	public boolean getFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public String getTeacherAvatar() {
		return teacherAvatar;
	}

	public void setTeacherAvatar(String teacherAvatar) {
		this.teacherAvatar = teacherAvatar;
	}


	public String getQuestionTime() {
		return questionTime;
	}

	public void setQuestionTime(String questionTime) {
		this.questionTime = questionTime;
	}

	public String getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFaqId() {
		return faqId;
	}

	public void setFaqId(String faqId) {
		this.faqId = faqId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public FaqAuthor getAuthor() {
		return author;
	}

	public void setAuthor(FaqAuthor author) {
		this.author = author;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	/*
	 * Draft and context accessors. They use the fields the parser fills (see CourseDataParser):
	 * faqType in grade, videoID in status, questionID in teacherName, boardID in createTime,
	 * topicID in answer, questionName in answerTime, pointName in questionTime, pointId in
	 * courseId. A draft is known by its faqId (the local _id); its text is in subjectId, its
	 * recording path in content and its image path in category, as FaqContentRenderer reads them;
	 * its save time is in subjectName and its issubmit flag ("0") in updateTime.
	 */
	private String videoName;
	private String userName;

	/**
	 * Writes faqId, the same field as setFaqId, so whichever of the two is called last wins.
	 */
	public void setId(String id) {
		this.faqId = id;
	}

	public String getFaqType() {
		return grade;
	}

	public void setFaqType(String faqType) {
		this.grade = faqType;
	}

	public String getVideoId() {
		return status;
	}

	public void setVideoId(String videoId) {
		this.status = videoId;
	}

	public String getQuestionId() {
		return teacherName;
	}

	public void setQuestionId(String questionId) {
		this.teacherName = questionId;
	}

	public String getBoardId() {
		return createTime;
	}

	public void setBoardId(String boardId) {
		this.createTime = boardId;
	}

	public String getTopicId() {
		return answer;
	}

	public void setTopicId(String topicId) {
		this.answer = topicId;
	}

	public String getQuestionName() {
		return answerTime;
	}

	public void setQuestionName(String questionName) {
		this.answerTime = questionName;
	}

	/**
	 * Reads the same field as getQuestionName, so no separate exam name is stored. Both return
	 * whatever setQuestionName or setAnswerTime wrote last.
	 */
	public String getExamName() {
		return answerTime;
	}

	public String getPointName() {
		return questionTime;
	}

	public void setPointName(String pointName) {
		this.questionTime = pointName;
	}

	public String getPointId() {
		return courseId;
	}

	public void setPointId(String pointId) {
		this.courseId = pointId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The getter and setter names differ (getImagePath, setImgPath), but both use category, so
	 * getCategory() on a draft returns the image path.
	 */
	public String getImagePath() {
		return category;
	}

	public void setImgPath(String imgPath) {
		this.category = imgPath;
	}

	public String getVoicePath() {
		return content;
	}

	public void setAmrPath(String amrPath) {
		this.content = amrPath;
	}

	/**
	 * Stores the draft's save time in subjectName, so getSubjectName() then returns it.
	 */
	public void setTime(String time) {
		this.subjectName = time;
	}

	public void setIsSubmit(String isSubmit) {
		this.updateTime = isSubmit;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
