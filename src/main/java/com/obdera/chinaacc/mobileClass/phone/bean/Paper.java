/*
 * Serializable data holder for one exam paper, with accessors and no other behaviour. It carries
 * the paper's catalogue data (ids, year, category, chapter, scores, status, ordering, visibility)
 * together with the user's answering figures (question, right, error and favourite counts and the
 * submission flag) and two view flags for folding and selection. toString joins most fields into
 * one line for logging.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

import java.io.Serializable;

/**
 * 试卷
 */
public class Paper implements Serializable {
	private String paperID;// 试卷编号
	private String centerID;// 试卷中心编号
	private String paperYear;// 年份
	/**
	 * A number, while totalScore below is kept as text; nothing here converts between them, so
	 * each is set on its own.
	 */
	private int allScore;// 总分
	private String createTime;// 创建时间
	private int paperScoreId;// 分数统计表id
	private String paperCatID;// 试卷类别
	private String courseID;// 科目编号
	private String chapter;// 专项章节
	private String suitNum;// 适用人数
	private String totalScore;// 考试分数
	private String status;// 状态
	private String creator;// 创建人
	private String chapterID;// 章节目录编号
	/**
	 * An int here, whereas PaperQuestion keeps its sequence as a String.
	 */
	private int sequence;// 排序
	private String paperViewID;// 母卷编号
	private String paperViewName;// 试卷名称
	private String paperOpenStatus;// 是否公开试卷

	/**
	 * These counts start at 0 and are independent: quesNum 10, rightNum 7 and errorNum 2 are
	 * stored exactly as given, with no check that they fit together.
	 */
	private int quesNum;// 总共多少道题目
	private int rightNum;// 总共多少道正确
	private int flag;// 答题卡是否交卷标识
	private int errorNum;// 错误试题数量
	private int favoriteNum;// 收藏数量

	/**
	 * View state, not paper data; it is false on a new object until setChildShow changes it.
	 */
	private boolean isChildShow;// 是否折叠起来

	private boolean isCheck;
	private int limitTime;
	/**
	 * Kept apart from courseID; each has its own setter and nothing copies one into the other.
	 */
	private String subjectid;// 科目ID

	/**
	 * String fields start as null and getters return them unchanged, so callers must handle null
	 * for any field that was never set.
	 */
	public String getPaperID() {
		return paperID;
	}

	public void setPaperID(String paperID) {
		this.paperID = paperID;
	}

	public String getPaperYear() {
		return paperYear;
	}

	public void setPaperYear(String paperYear) {
		this.paperYear = paperYear;
	}

	public int getAllScore() {
		return allScore;
	}

	public void setAllScore(int allScore) {
		this.allScore = allScore;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getPaperScoreId() {
		return paperScoreId;
	}

	public void setPaperScoreId(int paperScoreId) {
		this.paperScoreId = paperScoreId;
	}

	public String getPaperCatID() {
		return paperCatID;
	}

	public void setPaperCatID(String paperCatID) {
		this.paperCatID = paperCatID;
	}

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public String getChapter() {
		return chapter;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public String getSuitNum() {
		return suitNum;
	}

	public void setSuitNum(String suitNum) {
		this.suitNum = suitNum;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getChapterID() {
		return chapterID;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getPaperViewID() {
		return paperViewID;
	}

	public void setPaperViewID(String paperViewID) {
		this.paperViewID = paperViewID;
	}

	public String getPaperViewName() {
		return paperViewName;
	}

	public void setPaperViewName(String paperViewName) {
		this.paperViewName = paperViewName;
	}

	public String getPaperOpenStatus() {
		return paperOpenStatus;
	}

	public void setPaperOpenStatus(String paperOpenStatus) {
		this.paperOpenStatus = paperOpenStatus;
	}

	public int getQuesNum() {
		return quesNum;
	}

	public void setQuesNum(int quesNum) {
		this.quesNum = quesNum;
	}

	public int getErrorNum() {
		return errorNum;
	}

	public void setErrorNum(int errorNum) {
		this.errorNum = errorNum;
	}

	public int getFavoriteNum() {
		return favoriteNum;
	}

	public void setFavoriteNum(int favoriteNum) {
		this.favoriteNum = favoriteNum;
	}

	public boolean isChildShow() {
		return isChildShow;
	}

	public void setChildShow(boolean isChildShow) {
		this.isChildShow = isChildShow;
	}

	public String getCenterID() {
		return centerID;
	}

	public void setCenterID(String centerID) {
		this.centerID = centerID;
	}

	/**
	 * Leaves out flag, isCheck, limitTime and subjectid, so those never appear here; a null String
	 * field prints as the text null.
	 */
	@Override
	public String toString() {
		return "Paper [paperID=" + paperID + ", centerID=" + centerID
				+ ", paperYear=" + paperYear + ", allScore=" + allScore
				+ ", createTime=" + createTime + ", paperScoreId="
				+ paperScoreId + ", paperCatID=" + paperCatID + ", courseID="
				+ courseID + ", chapter=" + chapter + ", suitNum=" + suitNum
				+ ", totalScore=" + totalScore + ", status=" + status
				+ ", creator=" + creator + ", chapterID=" + chapterID
				+ ", sequence=" + sequence + ", paperViewID=" + paperViewID
				+ ", paperViewName=" + paperViewName + ", paperOpenStatus="
				+ paperOpenStatus + ", quesNum=" + quesNum + ", rightNum="
				+ rightNum + ", errorNum=" + errorNum + ", favoriteNum="
				+ favoriteNum + ", isChildShow=" + isChildShow + "]";
	}

	public String getSubjectid() {
		return subjectid;
	}

	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}

	public int getRightNum() {
		return rightNum;
	}

	public void setRightNum(int rightNum) {
		this.rightNum = rightNum;
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * A plain int with no range check; its values mean whatever the code that sets it decides.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(int limitTime) {
		this.limitTime = limitTime;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

}
