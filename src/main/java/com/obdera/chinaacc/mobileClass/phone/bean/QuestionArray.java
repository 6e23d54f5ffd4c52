/*
 * Locates one question in a paper's layout, pairing the question id and part name with its part,
 * question and child indexes so a position can be mapped back to its answer.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

/**
 * 题目数组
 */
public class QuestionArray {
	private String questionId;// 试题id
	private String partName;// 大题名称
	private int questionIndex;// 试题索引
	private int partIndex;// 大题索引
	/**
	 * Defaults to 0 like the other indexes, so an unset index looks the same as the first entry.
	 */
	private int childIndex;// 小题的索引，用于方面得到答题的结果

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public int getQuestionIndex() {
		return questionIndex;
	}

	public void setQuestionIndex(int questionIndex) {
		this.questionIndex = questionIndex;
	}

	public int getPartIndex() {
		return partIndex;
	}

	public void setPartIndex(int partIndex) {
		this.partIndex = partIndex;
	}

	public int getChildIndex() {
		return childIndex;
	}

	public void setChildIndex(int childIndex) {
		this.childIndex = childIndex;
	}

}
