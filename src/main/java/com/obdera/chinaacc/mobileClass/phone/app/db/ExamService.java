/*
 * Reads and writes the exam database through the shared DatabaseUtil instance: paper lists, parts,
 * questions and options, plus each user's favourites, wrong-question list, paper scores and
 * per-question results. Every method is static, opens its own cursors and closes them before
 * returning, so callers hold no database state between calls. A typical attempt flows as
 * getExamQuestionIds or getExamQuestionArray to load the order, getQuestion and getAnswerResult
 * per question, then insertPaperResult, whose returned row id feeds the paperScoreID column
 * written by insertQuestionResult. All timestamps are written as "yyyy-MM-dd HH:mm:ss" strings,
 * which is what lets the createtime ordering in the queries and the sort in getExamHistory work.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.mobileClass.phone.bean.History;
import com.obdera.chinaacc.mobileClass.phone.bean.Major;
import com.obdera.chinaacc.mobileClass.phone.bean.AnswerRecord;
import com.obdera.chinaacc.mobileClass.phone.bean.Paper;
import com.obdera.chinaacc.mobileClass.phone.bean.TagBundle;
import com.obdera.chinaacc.mobileClass.phone.bean.Question;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionArray;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionResult;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;
import com.obdera.frame.db.DatabaseUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExamService {

	/**
	 * 获取指定章节的试卷列表
	 */
	public static ArrayList<Paper> getPapers(String centerid) {
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		// Only papers whose paperopenstatus and status are both 1 are listed, in ascending
		// sequence order; an unknown centerid gives an empty list, never null.
		Cursor cursor = dbUtil
				.rawQuery(
						"select paperid,paperViewname,paperviewid,courseid,centerid,chapterid,limitMinute,quesNum from qz_paper "
								+ " where paperopenstatus = 1 and status = 1 and centerid = ?"
								+ " order by sequence asc",
						new String[] { centerid });
		ArrayList<Paper> papers = new ArrayList<Paper>();
		while (cursor.moveToNext()) {
			Paper paper = new Paper();
			paper.setPaperID(cursor.getString(0));
			paper.setPaperViewName(cursor.getString(1));
			paper.setPaperViewID(cursor.getString(2));
			paper.setCourseID(cursor.getString(3));
			paper.setCenterID(cursor.getString(4));
			paper.setChapterID(cursor.getString(5));
			// The integer limitMinute column is stored through setLimitTime, and quesNum is read
			// here but not by getPaper.
			paper.setLimitTime(cursor.getInt(6));
			paper.setQuesNum(cursor.getInt(7));
			papers.add(paper);
		}
		cursor.close();
		return papers;
	}

	/**
	 * 通过试卷标识号获取试卷信息
	 */

	public static Paper getPaper( String paperviewid) {
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		Cursor cursor = dbUtil
				.rawQuery(
						"select paperid,paperViewname,paperviewid,courseid,centerid,chapterid,limitMinute from qz_paper "
								+ " where paperopenstatus = 1 and status = 1 and paperviewid = ?",
						new String[] { paperviewid});
		// Stays null when no open, active paper has this paperviewid, so callers must check the
		// result; only the first matching row is used.
		Paper paper = null;
		if (cursor.moveToNext()) {
			paper = new Paper();
			paper.setPaperID(cursor.getString(0));
			paper.setPaperViewName(cursor.getString(1));
			paper.setPaperViewID(cursor.getString(2));
			paper.setCourseID(cursor.getString(3));
			paper.setCenterID(cursor.getString(4));
			paper.setChapterID(cursor.getString(5));
			paper.setLimitTime(cursor.getInt(6));
		}
		cursor.close();
		return paper;
	}

	/**
	 * 获取试卷的总分值
	 * 
	 * @param paperid
	 */
	public static float getPaperScores(String paperid) {
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		// parentid = 0 keeps the sum to top-level questions, so the scores of child questions
		// under a parent are not added on top of the parent's score.
		Cursor cursor = dbUtil
				.rawQuery(
						"select sum(score) from qz_paper_question "
								+ " where paperid = ? and parentid = 0",
						new String[] { paperid });
		// sum() over no matching rows yields NULL, which the cursor reads as 0, so an empty paper
		// reports 0 rather than failing.
		float scores = 0;
		if (cursor.moveToNext()) {
			scores = cursor.getFloat(0);
		}
		cursor.close();
		return scores;
	}

	/**
	 * 获取考点的分数总分值
	 * 
	 * @param pointid
	 */
	public static float getPointScores(String pointid) {
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		// Scores come from qz_question through the point's link table, again counting only
		// top-level questions (parentid = 0).
		Cursor cursor = dbUtil
				.rawQuery(
						"select sum(b.score) from qz_point_question as a inner join qz_question as b on a.questionid = b.questionid "
								+ " where a.pointid = ? and b.parentid = 0",
						new String[] {pointid });
		float scores = 0;
		if (cursor.moveToNext()) {
			scores = cursor.getFloat(0);
		}
		cursor.close();
		return scores;
	}

	/**
	 * 获取已经做过的试卷列表
	 * 
	 * @param subjectid
	 */
	public static ArrayList<Paper> getRecordPapers(String subjectid,
			String uid) {
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		// The inner join with qz_member_paper_score returns one Paper per stored attempt, so a
		// paper taken three times appears three times, all in paper sequence order rather than by
		// time.
		Cursor cursor = dbUtil
				.rawQuery(
						"select a.paperid,a.paperViewname,a.paperviewid,a.courseid,a.centerid,a.chapterid,b.rightNum," +
						"b.errNum,b.createtime,_id from qz_paper as a inner join qz_member_paper_score as b on a.paperid = b.paperid "
								+ "where a.paperopenstatus = 1 and a.status = 1 and a.subjectid = ? and b.userid = ? " +
								" order by a.sequence asc",
						new String[] { subjectid, uid });
		ArrayList<Paper> papers = new ArrayList<Paper>();
		while (cursor.moveToNext()) {
			Paper paper = new Paper();
			paper.setPaperID(cursor.getString(0));
			paper.setPaperViewName(cursor.getString(1));
			paper.setPaperViewID(cursor.getString(2));
			paper.setCourseID(cursor.getString(3));
			paper.setCenterID(cursor.getString(4));
			paper.setChapterID(cursor.getString(5));
			paper.setRightNum(cursor.getInt(6));
			paper.setErrorNum(cursor.getInt(7));
			paper.setCreateTime(cursor.getString(8));
			// The score row's _id is the same value insertPaperResult returned and that
			// insertQuestionResult and getPaperDoQuesitons use to tie question rows to this
			// attempt.
			paper.setPaperScoreId(cursor.getInt(9));
			papers.add(paper);
		}
		cursor.close();
		return papers;
	}

	/**
	 * 获取试卷的部分情况
	 * 
	 * @param paperid
	 */
	public static ArrayList<TagBundle> getPaperParts(String paperid) {
		ArrayList<TagBundle> paperParts = new ArrayList<TagBundle>();
		// Parts are returned in their sequence order within the paper.
		String sql = "select partID,partName from qz_paper_part "
				+ " where paperId = ? order by sequence asc";
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		Cursor cursor = dbUtil.rawQuery(sql, new String[] { paperid });
		while (cursor.moveToNext()) {
			TagBundle paperPart = new TagBundle();
			paperPart.setName(cursor.getString(0));
			paperPart.setCode(cursor.getString(1));
			paperParts.add(paperPart);
		}
		cursor.close();
		return paperParts;
	}

	/**
	 * 获取试卷中指定题目所在部分的名称
	 * 
	 * @param paperid
	 */
	public static String getPartNameByID(String paperid, String questionid) {
		// Joins part and question on both paperid and partid, so the name returned is the part
		// holding this question in this paper.
		String sql = "select partName from qz_paper_part as a inner join qz_paper_question as b on a.paperid = b.paperid"
				+ "   where a.paperId = ? and b.questionid = ? and a.partid = b.partid";
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		Cursor cursor = dbUtil
				.rawQuery(sql, new String[] { paperid, questionid });
		// An empty string, not null, is returned when the question is not in any part of the
		// paper.
		String paperPart = "";
		if (cursor.moveToNext()) {
			paperPart = cursor.getString(0);
		}
		cursor.close();
		return paperPart;
	}

	/**
	 * 获取试卷的所有题目
	 * 
	 * @param paperId
	 */
	public static ArrayList<String> getExamQuestionIds(String paperId) {
		ArrayList<String> questionIds = new ArrayList<String>();
		String[] args = { paperId + "" };
		// Parts are walked in part sequence, then question sequence, and only top-level questions
		// (parentid = 0) are read here.
		String sql= "select a.questionid,c.questypeid from qz_paper_question as a inner join qz_paper_part as b on a.partid = b.partid" +
				" inner join qz_question as c on a.questionid = c.questionid" +
				" where a.paperId = ? and c.parentid = 0 order by b.sequence,a.sequence";
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		Cursor cursor=dbUtil.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			String questionId = cursor.getString(0);
			int typeId = cursor.getInt(1);
			// Type 5 questions are parents: they are replaced in the list by their child question
			// ids, so the result holds only answerable ids.
			if (typeId == 5) {
				// Reusing args is fine because the outer query has already been issued with the
				// paper id.
				args[0] = questionId;
				sql = "select a.questionid from qz_paper_question as a inner join qz_question as c"
						+ " on a.questionid = c.questionid where c.parentid = ? order by a.sequence,a.questionid ";
				Cursor c=dbUtil.rawQuery(sql, args);
				while(c.moveToNext()){
					String childQuestionId = c.getString(0);
					questionIds.add(childQuestionId);
				}
				c.close();
			}else {
				questionIds.add(cursor.getString(0));
			}
		}
		cursor.close();
		return questionIds;
	}

	/**
	 * 判断该试卷有无题目
	 * 
	 * @param paperId
	 */
	public static boolean hasQuestions(String paperId) {
		boolean hasQuestion = false;
		String[] args = { paperId + "" };
		// Same joins and top-level filter as getExamQuestionIds, but only the existence of one row
		// matters.
		String sql= "select a.questionid from qz_paper_question as a inner join qz_paper_part as b on a.partid = b.partid" +
				" inner join qz_question as c on a.questionid = c.questionid" +
				" where a.paperId = ? and c.parentid = 0 ";
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		Cursor cursor=dbUtil.rawQuery(sql, args);
		// The loop exits on the first row, so this returns true as soon as any top-level question
		// is found.
		while (cursor.moveToNext()) {
			hasQuestion = true;
			break;
		}
		cursor.close();
		return hasQuestion;
	}

	/**
	 * Builds display labels for an ordered list of question ids: a plain question gets its running
	 * number, and children of the same parent share one number with a position in angle brackets.
	 * Example: ids A, B1, B2, C with B1 and B2 children of P gives "1", "2<1>", "2<2>", "3".
	 */
	public static ArrayList<String> getQuestionIndexs(List<String> questionids) {

		// Stays null when none of the ids is a child question (parentid > 0), so callers get null
		// instead of a list of plain numbers.
		ArrayList<String> questionIndexs = null;
		// 为每个题目id生成一个绑定参数
		StringBuilder placeholders = new StringBuilder("(");
		String[] inArgs = new String[questionids.size()];
		for (int i = 0; i < questionids.size(); i++) {
			placeholders.append(i == 0 ? "?" : ",?");
			inArgs[i] = String.valueOf(questionids.get(i));
		}
		placeholders.append(")");
		String sql = "select questionid,parentid from qz_question "
				+ " where parentid >0 and questionid in "
				 + placeholders.toString();
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		Cursor cursor = dbUtil.rawQuery(sql, inArgs);

		// Maps each child id to its parent id; ids missing from the map are top-level questions.
		HashMap<String, String> map = new HashMap<String, String>();
		while (cursor.moveToNext()) {
			String questionId = cursor.getString(0);
			String parentId = cursor.getString(1);
			map.put(questionId, parentId);
		}
		cursor.close();
		Set<String> keySet = map.keySet();
		if (keySet.size() > 0) {
			questionIndexs = new ArrayList<String>();
			String parentId = "";
			int groupIndexs = 0;
			int childIndexs = 0;
			for (String id : questionids) {
				if (keySet.contains(id)) {
					String temp = map.get(id);
					// Consecutive children of the same parent stay under one group number and only
					// advance the child counter.
					if (parentId.equals(temp)) {
						childIndexs++;
					} else {
						// A new parent starts a new group and restarts the child counter at 1.
						groupIndexs++;
						parentId = temp;
						childIndexs = 1;
					}
					questionIndexs.add(groupIndexs + "<" + childIndexs + ">");
				} else {
					groupIndexs++;
					// Clearing parentId ensures a later child of the same parent, if separated by
					// a plain question, opens a new group.
					parentId = "";
					questionIndexs.add(groupIndexs + "");
				}
			}
		}
		return questionIndexs;
	}

	/**
	 * 获取试卷的指定部分的题目id组
	 * 
	 * @param paperid
	 * @param partId
	 */
	public static ArrayList<String> getQuestionIdByPart(String paperid,
			String partId) {
		ArrayList<String> questionIds = new ArrayList<String>();
		// Type 5 parent questions are excluded, so only directly answerable questions of the part
		// are returned, ordered by sequence then id.
		String sql = "select a.questionid,b.questypeid from qz_paper_question as a inner join qz_question as b on a.questionid = b.questionid "
				+ " where a.paperId = ? and a.partId = ? and b.questypeid <> 5 order by a.sequence,a.questionid  Asc";
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		Cursor cursor = dbUtil.rawQuery(sql, new String[] { paperid, partId });
		while (cursor.moveToNext()) {
			String questionId = cursor.getString(0);
			questionIds.add(questionId);
		}
		cursor.close();
		return questionIds;
	}

	/**
	 * 获取考试题目
	 * 
	 * @param questionId
	 */
	public static Question getQuestion(String questionId) {
		String sql = "select questionid,content,answer,analysis,quesTypeID,parentID,quesviewtype,limitminute,score from qz_question"
				+ " where questionID = ?";
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		Cursor cursor = dbUtil.rawQuery(sql, new String[] { String.valueOf(questionId) });
		// A Question is always returned; if the id matches no row its fields stay unset, and the
		// option query still runs.
		Question question = new Question();
		if (cursor.moveToNext()) {
			question.setId(cursor.getString(0));
			question.setContent(cursor.getString(1));
			question.setAnswer(cursor.getString(2));
			question.setAnalysis(cursor.getString(3));
			question.setQuesTypeID(cursor.getInt(4));
			question.setParentID(cursor.getString(5));
			question.setQuesViewType(cursor.getString(6));
			question.setLimitMinute(cursor.getString(7));
			question.setScore(cursor.getFloat(8));
		}
		cursor.close();

		sql = "select questionid,quesOption,quesValue from qz_question_option where questionId = ?"
				+ " order by sequence Asc";
		cursor = dbUtil.rawQuery(sql, new String[] { String.valueOf(questionId) });
		// Options come back in their sequence order; the three columns fill setAnswer,
		// setUserAnswer and setOption in the order questionid, quesOption, quesValue.
		List<AnswerRecord> options = new ArrayList<AnswerRecord>();
		while (cursor.moveToNext()) {
			AnswerRecord option = new AnswerRecord();
			option.setAnswer(cursor.getString(0));
			option.setUserAnswer(cursor.getString(1));
			option.setOption(cursor.getString(2));
			options.add(option);
		}
		question.setOptions(options);
		cursor.close();

		return question;
	}

	/**
	 * 判断收藏列表中是否已经存在该题ID
	 * 
	 * @param questionId
	 */
	public static boolean isExistFavorite(String questionId, String uid) {
		boolean isExist = false;
		String[] args = { questionId, uid };
		// Matching is by question and user only, not by subject.
		String sql= "select _id from qz_member_fav_ques where questionID = ? and userid = ?";
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		Cursor cursor= dbUtil.rawQuery(sql,args);
		// getCount is enough here because only the presence of at least one row matters.
		if (cursor.getCount() > 0) {
			isExist = true;
		}
		cursor.close();
		return isExist;
	}

	/**
	 * 向收藏列表中写数据
	 * 
	 * @param questionId
	 */

	public static boolean writeFavorite(String sitecourseid, String subjectid,
			String questionId, String uid) {
		// Returns false only if an exception was thrown; a successful update or insert both give
		// true.
		boolean canUpdate = true;
		try {
			String table = "qz_member_fav_ques";
			// A favourite is keyed by question, subject and user together, so the same question
			// under another subject is a separate row.
			String where = "questionID= ? and subjectid = ? and userid = ?";
			String[] args = { questionId, subjectid, uid };
			ContentValues values = new ContentValues();
			values.put("sitecourseid", sitecourseid);
			values.put("subjectid", subjectid);
			values.put("questionID", questionId);
			values.put("userid", uid);
			values.put("createTime",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date()));
			DatabaseUtil dbUtil = DatabaseUtil.getInstance();
			// 先尝试更新，没有更新到记录就插入
			int count = dbUtil.update(table, values, where, args);
			// No row was updated, so the favourite is new and is inserted with the same values; an
			// existing one just gets a fresh createTime.
			if (count <= 0) {
				dbUtil.insert(table, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
			canUpdate = false;
		}
		return canUpdate;

	}


	/**
	 * 根据id删除指定的题目,针对收藏夹
	 * 
	 * @param questionId
	 */
	public static void deleteFavorite(String questionId, String uid) {
		try {
			Object[] args = { questionId, uid };
			// Removes the question for this user across every subject it was saved under.
			String sql = "delete from qz_member_fav_ques where questionID  = ? and userid = ?";
			DatabaseUtil dbUtil = DatabaseUtil.getInstance();
			dbUtil.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取收藏表里的全部题目id和科目id
	 * 
	 * @param uid
	 */

	public static ArrayList<ArrayList<String>> getAllFavorite(String uid) {
		// The result always has two lists: index 0 holds every favourite question id, newest
		// first, and index 1 holds the distinct subject ids in the order they first appear.
		ArrayList<ArrayList<String>> quesId_subjectId_list = new ArrayList<ArrayList<String>>();
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		ArrayList<String> questionids = new ArrayList<String>();
		ArrayList<String> subjectids = new ArrayList<String>();
		quesId_subjectId_list.add(questionids);
		quesId_subjectId_list.add(subjectids);
		String[] args = { uid };
		String sql = "select questionid,subjectid from qz_member_fav_ques where userid = ? order by createtime desc";
		Cursor c = dbUtil.rawQuery(sql, args);
		while (c.moveToNext()) {
			questionids.add(c.getString(0));
			// contains keeps subject ids unique while preserving first-seen order; this is a
			// linear scan per row.
			if (!subjectids.contains(c.getString(1))) {
				subjectids.add(c.getString(1));
			}
		}
		c.close();
		return quesId_subjectId_list;
	}
	
	/**
	 * 根据科目id获取收藏表里的全部题目id
	 * 
	 * @param subjectid
	 */
	public static ArrayList<String> getFavoriteBySubjectId(String subjectid, String uid) {
		ArrayList<String> questionids = new ArrayList<String>();
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		String[] args = { subjectid, uid };
		// Newest favourites come first because createTime is written in a fixed-width format that
		// sorts as text.
		String sql = "select questionid from qz_member_fav_ques where subjectid =? and userid = ? order by createtime desc";
		Cursor c = dbUtil.rawQuery(sql, args);
		while (c.moveToNext()) {
			questionids.add(c.getString(0));
		}
		c.close();
		return questionids;
	}

	/**
	 * 获取错题表里的全部题目id和科目id
	 * 
	 * @param uid
	 */
	public static ArrayList<ArrayList<String>> getAllError(String uid) {
		// Same two-list shape as getAllFavorite, read from the wrong-question table: index 0 ids
		// newest first, index 1 distinct subject ids.
		ArrayList<ArrayList<String>> quesId_subjectId_list = new ArrayList<ArrayList<String>>();
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		ArrayList<String> questionids = new ArrayList<String>();
		ArrayList<String> subjectids = new ArrayList<String>();
		quesId_subjectId_list.add(questionids);
		quesId_subjectId_list.add(subjectids);
		String[] args = { uid };
		String sql = "select questionid,subjectid from qz_member_question_error where userid = ? order by createtime desc";
		Cursor c = dbUtil.rawQuery(sql, args);
		while (c.moveToNext()) {
			questionids.add(c.getString(0));
			if (!subjectids.contains(c.getString(1))) {
				subjectids.add(c.getString(1));
			}
		}
		c.close();
		return quesId_subjectId_list;
	}

	/**
	 * 根据科目id获取错题表里的全部题目id
	 * 
	 * @param subjectid
	 */
	public static ArrayList<String> getErrorBySubjectId(String subjectid, String uid) {
		ArrayList<String> questionids = new ArrayList<String>();
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		String[] args = { subjectid, uid};
		// Newest wrong questions first, for one subject and user.
		String sql= "select questionid from qz_member_question_error where subjectid =? and userid = ? order by createtime desc";
		Cursor c = dbUtil.rawQuery(sql, args);
		while (c.moveToNext()) {
			questionids.add(c.getString(0));
		}
		c.close();
		return questionids;
	}

	/**
	 * 将试卷的答题结果插入数据库
	 * 
	 * @return 插入后的ID
	 */
	public static int insertPaperResult(String subjectid, int flag,
			String papername, String siteCourseid, String paperScore,
			String paperID, String uid, float totalScore, int useTime,
			int rightNum, int errNum, int quesNum) {
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		ContentValues values = new ContentValues();
		values.put("subjectid", subjectid);
		values.put("flag", flag);
		values.put("papername", papername);
		values.put("paperID", paperID);
		values.put("courseID", siteCourseid);
		values.put("paperScore", paperScore);
		values.put("totalScore", totalScore);
		values.put("spendTime", useTime);
		values.put("userid", uid);
		values.put("rightNum", rightNum);
		values.put("errNum", errNum);
		values.put("quesNum", quesNum);
		values.put("createTime",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// The insert's row id is narrowed to int and returned; callers pass it on as the
		// paperScoreID of the question rows of this attempt.
		int paperScoreId = (int) dbUtil.insert("qz_member_paper_score", null,
				values);
		return paperScoreId;
	}

	/**
	 * 将单题的答题结果插入数据库
	 * 
	 * @param qr
	 */
	public static void insertQuestionResult(QuestionResult qr) {
		try {
			// Values bind by position: getScore to paperScoreID, getAnswer to questionID,
			// getPosition to result, getAnalysis to userAnswer, getTitle to userScore, then the
			// timestamp; getAnswerResult fills position with 1 or 0 and title with the earned
			// score.
			Object[] args = { qr.getScore(), qr.getAnswer(),
					qr.getPosition(), qr.getAnalysis(), qr.getTitle(),
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date()) };
			String sql = "insert into qz_member_paper_question (paperScoreID,questionID,result,userAnswer,userScore,createTime) values (?,?,?,?,?,?) ";
			DatabaseUtil dbUtil = DatabaseUtil.getInstance();
			// Any failure is printed and swallowed, so callers cannot tell whether the row was
			// stored.
			dbUtil.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 插入错题
	 * 
	 * @param questionID
	 * @param userAnswer
	 */
	public static void insertErrorQuestion(String subjectid, String sitecourseid,
			String questionID, String userAnswer, String uid) {
		//如果存在就更新
		String table = "qz_member_question_error";
		// As with favourites, the key is question, subject and user, so a repeat mistake refreshes
		// the answer and time instead of adding a row.
		String where = "questionID= ? and subjectid = ? and userid = ?";
		String[] arg = { questionID, subjectid, uid };
		ContentValues values = new ContentValues();
		values.put("subjectid", subjectid);
		values.put("questionID", questionID);
		values.put("sitecourseid", sitecourseid);
		values.put("userAnswer", userAnswer);
		values.put("userid", uid);
		values.put("createTime",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(new Date()));
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		// The update leaves the resolved column as it was; only a first-time insert sets resolved
		// to 0.
		int count = dbUtil.update(table, values, where, arg);
		if (count <= 0) {
			Object[] args = { sitecourseid, subjectid, questionID,
					userAnswer, uid,
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date()) };
			String sql = "insert into qz_member_question_error (sitecourseid,subjectid,resolved,questionID,userAnswer,userid, createTime) values (?,?,0,?,?,?,?) ";
			dbUtil.execSQL(sql, args);
		} 
	}

	/**
	 * 删除错题，根据题目id
	 * 
	 * @param questionid
	 */
	public static void deleteErrorQuestion(String questionid, String uid) {
		// Deletes the question for this user in every subject; unlike deleteFavorite, errors here
		// are not caught.
		Object[] args = { questionid, uid };
		String sql = "delete from qz_member_question_error where questionid = ? and userid = ? ";
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		dbUtil.execSQL(sql, args);
	}
	
	
	/**
	 * 获取所有的考点题目id
	 * 
	 * @param pointid
	 */
	public static ArrayList<String> getPointQuesitonIds(String pointid) {
		ArrayList<String> questionids = new ArrayList<String>();
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		String[] args = {pointid};
		// Type 5 parent questions are skipped and the rest are ordered by question type.
		String sql = "select questionid from qz_point_question where pointid =? and questype <> 5 order by questype asc";
		Cursor c = dbUtil.rawQuery(sql, args);
		while (c.moveToNext()) {
			questionids.add(c.getString(0));
		}
		c.close();
		return questionids;
	}

	/**
	 * 判断考点题目id是否存在
	 * @param pointid
	 */
	public static boolean hasPointQuesitons(String pointid) {
		boolean hasPointQuesiton = false;
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		String[] args = {pointid};
		String sql = "select questionid from qz_point_question where pointid =? and questype <> 5";
		Cursor c = dbUtil.rawQuery(sql, args);
		// True as soon as one non-parent question is linked to the point.
		if (c.moveToNext()) {
			hasPointQuesiton = true;
		}
		c.close();
		return hasPointQuesiton;
	}
	
	/**
	 * 获取全部的考点题目
	 * 
	 * @param pointid
	 */
	public static ArrayList<TagBundle> getPointParts(String pointid) {
		// Groups the point's questions by their quesviewtype value into one TagBundle per group,
		// with the group's ids in items.
		ArrayList<TagBundle> parts = new ArrayList<TagBundle>();
		LinkedHashMap<String,ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		String[] args = { pointid };
		// distinct keeps a question that is linked more than once from appearing twice in a group.
		String sql = "select distinct(a.questionid),a.questype,b.quesviewtype from qz_point_question as a inner join qz_question as b on a.questionid = b.questionid  where a.pointid =? and a.questype <> 5 order by a.questype asc";
		Cursor c = dbUtil.rawQuery(sql, args);
		while (c.moveToNext()) {
			String type = c.getString(2);
			// A purely numeric view type is turned into a type name, e.g. "2" becomes the
			// multiple-choice label; any other text is used as the group label unchanged.
			boolean isNum = type.matches("[0-9]+");
			try {
				if (isNum) {
					type = getQuestionType(Integer.valueOf(type));
				} 
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			// LinkedHashMap keeps groups in first-seen order, which follows the questype ordering
			// of the query.
			if (map.containsKey(type)) {
				ArrayList<String> list = map.get(type);
				list.add(c.getString(0));
			} else {
				ArrayList<String> list = new ArrayList<String>();
				list.add(c.getString(0));
				map.put(type, list);
			}
		}
		Set<Map.Entry<String,ArrayList<String>>> entrySet = map.entrySet();
		for (Map.Entry<String, ArrayList<String>> entry : entrySet) {
			TagBundle part = new TagBundle();
			part.setCode(entry.getKey());
			part.items = entry.getValue();
			parts.add(part);
		}
		c.close();
		return parts;
	}

	/**
	 * 获取全部的错题题目，按题型分组
	 * 
	 * @param subjectid
	 */
	public static ArrayList<TagBundle> getErrorParts(String subjectid, String uid) {
		ArrayList<TagBundle> parts = new ArrayList<TagBundle>();
		LinkedHashMap<String,ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		String[] args = { subjectid, uid };
		// Rows come grouped by type id ascending and newest first inside each type, which the
		// insertion-ordered map then preserves.
		String sql = "select a.questionid,b.questypeid from qz_member_question_error as a inner join qz_question as b on a.questionid = b.questionid "
				+ " where a.subjectid =? and a.userid = ? order by b.questypeid asc,a.createtime desc";
		Cursor c = dbUtil.rawQuery(sql, args);
		while (c.moveToNext()) {
			String type = c.getString(1);
			if (map.containsKey(type)) {
				ArrayList<String> list = map.get(type);
				list.add(c.getString(0));
			} else {
				ArrayList<String> list = new ArrayList<String>();
				list.add(c.getString(0));
				map.put(type, list);
			}
		}
		Set<Map.Entry<String,ArrayList<String>>> entrySet = map.entrySet();
		String questionType = "未知题型";						
		for (Map.Entry<String, ArrayList<String>> entry : entrySet) {
			TagBundle part = new TagBundle();
			questionType = "未知题型";
			// Keys are the type id read as text, so they are parsed back to int to choose the
			// label, with the same mapping as getQuestionType and its unknown-type default for
			// other ids.
			switch (Integer.valueOf(entry.getKey())) {
			case 1:
				questionType = "单项选择题";
				break;
			case 2:
				questionType = "多项选择题";
				break;
				
			case 3:
				questionType = "判断题";
				break;
				
			case 4:
				questionType = "简答题";
				break;
				
			case 5:
				questionType = "材料题";
				break;

			default:
				break;
			}
			part.setCode(questionType);
			part.items = entry.getValue();
			parts.add(part);
			
		}
		c.close();
		return parts;
	}
	
	
	/**
	 * 获取全部的收藏题目，按题型分组
	 * 
	 * @param subjectid
	 */
	public static ArrayList<TagBundle> getFavoriteParts(String subjectid, String uid) {
		ArrayList<TagBundle> parts = new ArrayList<TagBundle>();
		LinkedHashMap<String,ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		String[] args = { subjectid, uid };
		// Same grouping as getErrorParts, read from the favourites table for one subject and user.
		String sql = "select a.questionid,b.questypeid from qz_member_fav_ques as a inner join qz_question as b on a.questionid = b.questionid "
				+ " where a.subjectid =? and a.userid = ? order by b.questypeid asc,a.createtime desc";
		Cursor c = dbUtil.rawQuery(sql, args);
		while (c.moveToNext()) {
			String type = c.getString(1);
			if (map.containsKey(type)) {
				ArrayList<String> list = map.get(type);
				list.add(c.getString(0));
			} else {
				ArrayList<String> list = new ArrayList<String>();
				list.add(c.getString(0));
				map.put(type, list);
			}
		}
		Set<Map.Entry<String,ArrayList<String>>> entrySet = map.entrySet();
		String questionType = "未知题型";						
		for (Map.Entry<String, ArrayList<String>> entry : entrySet) {
			TagBundle part = new TagBundle();
			questionType = "未知题型";
			// Same label mapping as getQuestionType, so ids outside 1 to 5 fall under the
			// unknown-type label.
			switch (Integer.valueOf(entry.getKey())) {
			case 1:
				questionType = "单项选择题";
				break;
			case 2:
				questionType = "多项选择题";
				break;
				
			case 3:
				questionType = "判断题";
				break;
				
			case 4:
				questionType = "简答题";
				break;
				
			case 5:
				questionType = "材料题";
				break;

			default:
				break;
			}
			part.setCode(questionType);
			part.items = entry.getValue();
			parts.add(part);
			
		}
		c.close();
		return parts;
	}
	
	/**
	 * 根据考点id找到课件id
	 * @param pointId
	 */
	public static String getcwareIDByPointID(String pointId) {
		String[] arg = { pointId };
		String cwareID = "";
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		// Links a point to its courseware through c_video; only the first matching row is used and
		// "" is returned when none exists.
		String sql = "select a.cwareid from c_cware as a inner join c_video as b on a.cwareid = b.cwareid where b.pointid = ?";
		Cursor cursor = dbUtil.rawQuery(sql, arg);
		if (cursor.moveToNext()) {
			cwareID = cursor.getString(0);
		}
		cursor.close();
		return cwareID;
	}

	/**
	 * 根据考点id获取对应的课程id
	 * @param pointId
	 */
	public static String getBoardIDByPointID(String pointId) {
		String[] arg = { pointId };
		String boardid = "";
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		// Same join as getcwareIDByPointID, returning the courseware's boardid instead.
		String sql = "select a.boardid from c_cware as a inner join c_video as b on a.cwareid = b.cwareid where b.pointid = ?";
		Cursor cursor = dbUtil.rawQuery(sql, arg);
		if (cursor.moveToNext()) {
			boardid = cursor.getString(0);
		}
		cursor.close();
		return boardid;
	}


	/**
	 * 获取收藏试题所在的课程id
	 * @param questionID
	 */
	public static String getBoardIDByFavoriteQuestionID(String questionID) {
		String[] arg = { questionID };
		String boardid = "";
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		// Returns the sitecourseid of the first favourite row for this question id, or "" when
		// there is none.
		String sql = "select sitecourseid from qz_member_fav_ques where questionID = ?";
		Cursor cursor = dbUtil.rawQuery(sql, arg);
		if (cursor.moveToNext()) {
			boardid = cursor.getString(0);
		}
		cursor.close();
		return boardid;
	}
	
	/**
	 * 获取错题试题所在的课程id
	 * @param questionID
	 */
	public static String getBoardIDByErrorQuestionID(String questionID) {
		String[] arg = { questionID };
		String boardid = "";
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		// Same lookup as getBoardIDByFavoriteQuestionID on the wrong-question table.
		String sql = "select sitecourseid from qz_member_question_error where questionID = ?";
		Cursor cursor = dbUtil.rawQuery(sql, arg);
		if (cursor.moveToNext()) {
			boardid = cursor.getString(0);
		}
		cursor.close();
		return boardid;
	}
	
	
	/**
	 * 获取错题所在的科目名称
	 * @param questionID
	 */
	public static String getSubjectNameByErrorQuestionID(String questionID) {
		String[] arg = { questionID };
		String subjectname = "";
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		// Resolves the subject name through the subject id stored on the wrong-question row; ""
		// when nothing matches.
		String sql = "select b.subjectname from qz_member_question_error as a inner join c_subject as b on b.subjectid = a.subjectid where a.questionID = ?";
		Cursor cursor = dbUtil.rawQuery(sql, arg);
		if (cursor.moveToNext()) {
			subjectname = cursor.getString(0);
		}
		cursor.close();
		return subjectname;
	}
	
	
	
	/**
	 * Resolves the subject name through the subject id stored on the favourite row for this
	 * question, returning "" when nothing matches.
	 */
	public static String getSubjectNameByFavoriteQuestionID(String questionID) {
		String[] arg = { questionID };
		String subjectname = "";
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		String sql = "select b.subjectname from qz_member_fav_ques as a inner join c_subject as b on b.subjectid = a.subjectid where a.questionID = ?";
		Cursor cursor = dbUtil.rawQuery(sql, arg);
		if (cursor.moveToNext()) {
			subjectname = cursor.getString(0);
		}
		cursor.close();
		return subjectname;
	}
	
	
	
	/**
	 * 获取已经做过的试卷记录列表
	 * 
	 * @param subjectid
	 */
	public static ArrayList<Paper> getAllRecordPapers(String subjectid, String uid) {
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		Cursor cursor = dbUtil
				.rawQuery(
						"select a.paperid,a.papername,a.courseid,a.rightNum,a.errNum,a.createtime,a._id,a.flag from qz_member_paper_score as a " +
						" where a.subjectid = ? and a.userid = ? " +
						" order by a.createtime asc",
						new String[] { subjectid, uid });
		ArrayList<Paper> papers = new ArrayList<Paper>();
		while (cursor.moveToNext()) {
			Paper paper = new Paper();
			paper.setPaperID(cursor.getString(0));
			// The stored papername is placed in the view-name field, and flag records the value
			// passed to insertPaperResult.
			paper.setPaperViewName(cursor.getString(1));
			paper.setCourseID(cursor.getString(2));
			paper.setRightNum(cursor.getInt(3));
			paper.setErrorNum(cursor.getInt(4));
			paper.setCreateTime(cursor.getString(5));
			paper.setPaperScoreId(cursor.getInt(6));
			paper.setFlag(cursor.getInt(7));
			papers.add(paper);
		}
		cursor.close();
		return papers;
	}

	/**
	 * 获取指定题目的指定的选项值
	 * 
	 * @param questionId
	 */
	public static String getOptionValue(String questionId, int sequence) {
		// Both arguments are bound as text, so the option is chosen by its sequence value within
		// the question.
		String[] args= {questionId+"",sequence+""};
		String sql="select quesValue from qz_question_option" +
				" where questionId = ? and sequence = ?";
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		Cursor cursor = dbUtil
				.rawQuery(sql, args);
		String value="";
		if (cursor.moveToNext()) {
			value=cursor.getString(0);
		}
		cursor.close();
		return value;
	}

	/**
	 * 获取试卷的所有题目
	 * 
	 * @param paperId
	 */
	public static HashMap<String,QuestionArray> getExamQuestionArray(String paperId) {
		// Maps each answerable question id to its position info: part name, part number, question
		// number within the part and child number under a parent.
		HashMap<String,QuestionArray> questionArrays= new HashMap<String, QuestionArray>();
		String[] args = { paperId + "" };
		String sql= "select a.questionid,b.partname,c.questypeid from qz_paper_question as a inner join qz_paper_part as b on a.partid = b.partid" +
				" inner join qz_question as c on a.questionid = c.questionid" +
				" where a.paperId = ? and c.parentid = 0 order by b.sequence,a.sequence ";
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		Cursor cursor=dbUtil.rawQuery(sql, args);
		// These counters span the whole walk: partName detects part changes, partIndex counts
		// parts and questionIndex counts top-level questions in the current part.
		String partName=null;
		int questionIndex=0;
		int partIndex=0;
		while (cursor.moveToNext()) {
			// childIndex restarts for each top-level row, so plain questions keep 0 and children
			// of a parent count from 1.
			int childIndex=0;
			questionIndex++;
			String questionId = cursor.getString(0);
			int typeId = cursor.getInt(2);
			// A type 5 parent takes one question number, and each of its children shares that
			// number with its own childIndex.
			if (typeId == 5) {
				args[0] = questionId;
				sql = "select a.questionid,b.partname from qz_paper_question as a inner join qz_paper_part as b on a.partid = b.partid inner join qz_question as c"
						+ " on a.questionid = c.questionid where c.parentid = ? order by a.sequence,a.questionid ";
				Cursor c=dbUtil.rawQuery(sql, args);
				while(c.moveToNext()){
					questionId = c.getString(0);
					// A part change, seen on a child row, restarts the question number at 1 and
					// advances the part number.
					if(partName == null|| !partName.equals(c.getString(1))){
						partName=c.getString(1);
						partIndex++;
						questionIndex=1;
					}
					childIndex++;
					QuestionArray questionArray = new QuestionArray();
					questionArray.setQuestionId(questionId);
					questionArray.setPartName(partName);
					questionArray.setChildIndex(childIndex);
					questionArray.setPartIndex(partIndex);
					questionArray.setQuestionIndex(questionIndex);
					questionArrays.put(questionId, questionArray);
				}
				c.close();
			}else {
				// Example: part one holds Q1 then parent Q2 with children C1 and C2; Q1 gets part
				// 1, number 1, child 0, while C1 and C2 both get part 1, number 2, children 1 and
				// 2.
				if(partName == null || !partName.equals(cursor.getString(1))){
					partName=cursor.getString(1);
					partIndex++;
					questionIndex=1;
				}
				
				QuestionArray questionArray = new QuestionArray();
				questionArray.setQuestionId(questionId);
				questionArray.setPartName(partName);
				questionArray.setChildIndex(childIndex);
				questionArray.setPartIndex(partIndex);
				questionArray.setQuestionIndex(questionIndex);
				questionArrays.put(questionId, questionArray);
			}
		}
		cursor.close();
		return questionArrays;
	}
	
	/**
	 * 获取考点题目的题型
	 * 
	 * @param pointid
	 */
	public static HashMap<String,QuestionArray> getPointQuestionArray(String pointid) {
		HashMap<String,QuestionArray> questionArrays= new HashMap<String, QuestionArray>();
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		String[] args = { pointid };
		// Same query as getPointParts, but each entry's part name comes from the numeric questype
		// column rather than from quesviewtype.
		String sql = "select distinct(a.questionid),a.questype,b.quesviewtype from qz_point_question as a inner join qz_question as b on a.questionid = b.questionid  where a.pointid =? and a.questype <> 5 order by a.questype asc";
		Cursor cursor= dbUtil.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			String questionId = cursor.getString(0);
			int int_type = cursor.getInt(1);
			String partName=getQuestionType(int_type);
			QuestionArray questionArray = new QuestionArray();
			questionArray.setQuestionId(questionId);
			questionArray.setPartName(partName);
			questionArrays.put(questionId, questionArray);
		}
		cursor.close();
		return questionArrays;
	}
	

	/**
	 * 获取错题的题型
	 * 
	 * @param subjectid
	 */
	public static HashMap<String,QuestionArray> getWrongQuestionArray(String subjectid, String uid) {
		HashMap<String,QuestionArray> questionArrays= new HashMap<String, QuestionArray>();
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		String[] args = { subjectid,uid};
		// distinct keeps one entry per question; the part name is the name for its questypeid.
		String sql = "select distinct(a.questionid),b.questypeid,b.quesviewtype from qz_member_question_error as a inner join qz_question as b on a.questionid = b.questionid" +
				" where a.subjectid =? and a.userid = ?  order by b.questypeid asc";
		Cursor cursor= dbUtil.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			String questionId = cursor.getString(0);
			int int_type = cursor.getInt(1);
			String partName=getQuestionType(int_type);
			QuestionArray questionArray = new QuestionArray();
			questionArray.setQuestionId(questionId);
			questionArray.setPartName(partName);
			questionArrays.put(questionId, questionArray);
		}
		cursor.close();
		return questionArrays;
	}
	
	
	/**
	 * 获取收藏题目的题型
	 * 
	 * @param subjectid
	 */
	public static HashMap<String,QuestionArray> getFavoriteQuestionArray(String subjectid, String uid) {
		HashMap<String,QuestionArray> questionArrays= new HashMap<String, QuestionArray>();
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		String[] args = { subjectid,uid};
		// Same as getWrongQuestionArray, read from the favourites table.
		String sql = "select distinct(a.questionid),b.questypeid,b.quesviewtype from qz_member_fav_ques as a inner join qz_question as b on a.questionid = b.questionid" +
				" where a.subjectid =? and a.userid = ?  order by b.questypeid asc";
		Cursor cursor= dbUtil.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			String questionId = cursor.getString(0);
			int int_type = cursor.getInt(1);
			String partName=getQuestionType(int_type);
			QuestionArray questionArray = new QuestionArray();
			questionArray.setQuestionId(questionId);
			questionArray.setPartName(partName);
			questionArrays.put(questionId, questionArray);
		}
		cursor.close();
		return questionArrays;
	}
	
	/**
	 * 获取当前题的题型
	 * 
	 * @param questionid
	 */
	public static QuestionArray getQuestionArray(String questionid) {
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		String[] args = { questionid};
		String sql = "select a.questypeid from qz_question as a where a.questionid =? ";
		Cursor cursor= dbUtil.rawQuery(sql, args);
		// An empty QuestionArray is returned when the id is unknown, so its id and part name stay
		// unset.
		QuestionArray questionArray=new QuestionArray();
		if (cursor.moveToNext()) {
			questionArray.setQuestionId(questionid);
			questionArray.setPartName(getQuestionType(cursor.getInt(0)));
		}
		cursor.close();
		return questionArray;
	}
	

	/**
	 * 获取题目答案结果
	 * 
	 * @param questionId
	 * @param answer
	 */
	public static QuestionResult getAnswerResult(String questionId, String answer) {
		String sql  = "select answer,score from qz_question where questionid = ?";
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		Cursor cursor= dbUtil.rawQuery(sql, new String[] { String.valueOf(questionId) });
		QuestionResult result=new QuestionResult();
		if (cursor.moveToNext()) {
			// The stored answer must equal the given string exactly; on a match the title carries
			// the question's score as text.
			if(cursor.getString(0).equals(answer)){
				result.setPosition(1);
				result.setTitle(cursor.getString(1));
				
			}else{
				// A wrong answer is recorded as result 0 with a score of "0"; if no row matches,
				// the result is left unset.
				result.setPosition(0);
				result.setTitle("0");
			}
		}
		cursor.close();
		return result;
	}
	
	/***
	 * 获取我的专业及其包含的科目列表
	 */
	public static List<Major> getMyFavoriteMajors(String userid)
	{
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();

		ArrayList<Major> majors=new ArrayList<Major>();
		// Majors the user has chosen subjects in, listed by sequence descending; distinct removes
		// repeats from the link table.
		String sql = "select distinct(a.majorid), a.majorname, a.sequence from c_major as a inner join c_user_major_subject as b on a.majorid = b.majorid "
				+ "where b.userid = ? "
				+ "order by a.sequence desc";
		Cursor cursor = dbUtil.rawQuery(sql, new String[]{ userid });
		while (cursor.moveToNext()) {
			Major major = new Major();
			major.setMajorid(cursor.getString(0));
			major.setMajorname(cursor.getString(1));
			major.setSequence(cursor.getString(2));
			// One subject query per major picks only the subjects this user linked under that
			// major.
			sql = "select a.subjectid, a.subjectname, a.sequence from c_subject as a inner join c_user_major_subject as b on a.subjectid = b.subjectid where b.userid = ? and a.majorid = b.majorid and b.majorid = ? order by a.sequence desc";
			Cursor subjectCursor = dbUtil.rawQuery(sql, new String[]{ userid, major.getMajorid() });
			ArrayList<Subject> subjects = new ArrayList<Subject>();
			while (subjectCursor.moveToNext()) {
				Subject subject = new Subject();
				subject.setSubjectid(subjectCursor.getString(0));
				subject.setSubjectname(subjectCursor.getString(1));
				subject.setSequence(subjectCursor.getString(2));
				subjects.add(subject);
			}
			subjectCursor.close();
			major.setSubjects(subjects);
			majors.add(major);
		}
		cursor.close();
		return majors;
	}
	
	/**
	 * 获取当前题的分数
	 * 
	 * @param questionId
	 */
	public static String getQuestionScore(String questionId) {

		String[] arg = { questionId + "" };
		String sql = "select score from qz_question where questionid = ?";
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		Cursor cursor = dbUtil.rawQuery(sql, arg);
		// "1" is returned when the question id matches no row.
		String score = "1";
		if (cursor.moveToNext()) {
			score = cursor.getString(0);
		}
		cursor.close();
		return score;
	}
	
	
	/**
	 * 获取指定试卷已经做过的题目数量
	 */
	public static int getPaperDoQuesitons(String uid, String paperid) {
		int length = 0;
		String[] arg = { uid, paperid};
		// Distinct question ids are counted across every recorded attempt of the paper by this
		// user, so redoing a question does not raise the count.
		String sql = "select count(distinct(b.questionid)) from qz_member_paper_score as a inner join qz_member_paper_question as b on a._id = b.paperscoreid " +
				"where a.userid=? and a.paperid = ?";
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		Cursor cursor = dbUtil.rawQuery(sql, arg);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				length = cursor.getInt(0);
			}
			cursor.close();
		}

		return length;
	}
	
	
	
	/**
	 * 获取记录模块里面全部的记录
	 */
	public static ArrayList<History> getExamHistory(Context context, String uid, String subjectId) {
		DatabaseUtil dbUtil = DatabaseUtil.getInstance();
		ArrayList<History> histories = new ArrayList<History>();
		History history;
		String subjectName = "";
        //获取科目名称
		String sql = "select subjectname from c_subject where subjectid  = ?";
		// The subject name is read once and copied onto every history entry.
		Cursor c = dbUtil.rawQuery(sql, new String[] { String.valueOf(subjectId) });
		if (c.moveToNext()) {
			subjectName = c.getString(0);
		}
		c.close();
		try {
			String path = context.getFilesDir().getAbsolutePath()
					+ "/exam_temp";
			// Unfinished attempts are stored as files under exam_temp/_uid/_subjectId in the app's
			// files directory.
			File file = new File(path + "/_" + uid + "/_" + subjectId);
			if (file.exists() && file.isDirectory()) {
				String[] fileNames = file.list();
				for (String fileName : fileNames) {
					// A file name must have at least three "_" separated parts: paper name, paper
					// id and source type; a shorter name throws, and the catch ends the file scan.
					String[] split = fileName.split("_");
					File f = new File(file.getPath() + "/" + split[0] + "_"
							+ split[1] + "_" + split[2]);
					history = new History();
					// Finish type 0 marks an unfinished attempt, timed by the file's last change.
					history.setFinishType(0);
					history.setStudyTime(getFileTime(f));
					history.setPaperName(split[0]);
					history.setFromType(split[2]);
					history.setPaperId(split[1]);
                    history.setSubjectName(subjectName);
					histories.add(history);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Stored score rows become finished entries (finish type 1), using the row's createTime as
		// their time.
		Cursor cursor = dbUtil
				.rawQuery(
						"select a.paperid,a.papername,a.courseid,a.rightNum,a.errNum,a.createtime,a._id,a.flag,a.quesNum from qz_member_paper_score as a "
								+ "where a.subjectid = ? and a.userid = ? "
								+ " order by a.createtime asc",
						new String[] { subjectId, uid });
		while (cursor.moveToNext()) {
			history = new History();
			history.setFinishType(1);
			history.setPaperId(cursor.getString(0));
			history.setPaperName(cursor.getString(1));
			history.setRightNum(cursor.getInt(3) + "");
			history.setErrorNum(cursor.getInt(4) + "");
			history.setStudyTime(cursor.getString(5));
			history.setFromType(cursor.getInt(7) + "");
			history.setQuesNum(cursor.getInt(8));
			history.setSubjectName(subjectName);
			histories.add(history);
		}
		cursor.close();

		// 将历史记录进行按照时间降序的排序
		Collections.sort(histories, new Comparator<History>() {
			@Override
			public int compare(History lhs, History rhs) {
				int i = 0;
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// An unparseable time stays Long.MIN_VALUE, so such entries sort after every dated
				// entry.
				long lTime = Long.MIN_VALUE;
				long oTime = Long.MIN_VALUE;
				try {
					lTime = format.parse(lhs.getStudyTime()).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				try {
					oTime = format.parse(rhs.getStudyTime()).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (lTime > oTime) {
					i = -1;
				} else if (lTime < oTime) {
					i = 1;
				}
				return i;
			}
		});
		return histories;

	}
	
	public static String getFileTime(File file) {

		Calendar cal = Calendar.getInstance();
		// lastModified gives 0 for a missing file, which formats as the epoch time in the default
		// time zone.
		long time = file.lastModified();
		cal.setTimeInMillis(time);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(cal.getTime());
	}
	
	/**
	 * 根据题型的id获取题型的名称
	 */
	public static String getQuestionType(int typeid) {
		// Ids 1 to 5 map to the single-choice, multiple-choice, true/false, short-answer and
		// material labels; any other id gets the unknown-type label.
		String questionType = "未知题型";
		switch (typeid) {
		case 1:
			questionType = "单项选择题";
			break;
		case 2:
			questionType = "多项选择题";
			break;

		case 3:
			questionType = "判断题";
			break;

		case 4:
			questionType = "简答题";
			break;

		case 5:
			questionType = "材料题";
			break;

		default:
			break;
		}
		return questionType;
	}
}
