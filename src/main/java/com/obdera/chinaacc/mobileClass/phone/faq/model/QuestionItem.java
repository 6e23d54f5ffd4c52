package com.obdera.chinaacc.mobileClass.phone.faq.model;

import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.bean.AnswerRecord;
import com.obdera.chinaacc.mobileClass.phone.bean.Question;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * View model for one quiz question, built from a Question. Fields are public and read directly.
 */
public class QuestionItem implements Serializable {
	public boolean expanded;
	public List<AnswerRecord> options;
	public int type;// 题型
	public String typeName;
	public String content;
	public String analysis;
	public String subject;
	public String remark;
	public boolean collected;
	public int position;
	public String answer;
	public float score;

	public QuestionItem() {
	}

	/**
	 * A null info leaves every field at its default.
	 */
	public QuestionItem(Question info, String userId, int position) {
		if (info != null) {
            this.expanded = false;
            this.options = (info.getOptions() == null) ? new ArrayList<AnswerRecord>() : info.getOptions();
            this.type = info.getQuesTypeID();
            String t= info.getQuesViewType();
            // A view type made only of digits (empty included) maps type 1 to 5 to a fixed
            // label, and any other type leaves typeName null. A view type with any other character
            // becomes the label itself.
            if(isAllDigits(t)){
            switch (type) {
				case 1:
					typeName = "单项选择题";
					break;
				case 2:
					typeName = "多项选择题";
					break;
				case 3:
					typeName = "判断题";
					break;
				case 4:
					typeName = "简答题";
					break;
				case 5:
					typeName = "材料题";
					break;
				default:
					break;
				}}else{
					typeName=info.getQuesViewType();
				}
            // Unless the parent ID is "0", the parent question's text comes first, joined to this
            // question's content by "<br>". If the parent's text is null, only the content is used.
            if (!"0".equals(info.getParentID())) {
                String qs = QuizDao.getQuestionDetail(info.getParentID()).getContent();
                if (qs == null) {
                    qs = "";
                } else {
                    qs += "<br>";
                }
				qs += info.getContent();
                this.content = qs;
            }else{
                this.content = info.getContent();
            }
            this.answer = info.getAnswer();
            this.analysis = info.getAnalysis();
            this.remark = "";
            this.subject = info.getId();
            this.collected = QuizDao.isFavorite(subject, userId);
            this.position = position;
            this.score = info.getScore();
		}
	}
	
	/**
	 * Scans from the last character to the first. An empty string returns true.
	 */
	public static boolean isAllDigits(String s){
		   int i = s.length();      
		   while (--i >= 0){   
		    if (!Character.isDigit(s.charAt(i))){
		     return false;
		    }
		   }
		   return true;
		  }
}
