/*
 * Serializable holder for one exam question: its id, text, answer, explanation and list of
 * options, plus metadata such as type, time limit, option count and score. It has accessors only
 * and no validation; each field stays null, 0 or 0.0 until set.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 试题
 */
public class Question implements Serializable {

	/**
	 * setOptions stores the given list itself and getOptions returns that same list, so edits
	 * through either reference show in both; serialization only succeeds if the list and each
	 * AnswerRecord in it are serializable too.
	 */
	private List<AnswerRecord> Options;
	private String Id;
	private String content;
	private String analysis;
	private String answer;

	private String createTime; // 创建时间
	private String splitScore; // 拆分小计分数
	private String creator;// 创建人
	private String status;// 状态
	private String modifyStatus;// 修改状态
	private String parentID;// 父级编号
	/**
	 * Numeric type code; quesViewType below holds the type's display name, and nothing here keeps
	 * the two in step.
	 */
	private int quesTypeID;// 试题类型编号
	private String quesViewType;// 类型名称
	private String limitMinute;// 答题时间
	private String optNum;// 题目选项数量
	/**
	 * A float, while splitScore here and score in PaperQuestion are text.
	 */
	private float score;// 分数

	public String getSplitScore() {
		return splitScore;
	}

	public void setSplitScore(String splitScore) {
		this.splitScore = splitScore;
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

	public String getModifyStatus() {
		return modifyStatus;
	}

	public void setModifyStatus(String modifyStatus) {
		this.modifyStatus = modifyStatus;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public int getQuesTypeID() {
		return quesTypeID;
	}

	public void setQuesTypeID(int quesTypeID) {
		this.quesTypeID = quesTypeID;
	}

	public String getQuesViewType() {
		return quesViewType;
	}

	public void setQuesViewType(String quesViewType) {
		this.quesViewType = quesViewType;
	}

	public String getLimitMinute() {
		return limitMinute;
	}

	public void setLimitMinute(String limitMinute) {
		this.limitMinute = limitMinute;
	}

	public String getOptNum() {
		return optNum;
	}

	public void setOptNum(String optNum) {
		this.optNum = optNum;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAnswer() {
		return answer;
	}

	public String getContent() {
		return content;
	}

	public String getAnalysis() {
		return analysis;
	}

	public String getId() {
		return Id;
	}

	public List<AnswerRecord> getOptions() {
		return Options;
	}


	public void setAnswer(String answer) {
		this.answer = answer;
	}



	public void setContent(String content) {
		this.content = content;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	/**
	 * The parameter differs in case from the field Id, so the assignment needs no this.
	 */
	public void setId(String id) {
		Id = id;
	}

	public void setOptions(List<AnswerRecord> options) {
		Options = options;
	}
}
