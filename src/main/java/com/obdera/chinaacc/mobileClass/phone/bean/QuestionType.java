/*
 * Serializable question-type row with getters only, so nothing here can change its fields; a bare
 * new instance holds null strings and zero ints, and sequence and quesTypeID are ints rather than
 * text.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

import java.io.Serializable;

/**
 * 题型: one row of qz_question_type, keyed by its question view type.
 */
public class QuestionType implements Serializable {
	private static final long serialVersionUID = 1L;
	private String quesViewType;
	private int quesTypeID;
	private String viewTypeName;
	private String paperTypeName;
	private int sequence;
	private String createTime;

	public String getQuesViewType() {
		return quesViewType;
	}

	public int getQuesTypeID() {
		return quesTypeID;
	}

	public String getViewTypeName() {
		return viewTypeName;
	}

	public String getPaperTypeName() {
		return paperTypeName;
	}

	public int getSequence() {
		return sequence;
	}

	public String getCreateTime() {
		return createTime;
	}
}
