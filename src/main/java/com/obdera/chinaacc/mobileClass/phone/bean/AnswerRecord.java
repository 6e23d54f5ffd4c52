package com.obdera.chinaacc.mobileClass.phone.bean;

import java.io.Serializable;

/**
 * 试题选项: one option row of a question (qz_question_option). answer holds the owning question's
 * id, userAnswer the option's text (quesOption), option the value compared with the question's
 * answer (quesValue, e.g. "A"), description its sequence; status 0 unselected, 3 selected.
 */
public class AnswerRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	private String answer;
	private String userAnswer;
	private String option;
	private String description;
	private int status;

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
