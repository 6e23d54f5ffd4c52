package com.obdera.chinaacc.mobileClass.phone.faq.model;

import com.obdera.chinaacc.mobileClass.phone.bean.Question;
import com.obdera.chinaacc.mobileClass.phone.faq.entity.FaqQuestion;

import java.io.Serializable;
import java.util.List;

/**
 * 答疑详情的实体对象
 */
public class FaqDetail implements Serializable {
	private String headline;
	private String summary;
	/**
	 * The asked question is held as a Question. answers stays null until set.
	 */
	private Question question;// 问题内容
	private List<FaqItem> answers;// 回答列表

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Question getQuestion() {
		return question;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	/** The thread in the older model (Parser.getTopicQuestion), newest first. */
	private List<FaqQuestion> faqQuestions;

	/** The topic id, kept as the summary. */
	public void setTopicID(String topicID) {
		this.summary = topicID;
	}

	/** The topic's user, kept as the headline. */
	public void setUid(String uid) {
		this.headline = uid;
	}

	public void setFaqQuestion(List<FaqQuestion> faqQuestions) {
		this.faqQuestions = faqQuestions;
	}

	public List<FaqItem> getAnswers() {
		return answers;
	}

	public void setAnswers(List<FaqItem> answers) {
		this.answers = answers;
	}

}
