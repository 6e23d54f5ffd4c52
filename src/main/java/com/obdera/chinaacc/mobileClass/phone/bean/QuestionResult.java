package com.obdera.chinaacc.mobileClass.phone.bean;

import java.io.Serializable;

/**
 * 答题结果: the outcome of one answered question (a qz_member_paper_question row). answer holds the
 * question id, analysis the user's answer, title the score earned (text), position the result (1
 * right, 0 wrong, 2 text answer, not graded), score the id of the paper-score row it belongs to,
 * sequence the seconds spent on it.
 */
public class QuestionResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String answer;
	private String analysis;
	private String title;
	private int position;
	private int score;
	private int sequence;

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getSequence() {
		return sequence;
	}
}
