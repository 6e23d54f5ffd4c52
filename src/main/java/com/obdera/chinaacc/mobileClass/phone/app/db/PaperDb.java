/*
 * Stores question-bank content: paper views, their parts, the questions of each paper, question
 * options, question details and question-to-point links. Each save method updates the row matched
 * by its key columns and inserts the same values only when no row changed, so saving again
 * refreshes instead of duplicating; deletePapersByCenter removes all papers of one centre. In
 * savePaperPart and saveQuestionOption the getters feed columns whose names differ from the
 * getters', so each method's own mapping is the one to follow.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.ContentValues;

import com.obdera.chinaacc.mobileClass.phone.bean.AnswerRecord;
import com.obdera.chinaacc.mobileClass.phone.bean.Question;
import com.obdera.chinaacc.mobileClass.phone.bean.Paper;
import com.obdera.chinaacc.mobileClass.phone.bean.TagBundle;
import com.obdera.chinaacc.mobileClass.phone.bean.PaperQuestion;
import com.obdera.frame.db.DatabaseUtil;

/**
 * 试卷操作
 * 
 */
public class PaperDb {

	/** 保存试卷视图 */
	public static void savePaperView(Paper pp) {
		String whereClause = "paperviewid= ?";
		// The view id is turned into a string for the where argument; SQLite column names are
		// case-insensitive, so paperviewid matches the paperViewID column written below.
		String[] whereArgs = { pp.getPaperViewID() + "" };
		ContentValues cv = new ContentValues();
		cv.put("subjectid", pp.getSubjectid());
		cv.put("paperid", pp.getPaperID());
		cv.put("paperViewID", pp.getPaperViewID());
		cv.put("paperViewName", pp.getPaperViewName());
		cv.put("limitMinute", pp.getLimitTime());
		cv.put("courseID", pp.getCourseID());
		cv.put("chapterID", pp.getChapterID());
		cv.put("sequence", pp.getSequence());
		cv.put("status", pp.getStatus());
		cv.put("paperYear", pp.getPaperYear());
		cv.put("totalScore", pp.getTotalScore());
		cv.put("createTime", pp.getCreateTime());
		cv.put("centerID", pp.getCenterID());
		cv.put("paperOpenStatus", pp.getPaperOpenStatus());
		// sequence is put a second time with the same value; ContentValues keeps one entry per
		// key, so the row gets it once.
		cv.put("sequence", pp.getSequence());
		cv.put("quesNum", pp.getQuesNum());
		int count = DatabaseUtil.getInstance().update("qz_paper", cv, whereClause, whereArgs);
		if (count <= 0) {
			DatabaseUtil.getInstance().insert("qz_paper", null, cv);
		}
	}

	/** 根据题库中心ID删除试卷 */
	public static void deletePapersByCenter(String centerId) {
		String whereClause = "centerID = ?";
		String[] whereArgs = { centerId };
		// Removes every paper view of the centre; parts, questions and options of those papers are
		// not touched here.
		DatabaseUtil.getInstance().delete("qz_paper", whereClause, whereArgs);
	}

	/** 保存试卷的分部分 */
	public static void savePaperPart(TagBundle part) {
		String whereClause = "partID= ? and paperid = ?";
		// getName supplies partID and getTitle supplies paperID, both for the key and for the
		// stored columns.
		String[] whereArgs = { part.getName(), part.getTitle() };

		ContentValues cv = new ContentValues();
		cv.put("partID", part.getName());
		cv.put("paperID", part.getTitle());
		cv.put("partName", part.getCode());
		cv.put("sequence", part.getTag());
		cv.put("quesViewType", part.getExtra());
		int count = DatabaseUtil.getInstance().update("qz_paper_part", cv, whereClause, whereArgs);
		if (count <= 0) {
			DatabaseUtil.getInstance().insert("qz_paper_part", null, cv);
		}
	}

	/** 试卷题目 */
	public static void savePaperQuestion(PaperQuestion pq) {
		String whereClause = "questionID= ?";
		// Only questionID is matched, so a question saved under a second paper keeps one row whose
		// paperID and partID come from the last save.
		String[] whereArgs = { pq.getQuestionID() };
		ContentValues cv = new ContentValues();
		cv.put("questionID", pq.getQuestionID());
		cv.put("paperID", pq.getPaperID());
		cv.put("partID", pq.getPartID());
		cv.put("sequence", pq.getSequence());
		cv.put("score", pq.getScore());
		cv.put("createTime", pq.getCreateTime());
		cv.put("parentID", pq.getParentID());
		int count = DatabaseUtil.getInstance().update("qz_paper_question", cv, whereClause, whereArgs);
		if (count <= 0) {
			DatabaseUtil.getInstance().insert("qz_paper_question", null, cv);
		}
	}

	/** 保存试题选项 */
	public static void saveQuestionOption(AnswerRecord option) {
		String whereClause = "questionID= ? and quesValue = ?";
		// getAnswer supplies questionID and getOption supplies quesValue; one question therefore
		// has one row per distinct option value.
		String[] whereArgs = { option.getAnswer(), option.getOption() };
		ContentValues cv = new ContentValues();
		cv.put("questionID", option.getAnswer());
		cv.put("quesOption", option.getUserAnswer());
		cv.put("quesValue", option.getOption());
		// getUserAnswer is stored as quesOption and getDescription as sequence.
		cv.put("sequence", option.getDescription());

		int count = DatabaseUtil.getInstance().update("qz_question_option", cv, whereClause, whereArgs);
		if (count <= 0) {
			DatabaseUtil.getInstance().insert("qz_question_option", null, cv);
		}
	}

	/** 保存题目详情 */
	public static void saveQuestion(Question question) {
		String whereClause = "questionid= ?";
		// The id is turned into a string for the where argument; the row keeps whatever content,
		// answer and analysis the last save carried.
		String[] whereArgs = { question.getId() + "" };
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
		int count = DatabaseUtil.getInstance().update("qz_question", cv, whereClause, whereArgs);
		if (count <= 0) {
			DatabaseUtil.getInstance().insert("qz_question", null, cv);
		}
	}

	/** 考点--题目对应表 */
	public static void savePointQuestion(String questionid, String pointID,
	    String quesType) {
		String whereClause = "questionID= ? and pointID = ?";
		// A question linked to several points gets one row per point; saving a pair again only
		// refreshes quesType.
		String[] whereArgs = { questionid, pointID };
		ContentValues cv = new ContentValues();
		cv.put("questionID", questionid);
		cv.put("pointID", pointID);
		cv.put("quesType", quesType);
		int count = DatabaseUtil.getInstance().update("qz_point_question", cv, whereClause, whereArgs);
		if (count <= 0) {
			DatabaseUtil.getInstance().insert("qz_point_question", null, cv);
		}
	}

}
