/*
 * Saves exam data into local qz_ tables: question types, papers, paper parts, paper questions,
 * question options, questions, and question-to-point links. Each save method uses the same upsert:
 * update the row matching its key columns through the shared DatabaseUtil instance, then insert
 * the same values when the update reports zero or fewer rows. deletePaper removes a center's
 * papers by centerID.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.ContentValues;

import com.obdera.chinaacc.mobileClass.phone.bean.AnswerRecord;
import com.obdera.chinaacc.mobileClass.phone.bean.Paper;
import com.obdera.chinaacc.mobileClass.phone.bean.TagBundle;
import com.obdera.chinaacc.mobileClass.phone.bean.PaperQuestion;
import com.obdera.chinaacc.mobileClass.phone.bean.Question;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionType;
import com.obdera.frame.db.DatabaseUtil;

/**
 * 更新或添加试卷数据库
 * 
 */
public class ExamInsertService {

	/**
	 * The question type's view type doubles as the row's _id, so there is one row per view type
	 * and quesTypeID is just a stored column.
	 */
	public static void updateQuestionType(QuestionType questionType) {
		String table = "qz_question_type";
		String where = "_id= ?";
		String[] whereValue = { questionType.getQuesViewType() };
		ContentValues cv = new ContentValues();
		cv.put("_id", questionType.getQuesViewType());
		cv.put("quesTypeID", questionType.getQuesTypeID());
		cv.put("viewTypeName", questionType.getViewTypeName());
		cv.put("paperTypeName", questionType.getPaperTypeName());
		cv.put("sequence", questionType.getSequence());
		cv.put("createTime", questionType.getCreateTime());
		int result = DatabaseUtil.getInstance().update(table, cv, where, whereValue);
		if (result <= 0) {
			DatabaseUtil.getInstance().insert(table, null, cv);
		}
	}

	/**
	 * Keyed by the paper view id, turned to text for the selection argument. The where clause
	 * spells paperviewid in lower case, and SQLite matches it to the paperViewID column because
	 * column names ignore case.
	 */
	public static void updatePaper(Paper paper) {
		String table = "qz_paper";
		String where = "paperviewid= ?";
		String[] whereValue = { paper.getPaperViewID() + "" };
		ContentValues cv = new ContentValues();
		cv.put("subjectid", paper.getSubjectid());
		cv.put("paperid", paper.getPaperID());
		cv.put("paperViewID", paper.getPaperViewID());
		cv.put("paperViewName", paper.getPaperViewName());
		cv.put("limitMinute", paper.getLimitTime());
		cv.put("courseID", paper.getCourseID());
		cv.put("chapterID", paper.getChapterID());
		cv.put("sequence", paper.getSequence());
		cv.put("status", paper.getStatus());
		cv.put("paperYear", paper.getPaperYear());
		cv.put("totalScore", paper.getTotalScore());
		cv.put("createTime", paper.getCreateTime());
		cv.put("centerID", paper.getCenterID());
		cv.put("paperOpenStatus", paper.getPaperOpenStatus());
		cv.put("sequence", paper.getSequence());
		cv.put("quesNum", paper.getQuesNum());
		int result = DatabaseUtil.getInstance().update(table, cv, where, whereValue);
		if (result <= 0) {
			DatabaseUtil.getInstance().insert(table, null, cv);
		}
	}

	/**
	 * Removes every paper of one center. Parts, paper questions and options of those papers stay
	 * in their own tables.
	 */
	public static void deletePaper(String centerId) {
		String table = "qz_paper";
		String where = "centerID = ?";
		String[] whereValue = { centerId };
		DatabaseUtil.getInstance().delete(table, where, whereValue);
	}
	/**
	 * A TagBundle carries the part: name is the part id, title the paper id, code the part name,
	 * tag the sequence and extra the view type. The row key is part id plus paper id.
	 */
	public static void updatePaperPart(TagBundle paperPart) {
		String table = "qz_paper_part";
		String where = "partID= ? and paperid = ?";
		String[] whereValue = { paperPart.getName(),paperPart.getTitle() };
		ContentValues cv = new ContentValues();
		cv.put("partID", paperPart.getName());
		cv.put("paperID", paperPart.getTitle());
		cv.put("partName", paperPart.getCode());
		cv.put("sequence", paperPart.getTag());
		cv.put("quesViewType", paperPart.getExtra());
		int result = DatabaseUtil.getInstance().update(table, cv, where, whereValue);
		if (result <= 0) {
			DatabaseUtil.getInstance().insert(table, null, cv);
		}
	}

