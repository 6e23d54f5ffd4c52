/*
 * Holds the view data for one exam question and grades it. The Question-based constructor copies
 * fields from a Question, names its type, prepends a parent question's content and asks
 * ExamService whether the user has favorited it. In the options list an option status of 3 counts
 * as chosen; getChoice builds the user's answer from those options, and getCommitPaperState and
 * getNormalState turn it into a state constant.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.entity;

import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.db.ExamService;
import com.obdera.chinaacc.mobileClass.phone.bean.AnswerRecord;
import com.obdera.chinaacc.mobileClass.phone.bean.Question;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionBean implements Serializable {
	private static final long serialVersionUID = 2989975641820167630L;
	/**
	 * Material type code, matched in the constructor's switch alongside the four codes declared
	 * further down.
	 */
	public static final int MATERIAL = 5;// 材料题

	// 界面可能用到的数据
	public String userAnswer; // 用户答案
	public String questionId; // 问题id
	public String answer; // 标准答案
	public String analysis; // 解析
	public List<AnswerRecord> options; // 题目对应的选项
	public String content;// 问题题干
	public boolean isFav; // 是否收藏过
	public int position; // 问题的位置
	public boolean isShowAnalysis; // 是否显示解析
	public String subjectName; // 科目名
	public float score;
	public int spendTime;// 做题花费的时间
	public String questionType; // 问题类型
	public int quesType;// 题目类型
	public int limitMinute;//限制时间

	public QuestionBean(){

	}

	public QuestionBean(boolean isShowAnalysis, List<AnswerRecord> options,
						int quesType, String content,
						String answer, String analysis, int limitMinute, String userAnswer, String questionType) {
		super();
		this.isShowAnalysis = isShowAnalysis;
		// A null list becomes an empty one; a given list is stored as is, not copied.
		if (options == null) {
			options = new ArrayList<AnswerRecord>();
		}
		this.options = options;
		this.quesType = quesType;
		this.questionType = questionType;
		this.content = content;
		this.answer = answer;
		this.analysis = analysis;
		this.limitMinute = limitMinute;
		this.userAnswer = userAnswer;
	}

	/**
	 * With a null ques every field keeps its default, including a null options list.
	 */
	public QuestionBean(Question ques, String uid, int position) {
		if (ques != null) {
			this.isShowAnalysis = false;
			if (ques.getOptions() == null)
				this.options = new ArrayList<AnswerRecord>();
			else
				this.options = ques.getOptions();
			this.quesType = ques.getQuesTypeID();
			// A non-numeric view type is used as the label directly; a numeric or empty one
			// (isNumeric("") is true) falls back to quesType, so view type "3" with quesType 1
			// still gives the single-choice label. A quesType outside 1 to 5 leaves questionType
			// null. getQuesViewType must not be null, since isNumeric calls length() on it.
			if (!isNumeric(ques.getQuesViewType())) {
				this.questionType = ques.getQuesViewType();
			} else {
				switch (quesType) {
				case SINGLE_CHOICE:
					this.questionType = "单项选择题";
					break;
				case MULTIPLY_CHOICE:
					this.questionType = "多项选择题";
					break;
				case TRUE_OR_FALSE:
					this.questionType = "判断题";
					break;
				case SIMPLE_CHOICE:
					this.questionType = "简答题";
					break;
				case MATERIAL:
					this.questionType = "材料题";
					break;
				}
			}
			// Any parentID other than "0" marks a sub-question: parent content "A" and own content
			// "B" give "A<br>B", and a null parent content gives just "B". getQuestion must return
			// a question here, as its content is read directly.
			if (!"0".equals(ques.getParentID())) {
				Question parentQues = ExamService.getQuestion(ques
						.getParentID());
				String parentContent = parentQues.getContent();
				if (parentContent == null)
					parentContent = "";
				else
					parentContent += "<br>";
				content = parentContent + ques.getContent();
			} else
				content = ques.getContent();
			this.answer = ques.getAnswer();
			this.analysis = ques.getAnalysis();
			this.userAnswer = "";
			this.questionId = ques.getId();
			this.isFav = ExamService.isExistFavorite(questionId, uid);
			this.position = position;
			this.score = ques.getScore();
		}
	}

	/******************************** 四个特殊标记状态 *********************/
	public static final int NO_ANSWER = 0;
	public static final int HAVE_ANSWER = 2;
	public static final int CORRECT_ANSWER = 3;
	public static final int ERROR_ANSWER = 4;

	/**
	 * 获取正常题目的状态(未答，已答)
	 */
	public int getNormalState() {
		if (options != null) {
			for (AnswerRecord option : options) {
				if (option.getStatus() == 3)
					return HAVE_ANSWER;
			}
		}
		return NO_ANSWER;
	}

	/************************************ 五个常用问题类型 **********************************/
	public static final int SINGLE_CHOICE = 1;// 单选
	public static final int MULTIPLY_CHOICE = 2;// 多选
	public static final int TRUE_OR_FALSE = 3;// 判断
	public static final int SIMPLE_CHOICE = 4;// 简答

	/**
	 * 得到交卷后的问题的三种状态(未答，正确，错误)
	 */
	public int getCommitPaperState() {
		// Overwrites the userAnswer field as a side effect; answer must be non-null once any
		// option is chosen. Multiple choices join in list order, so options C then A give "CA",
		// which does not equal an answer of "AC".
		userAnswer = getChoice();
		if (TextUtils.isEmpty(userAnswer)) {
			return NO_ANSWER;// 没有答案
		}
		return answer.equals(userAnswer) ? CORRECT_ANSWER : ERROR_ANSWER;
	}

	/**
	 * 获取用户答案
	 */
	public String getChoice() {
		String userChoice = "";
		if (options != null) {
			for (AnswerRecord option : options) {
				// Short-answer and material types match no case, so they return "" and grade as
				// NO_ANSWER.
				switch (quesType) {
				case SINGLE_CHOICE:
				case TRUE_OR_FALSE:
					if (option.getStatus() == 3) {
						userChoice = option.getOption();
						return userChoice;// 单选和判断一个选择就可以了
					}
					break;
				case MULTIPLY_CHOICE:
					if (option.getStatus() == 3) {
						userChoice += option.getOption();// 多选把答案累加
					}
					break;
				}
			}
		}
		return userChoice;
	}
	
	/**
	 * Scans from the last character back; it throws on null, and Character.isDigit also accepts
	 * non-ASCII digits.
	 */
	public static boolean isNumeric(String str){ 
		   int i = str.length();
		   while (--i >= 0) {
		    if (!Character.isDigit(str.charAt(i))){
		     return false;
		    }
		   }
		    return true;
	} 
	
	
}
