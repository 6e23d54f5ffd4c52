/*
 * Plain, non-serializable record of one question's place in a paper: its own id, the paper, part
 * and parent ids, and its time limit, scores, order and creation data.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

/**
 * 试卷中的试题
 */
public class PaperQuestion {
	private String questionID;//编号
	
	private String paperID;//试卷编号
	private String partID;//部分编号
	
	private String parentID;//父级编号
	private String limitMinute;//答题时间
	/**
	 * Held as text like every field here, numeric ones included, so callers parse it before doing
	 * arithmetic.
	 */
	private String score;//分数
	
	/**
	 * As a String, sorting on this without parsing compares text, so "10" comes before "9".
	 */
	private String sequence;//排序
	private String createTime;//时间
	private String splitScore;//拆分小计分数
	private String creator;//创建人
	
	public String getQuestionID() {
		return questionID;
	}
	public void setQuestionID(String questionID) {
		this.questionID = questionID;
	}
	public String getPaperID() {
		return paperID;
	}
	public void setPaperID(String paperID) {
		this.paperID = paperID;
	}
	public String getPartID() {
		return partID;
	}
	public void setPartID(String partID) {
		this.partID = partID;
	}
	public String getParentID() {
		return parentID;
	}
	public void setParentID(String parentID) {
		this.parentID = parentID;
	}
	public String getLimitMinute() {
		return limitMinute;
	}
	public void setLimitMinute(String limitMinute) {
		this.limitMinute = limitMinute;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getSequence() {
		return sequence;
	}
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getSplitScore() {
		return splitScore;
	}
	public void setSplitScore(String splitScore) {
		this.splitScore = splitScore;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	
}