	/**
	 * Keyed by questionID alone, so saving a question already stored for another paper replaces
	 * that row's paperID and partID instead of adding a row.
	 */
	public static void updatePaperQuestion(PaperQuestion paperQuestion) {
		String table = "qz_paper_question";
		String where = "questionID= ?";
		String[] whereValue = { paperQuestion.getQuestionID() };
		ContentValues cv = new ContentValues();
		cv.put("questionID", paperQuestion.getQuestionID());
		cv.put("paperID", paperQuestion.getPaperID());
		cv.put("partID", paperQuestion.getPartID());
		cv.put("sequence", paperQuestion.getSequence());
		cv.put("score", paperQuestion.getScore());
		cv.put("createTime", paperQuestion.getCreateTime());
		cv.put("parentID", paperQuestion.getParentID());
		int result = DatabaseUtil.getInstance().update(table, cv, where, whereValue);
		if (result <= 0) {
			DatabaseUtil.getInstance().insert(table, null, cv);
		}
	}

	/**
	 * An AnswerRecord carries the option: answer holds the question id, option the option value,
	 * userAnswer the option text and description the sequence. Each question keeps one row per
	 * option value.
	 */
	public static void updateQuestionOptoion(AnswerRecord questionOption) {
		String table = "qz_question_option";
		String where = "questionID= ? and quesValue = ?";
		String[] whereValue = { questionOption.getAnswer(), questionOption.getOption() };
		ContentValues cv = new ContentValues();
		cv.put("questionID", questionOption.getAnswer());
		cv.put("quesOption", questionOption.getUserAnswer());
		cv.put("quesValue", questionOption.getOption());
		cv.put("sequence", questionOption.getDescription());
		int result = DatabaseUtil.getInstance().update(table, cv, where, whereValue);
		if (result <= 0) {
			DatabaseUtil.getInstance().insert(table, null, cv);
		}
	}

	/**
	 * Keyed by the question id turned to text, so saving the same id again refreshes content,
	 * answer, analysis and score in place.
	 */
	public static void updateQuestion(Question question) {
		String table = "qz_question";
		String where = "questionid= ?";
		String[] whereValue = { question.getId() + "" };
		ContentValues cv = new ContentValues();
		cv.put("questionid", question.getId());
		cv.put("status", question.getStatus());
		cv.put("parentID", question.getParentID());
		cv.put("quesTypeID", question.getQuesTypeID());
		cv.put("quesViewType", question.getQuesViewType());
		cv.put("content", question.getContent());
		cv.put("answer", question.getAnswer());
		cv.put("analysis", question.getAnalysis());
		cv.put("score", question.getScore());
		cv.put("createTime", question.getCreateTime());
		int result = DatabaseUtil.getInstance().update(table, cv, where, whereValue);
		if (result <= 0) {
			DatabaseUtil.getInstance().insert(table, null, cv);
		}
	}

	/**
	 * Each question and point pair is stored once, so repeat calls for the same pair only refresh
	 * quesType.
	 */
	public static void updatePointQuestion(String questionid,String pointid,String quesType) {
		String table = "qz_point_question";
		String where = "questionID= ? and pointID = ?";
		String[] whereValue = { questionid,pointid };
		ContentValues cv = new ContentValues();
		cv.put("questionID", questionid);
		cv.put("pointID", pointid);
		cv.put("quesType", quesType);
		int result = DatabaseUtil.getInstance().update(table, cv, where, whereValue);
		if (result <= 0) {
			DatabaseUtil.getInstance().insert(table, null, cv);
		}
	}
}
