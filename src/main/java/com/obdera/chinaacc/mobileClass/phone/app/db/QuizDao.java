/*
 * Reads and writes quiz data for the app through the shared DatabaseUtil instance. It covers
 * papers, paper parts, questions and options, knowledge-point questions, favorites, wrong-answer
 * records, submitted paper scores and per-question results. Every method is static and opens its
 * own cursor, copies rows into beans, lists or maps, and closes the cursor before returning.
 * Material questions (type 5) are expanded into their child questions when building paper lists
 * and numbering maps. The row id returned by insertPaperScore links a submitted score to its
 * per-question rows in qz_member_paper_question.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.mobileClass.phone.bean.AnswerRecord;
import com.obdera.chinaacc.mobileClass.phone.bean.Question;
import com.obdera.chinaacc.mobileClass.phone.bean.Paper;
import com.obdera.chinaacc.mobileClass.phone.bean.History;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionResult;
import com.obdera.chinaacc.mobileClass.phone.bean.TagBundle;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionArray;
import com.obdera.frame.db.DatabaseUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 答题数据库操作
 */
public class QuizDao {
	
	/**
	 * 列出测试题
	 * @param centerID
	 */
	public static ArrayList<Paper> listPapersByCenter(String centerID) {
		// Only papers whose paperopenstatus and status are both 1 are returned, in the table's
		// sequence order, and an unknown center gives an empty list.
		Cursor cursor = DatabaseUtil.getInstance()
				.rawQuery("select paperid,paperViewname,paperviewid,courseid,centerid,chapterid,limitMinute,quesNum from qz_paper "+
					" where paperopenstatus = 1 and status = 1 and centerid = ? order by sequence asc", new String[] { centerID });
		ArrayList<Paper> papers = new ArrayList<Paper>();
		while (cursor.moveToNext()) {
			Paper p = new Paper();
			p.setPaperID(cursor.getString(0));
			p.setPaperViewName(cursor.getString(1));
			p.setPaperViewID(cursor.getString(2));
			p.setCourseID(cursor.getString(3));
			p.setCenterID(cursor.getString(4));
			p.setChapterID(cursor.getString(5));
			// The limitMinute column goes into the paper's limit time, and quesNum is read only
			// here, not in getPaperByViewId.
			p.setLimitTime(cursor.getInt(6));
			p.setQuesNum(cursor.getInt(7));
			//查完结果后将其加入数组链表中以供后面的调用
			papers.add(p);
		}
		cursor.close();
		return papers;
	}
	
	/**
	 * 根据试题viewID取试题
	 * @param paperViewID
	 */
	public static Paper getPaperByViewId(String paperViewID) {
		Cursor cursor = DatabaseUtil.getInstance()
				.rawQuery("select paperid,paperViewname,paperviewid,courseid,centerid,chapterid,limitMinute"
						+ " from qz_paper  where paperopenstatus = 1 and status = 1 and paperviewid = ?", new String[]{ paperViewID });
		// Stays null when no matching paper exists, so callers must check the result before use.
		Paper p = null;
		if (cursor.moveToNext()) {
			p = new Paper();
			p.setPaperID(cursor.getString(0));
			p.setPaperViewName(cursor.getString(1));
			p.setPaperViewID(cursor.getString(2));
			p.setCourseID(cursor.getString(3));
			p.setCenterID(cursor.getString(4));
			p.setChapterID(cursor.getString(5));
			p.setLimitTime(cursor.getInt(6));
		}
		cursor.close();

		return p;
	}

	/**
	 * Sums only rows with parentid 0, so child questions of a material question add nothing to the
	 * total.
	 */
	public static float getPaperTotalScore(String paperID) {
		Cursor cursor = DatabaseUtil
				.getInstance()
				.rawQuery("select sum(score) from qz_paper_question "
						+ " where paperid = ? and parentid = 0",
						new String[] { paperID });
		float total = 0;
		if (cursor.moveToNext())
			total = cursor.getFloat(0);
		cursor.close();
		return total;
	}
	/**
	 * Joins point questions to the question table so the score comes from qz_question, again
	 * counting only rows with parentid 0.
	 */
	public static float getPointTotalScore(String pointID) {
		Cursor cursor = DatabaseUtil
				.getInstance()
				.rawQuery("select sum(b.score) from qz_point_question as a inner join qz_question as b on a.questionid = b.questionid"
						+ " where a.pointid = ? and b.parentid = 0",
						new String[] { pointID });
		float total = 0;
		if (cursor.moveToNext())
			total = cursor.getFloat(0);
		cursor.close();
		return total;
	}
	
	/**
	 * Returns parts in their sequence order. Each item's name holds the partID column and its code
	 * holds the partName column.
	 */
	public static ArrayList<TagBundle> getPaperParts(String paperID) {
		ArrayList<TagBundle> items = new ArrayList<TagBundle>();
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(
				"select partID,partName from qz_paper_part "
						+ " where paperId = ? order by sequence asc",
				new String[] { paperID });
		while (cursor.moveToNext()) {
			TagBundle item = new TagBundle();
			item.setName(cursor.getString(0));
			item.setCode(cursor.getString(1));
			items.add(item);
		}
		cursor.close();
		return items;
	}

	/**
	 * 返回的questionList中不含材料题
	 * @param paperID
	 */
	public static ArrayList<String> getPaperQuestionIds(String paperID) {
		ArrayList<String> ids = new ArrayList<String>();
		// The array is reused below to pass each material question's ID as the parent filter for
		// its child query.
		String[] iterArgs = new String[] { "" + paperID };
		// Top-level questions come back ordered first by part sequence and then by question
		// sequence. This order is what callers get as paper order.
		Cursor cursor = DatabaseUtil
				.getInstance()
				.rawQuery("select a.questionid,c.questypeid from qz_paper_question as a inner join qz_paper_part as b on a.partid = b.partid inner join qz_question as c on a.questionid = c.questionid"
						+ " where a.paperId = ? and c.parentid = 0 order by b.sequence,a.sequence",
						iterArgs);
		while (cursor.moveToNext()) {
			String id = cursor.getString(0);
			int questype = cursor.getInt(1);
			// For a material question (type 5), its child question IDs are added in its place and
			// the material ID itself is never added. A paper with q1, material m2 (children c1,
			// c2) and q3 yields [q1, c1, c2, q3].
			if (questype == 5) {
				iterArgs[0] = id;
				Cursor subCursor = DatabaseUtil
				.getInstance()
				.rawQuery("select a.questionid from qz_paper_question as a"
						+ " inner join qz_question as c on a.questionid = c.questionid"
						+ " where c.parentid = ? order by a.sequence,a.questionid ",
						iterArgs);
				while (subCursor.moveToNext()) {
					ids.add(subCursor.getString(0));
				}
				subCursor.close();
			} else {
				ids.add(cursor.getString(0));
			}
		}
		cursor.close();
		return ids;
	}
	
	/**
	 * Material questions are filtered out by the query and are not expanded here, so their child
	 * questions appear only if they are stored in the same part.
	 */
	public static ArrayList<String> getPartQuestionIds(String paperID, String partID) {
		ArrayList<String> ids = new ArrayList<String>();
		Cursor cursor = DatabaseUtil
				.getInstance()
				.rawQuery("select a.questionid,b.questypeid from qz_paper_question as a inner join qz_question as b on a.questionid = b.questionid "
						+ " where a.paperId = ? and a.partId = ? and b.questypeid <> 5 order by a.sequence,a.questionid  Asc",
						new String[] { paperID,partID});
		while (cursor.moveToNext()) {
				ids.add(cursor.getString(0));
			
		}
		cursor.close();
		return ids;
	}
	
	public static Question getQuestionDetail(String questionID) {
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(
				"select questionid,content,answer,analysis,quesTypeID,parentID,quesviewtype,limitminute,score"
						+ " from qz_question" + " where questionID = ?",
				new String[] { "" + questionID });
		// Returned even when no row matches, in which case only the options, read by the second
		// query, are filled in.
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
		
		// Option rows are read in sequence order. Each AnswerRecord carries the question ID in
		// answer, the quesOption column in userAnswer and the quesValue column in option.
		cursor = DatabaseUtil
				.getInstance()
				.rawQuery("select questionid,quesOption,quesValue"
						+ " from qz_question_option" + " where questionId = ?"
						+ " order by sequence Asc",
						new String[] { "" + questionID });
		List<AnswerRecord> options = null;
		options = new ArrayList<AnswerRecord>();
		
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
	
	public static boolean isFavorite(String questionID, String userID) {
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(
				"select _id from qz_member_fav_ques where questionID = ? and userid = ?",
				new String[] { questionID, userID });
		// True as soon as one favorite row exists for this question and user pair.
		boolean result = cursor.getCount() > 0;
		cursor.close();
		return result;
	}
	
	/**
	 * Works as an upsert keyed on question, subject and user. It updates any existing row and
	 * inserts only when no row was changed. The createTime is refreshed either way, so re-adding
	 * moves the question to the top of getFavoriteQuestionIds. Any exception is printed and
	 * reported as false.
	 */
	public static boolean addFavorite(String siteCourseID, String subjectID, String questionID, String userID) {
		try {
			String[] iterArgs = new String[] { questionID,subjectID,userID };
			ContentValues values = new ContentValues();
			values.put("sitecourseid", siteCourseID);
			values.put("subjectid", subjectID);
			values.put("questionID", questionID);
			values.put("userid", userID);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String createTime = dateFormat.format(new Date());
			values.put("createTime", createTime);
			int row = DatabaseUtil.getInstance().update("qz_member_fav_ques", values,
					"questionID= ? and subjectid = ? and userid = ?", iterArgs);
			if (row <= 0) {
				DatabaseUtil.getInstance().insert("qz_member_fav_ques", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Deletes by question and user across all subjects. Errors are printed and swallowed, so the
	 * caller gets no signal that it failed.
	 */
	public static void removeFavorite(String questionID, String userID) {
		try {
			Object[] iterArgs = new Object[] { questionID, userID };

			DatabaseUtil.getInstance()
					.execSQL(
							"delete from qz_member_fav_ques where questionID  = ? and userid = ?",
							iterArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Newest favorites come first, since rows are ordered by createTime descending.
	 */
	public static ArrayList<String> getFavoriteQuestionIds(String subjectID, String userID) {
		ArrayList<String> ids = new ArrayList<String>();
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(
				"select questionid from qz_member_fav_ques where subjectid =? and userid = ? order by createtime desc",
				new String[] { subjectID, userID });

		while (cursor.moveToNext()) {
			ids.add(cursor.getString(0));
		}

		cursor.close();
		return ids;
	}
	
	/**
	 * Newest wrong answers come first. The same upsert in addErrorQuestion refreshes createTime
	 * when a question is answered wrongly again.
	 */
	public static ArrayList<String> getErrorQuestionIds(String subjectID, String userID) {
		ArrayList<String> ids = new ArrayList<String>();
		Cursor cursor = DatabaseUtil.getInstance()
				.rawQuery("select questionid from qz_member_question_error where subjectid =? and userid = ? order by createtime desc",
						new String[] { subjectID, userID });

		while (cursor.moveToNext()) {
			ids.add(cursor.getString(0));
		}

		cursor.close();
		return ids;
	}
	
	/**
	 * Stores one submitted attempt with the current time. It returns the new row id as an int,
	 * which later links this attempt to its per-question rows through paperScoreID.
	 */
	public static int insertPaperScore(String subjectID, int flag
			, String paperName, String courseID, String paperScore, String paperID, String userID, float totalScore
			, int spendTime, int rightNum,int errNum,int quesNum ) {
		ContentValues values = new ContentValues();
		values.put("subjectid", subjectID);
		values.put("flag", flag);
		values.put("papername", paperName);
		values.put("paperID", paperID);
		values.put("courseID", courseID);
		values.put("paperScore", paperScore);
		values.put("totalScore", totalScore);
		values.put("spendTime", spendTime);
		values.put("userid", userID);
		values.put("rightNum", rightNum);
		values.put("errNum", errNum);
		values.put("quesNum", quesNum);
		// Uses the same yyyy-MM-dd HH:mm:ss format as the saved-file times in getExamRecords, so
		// both kinds of exam record carry the same time format.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String createTime = dateFormat.format(new Date());
		values.put("createTime", createTime);
		return (int) DatabaseUtil.getInstance().insert("qz_member_paper_score", null, values);
	}
	
	public static void insertPaperQuestionResult(QuestionResult result) {
		try {
			// The six values bind in order to paperScoreID, questionID, result, userAnswer,
			// userScore and createTime. The caller must therefore put the score row id in score,
			// the question ID in answer, the correctness flag in position, the user's answer in
			// analysis and the earned score in title.
			Object[] iterArgs = new Object[] { result.getScore(),result.getAnswer(),
					result.getPosition(),result.getAnalysis(),result.getTitle(),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) };
			DatabaseUtil.getInstance()
					.execSQL(
							"insert into qz_member_paper_question (paperScoreID,questionID,result,userAnswer,userScore,createTime) values (?,?,?,?,?,?) ",
							iterArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records a wrong answer as an upsert keyed on question, subject and user. An existing row
	 * gets the new answer and time, while a new row is inserted with resolved set to 0.
	 */
	public static void addErrorQuestion(String subjectID, String siteCourseID,
			String questionID, String userAnswer, String userID) {

		String[] iterArgs = new String[] { questionID,subjectID,userID };
		ContentValues values = new ContentValues();
		values.put("subjectid", subjectID);
		values.put("questionID", questionID);
		values.put("sitecourseid", siteCourseID);
		values.put("userAnswer", userAnswer);
		values.put("userid", userID);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String createTime = dateFormat.format(new Date());
		values.put("createTime", createTime);

		int row = DatabaseUtil.getInstance().update("qz_member_question_error", values,
				"questionID= ? and subjectid = ? and userid = ?", iterArgs);
		if (row <= 0) {

			// The insert is done in raw SQL so that resolved can be written as the literal 0,
			// which is not in the ContentValues.
			Object[] insertArgs = new Object[] { 
					siteCourseID,subjectID,questionID, userAnswer, userID ,
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) };
			DatabaseUtil.getInstance()
					.execSQL(
							"insert into qz_member_question_error (sitecourseid,subjectid,resolved,questionID,userAnswer,userid, createTime) values (?,?,0,?,?,?,?) ",
							insertArgs);
		}
	}

	/**
	 * Removes the question's error record for this user in every subject.
	 */
	public static void removeErrorQuestion(String questionID, String userID) {
		Object[] iterArgs = new Object[] { questionID, userID };
		DatabaseUtil.getInstance().execSQL(
				"delete from qz_member_question_error where questionid = ? and userid = ? ",
				iterArgs);
	}
	
	/**
	 * Material questions (questype 5) are skipped, and the rest are ordered by type code.
	 */
	public static ArrayList<String> getPointQuestionIds(String pointID) {
		ArrayList<String> ids = new ArrayList<String>();
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(
				"select questionid from qz_point_question where pointid =? and questype <> 5"
						+ " order by questype asc", new String[] { pointID });

		while (cursor.moveToNext()) {
			ids.add(cursor.getString(0));
		}

		cursor.close();
		return ids;
	}
	
	public static ArrayList<TagBundle> getPointQuestionGroups(String pointID) {
		ArrayList<TagBundle> group = new ArrayList<TagBundle>();
		// A LinkedHashMap keeps groups in the order each type is first seen, which follows the
		// query's ascending questype order.
		LinkedHashMap<String, ArrayList<String>> groupMap = null;
		groupMap = new LinkedHashMap<String, ArrayList<String>>();
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(
				"select distinct(a.questionid),a.questype,b.quesviewtype from qz_point_question as a"+
						" inner join qz_question as b on a.questionid = b.questionid"+
						" where a.pointid =? and a.questype <> 5 order by a.questype asc", new String[] { pointID });
		while (cursor.moveToNext()) {
			String type = cursor.getString(2);
			
			// quesviewtype can be a numeric code or a ready-made label. Digit strings are mapped
			// to type names, so "3" becomes the name for code 3, and any other text is used as the
			// group key unchanged.
			if (type.matches("[0-9]+"))
			{
				// A digit string too long for an int makes valueOf throw. The exception is printed
				// and the raw digits stay as the group key.
				try {
					type = QuizDao.getQuestionTypeName(Integer.valueOf(type));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			if (groupMap.containsKey(type)) {
				groupMap.get(type).add(cursor.getString(0));
			} else {
				ArrayList<String> ids = new ArrayList<String>();
				ids.add(cursor.getString(0));
				groupMap.put(type, ids);
			}
		}
		
		// Each group becomes one TagBundle whose code is the type label and whose items are the
		// question IDs in query order.
		for (Map.Entry<String, ArrayList<String>> entry : groupMap.entrySet()) {
			TagBundle obj = new TagBundle();
			obj.setCode(entry.getKey());
			obj.items = entry.getValue();
			group.add(obj);
		}
		
		cursor.close();
		
		return group;
	}
	
	/**
	 * If a point has several videos, only the courseware of the first matching row is used. An
	 * empty string means no match.
	 */
	public static String getCwareIdByPointId(String pointID) {
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(
				"select a.cwareid from c_cware as a"
						+ " inner join c_video as b on a.cwareid = b.cwareid"
						+ " where b.pointid = ?", new String[] { pointID });
		String cwareID = "";

		if (cursor.moveToNext()) {
			cwareID = cursor.getString(0);
		}
		cursor.close();
		return cwareID;
	}
	/**
	 * Uses the same join as getCwareIdByPointId but returns the board ID, with an empty string
	 * when nothing matches.
	 */
	public static String getBoardIdByPointId(String pointID) {
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(
				"select a.boardid from c_cware as a"
						+ " inner join c_video as b on a.cwareid = b.cwareid"
						+ " where b.pointid = ?", new String[] { pointID });
		String boardID = "";

		if (cursor.moveToNext()) {
			boardID = cursor.getString(0);
		}
		cursor.close();
		return boardID;
	}
	
	/**
	 * Matches on question ID only, so the first favorite row for that question is used whichever
	 * user saved it. An empty string means no row.
	 */
	public static String getFavoriteSiteCourseId(String questionID) {
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(
				"select sitecourseid from qz_member_fav_ques where questionID = ?",
				new String[] { questionID });
		String siteCourseID = "";

		if (cursor.moveToNext())
			siteCourseID = cursor.getString(0);

		cursor.close();
		return siteCourseID;
	}

	/**
	 * Like getFavoriteSiteCourseId but reads the wrong-answer table, again returning an empty
	 * string when nothing is found.
	 */
	public static String getErrorSiteCourseId(String questionID) {
		Cursor cursor = DatabaseUtil
				.getInstance()
				.rawQuery("select sitecourseid from qz_member_question_error where questionID = ?",
						new String[] { questionID });
		String siteCourseID = "";

		if (cursor.moveToNext())
			siteCourseID = cursor.getString(0);

		cursor.close();
		return siteCourseID;
	}

	/**
	 * Looks up one option by its sequence number, which is bound as a string, and returns an empty
	 * string when no such option exists.
	 */
	public static String getOptionValue(String questionID, int sequence) {
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(
				"select quesValue from qz_question_option where questionId = ? and sequence = ?",
				new String[] { "" + questionID, "" + sequence });
		String optionValue = "";

		if (cursor.moveToNext()) {
			optionValue = cursor.getString(0);
		}

		cursor.close();
		return optionValue;
	}

	/**
	 * Builds a per-question numbering map for a paper. index counts top-level rows within a part
	 * and restarts at 1 when the part name changes. partIndex counts part changes. Example: part A
	 * has q1 and q2, part B has q3. That gives q1 (1,1), q2 (2,1) and q3 (1,2) as (index,
	 * partIndex).
	 */
	public static HashMap<String, QuestionArray> getPaperQuestionMap(String paperID) {
		// Both index and partIndex start at 0 and only reach 1 once the first row arrives, so
		// numbering is 1-based.
		HashMap<String, QuestionArray> map = new HashMap<String, QuestionArray>();
		String[] iterArgs = new String[] { "" + paperID };
		Cursor cursor = DatabaseUtil
				.getInstance()
				.rawQuery("select a.questionid,b.partname,c.questypeid from qz_paper_question as a inner join qz_paper_part as b on a.partid = b.partid inner join qz_question as c on a.questionid = c.questionid"
						+ " where a.paperId = ? and c.parentid = 0 order by b.sequence,a.sequence ",
						iterArgs);
		String partName = null;
		int index = 0;
		int partIndex = 0;
		while (cursor.moveToNext()) {
			// The counter moves once per top-level row, so all children of a material question
			// share one question number.
			index++;
			String id = cursor.getString(0);
			int questype = cursor.getInt(2);
			// A material row is replaced by its children, each of which gets a childIndex counting
			// from 1. The part name is taken from the child rows, so a part change is detected
			// there too.
			if (questype == 5) {
				iterArgs[0] = id;
				Cursor subCursor = DatabaseUtil
						.getInstance()
						.rawQuery("select a.questionid,b.partname from qz_paper_question as a inner join qz_paper_part as b on a.partid = b.partid inner join qz_question as c on a.questionid = c.questionid"
								+ " where c.parentid = ? order by a.sequence,a.questionid ",
								iterArgs);
				// With material m (children c1, c2) as the third question of part A, c1 and c2
				// both get index 3, childIndex 1 and 2, and the same partIndex.
				int subIndex = 0;
				while (subCursor.moveToNext()) {
					String subId = subCursor.getString(0);
					if ((partName == null || !partName.equals(subCursor.getString(1)))) {
						partName = subCursor.getString(1);
						partIndex++;
						index = 1;
					}
					
					subIndex++;
					QuestionArray r = new QuestionArray();
					r.setQuestionId(subId);
					r.setPartName(partName);
					r.setChildIndex(subIndex);
					r.setPartIndex(partIndex);
					r.setQuestionIndex(index);
					map.put(subId, r);
				}
				subCursor.close();
			} else {
				if ((partName == null || !partName.equals(cursor.getString(1)))) {
					partName = cursor.getString(1);
					partIndex++;
					index = 1;
				}
				QuestionArray r = new QuestionArray();
				r.setQuestionId(id);
				r.setPartName(partName);
				// A childIndex of 0 marks an ordinary question that is not part of a material
				// question.
				r.setChildIndex(0);
				r.setPartIndex(partIndex);
				r.setQuestionIndex(index);
				map.put(id, r);
			}
		}
		cursor.close();
		return map;
	}
	
	/**
	 * Maps each non-material question of the point to its type name, with no question or part
	 * numbering. The type comes from the questype code, not from quesviewtype.
	 */
	public static HashMap<String, QuestionArray> getPointQuestionMap(String pointID) {
		HashMap<String, QuestionArray> map = new HashMap<String, QuestionArray>();
		String[] iterArgs = new String[] { pointID };
		Cursor cursor = DatabaseUtil
				.getInstance()
				.rawQuery("select distinct(a.questionid),a.questype,b.quesviewtype from qz_point_question as a"+ 
				" inner join qz_question as b on a.questionid = b.questionid" +
				" where a.pointid =? and a.questype <> 5 order by a.questype asc", iterArgs);
		while (cursor.moveToNext()) {
			String id = cursor.getString(0);
			String type = QuizDao.getQuestionTypeName(cursor.getInt(1));
			QuestionArray r = new QuestionArray();
			r.setQuestionId(id);
			r.setPartName(type);
			map.put(id, r);
		}
		cursor.close();
		return map;
	}
	
	/**
	 * Builds the same ID-to-type-name map for a user's wrong answers in one subject, using the
	 * question's own questypeid.
	 */
	public static HashMap<String, QuestionArray> getErrorQuestionMap(String subjectID, String userID) {
		HashMap<String, QuestionArray> map = new HashMap<String, QuestionArray>();
		String[] iterArgs = new String[] { subjectID, userID };
		Cursor cursor = DatabaseUtil
				.getInstance()
				.rawQuery("select distinct(a.questionid),b.questypeid,b.quesviewtype from qz_member_question_error as a"+ 
				" inner join qz_question as b on a.questionid = b.questionid" +
				" where a.subjectid =? and a.userid = ?  order by b.questypeid asc", iterArgs);
		while (cursor.moveToNext()) {
			String id = cursor.getString(0);
			String type = QuizDao.getQuestionTypeName(cursor.getInt(1));
			QuestionArray r = new QuestionArray();
			r.setQuestionId(id);
			r.setPartName(type);
			map.put(id, r);
		}
		cursor.close();
		return map;
	}
	
	/**
	 * Builds the same ID-to-type-name map for a user's favorites in one subject.
	 */
	public static HashMap<String, QuestionArray> getFavoriteQuestionMap(String subjectID, String userID) {
		HashMap<String, QuestionArray> map = new HashMap<String, QuestionArray>();
		String[] iterArgs = new String[] { subjectID, userID };
		Cursor cursor = DatabaseUtil
				.getInstance()
				.rawQuery("select distinct(a.questionid),b.questypeid,b.quesviewtype from qz_member_fav_ques as a"+ 
				" inner join qz_question as b on a.questionid = b.questionid" +
				" where a.subjectid =? and a.userid = ?  order by b.questypeid asc", iterArgs);
		while (cursor.moveToNext()) {
			String id = cursor.getString(0);
			String type = QuizDao.getQuestionTypeName(cursor.getInt(1));
			QuestionArray r = new QuestionArray();
			r.setQuestionId(id);
			r.setPartName(type);
			map.put(id, r);
		}
		cursor.close();
		return map;
	}
	
	/**
	 * Returns an empty QuestionArray, with no ID or type set, when the question does not exist.
	 */
	public static QuestionArray getQuestionTypeInfo(String questionID) {
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(
				"select a.questypeid from qz_question as a where a.questionid =? "
					, new String[] { questionID });
		QuestionArray r = new QuestionArray();
		if (cursor.moveToNext()) {
			r.setQuestionId(questionID);
			r.setPartName(QuizDao.getQuestionTypeName(cursor.getInt(0)));
		}
		cursor.close();
		return r;
	}
	
	/**
	 * The comparison is an exact string equality, so a multiple-choice answer must match the
	 * stored answer character for character. A correct answer sets position 1 and the question's
	 * score as title, while a wrong one sets position 0 and title "0". An unknown question returns
	 * a result with neither field set.
	 */
	public static QuestionResult checkAnswer(String questionID, String userAnswer) {
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(
				"select answer,score from qz_question where questionid = ?", new String[] { "" + questionID });
		QuestionResult result = new QuestionResult();
		if (cursor.moveToNext()) {
			String correctAnswer = cursor.getString(0);
			if (correctAnswer.equals(userAnswer)) {
				result.setPosition(1);
				result.setTitle(cursor.getString(1));
			} else {
				result.setPosition(0);
				result.setTitle("0");
			}
		}

		cursor.close();
		return result;
	}
	
	/**
	 * Defaults to "1" when the question is not found.
	 */
	public static String getQuestionScore(String questionID) {
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(
				"select score from qz_question where questionid = ?", new String[] { ""+questionID });
		String score = "1";

		if (cursor.moveToNext()) {
			score = cursor.getString(0);
		}

		cursor.close();
		return score;
	}

	/**
	 * Maps type codes 1 to 5 to their display names, and any other code gets the unknown-type
	 * name.
	 */
	public static String getQuestionTypeName(int questype) {
		String type = "未知题型";
		switch (questype) {
		case 1:
			type = "单项选择题";
			break;
		case 2:
			type = "多项选择题";
			break;
		case 3:
			type = "判断题";
			break;
		case 4:
			type = "简答题";
			break;
		case 5:
			type = "材料题";
			break;
		}
		return type;
	}
	
	/**
	 * The answer is read from the wrong-answer table, so only questions recorded through
	 * addErrorQuestion return a value, and all others give an empty string.
	 */
	public static String getUserAnswer(String userID, String questionID)
	{
		String[] iterArgs = new String[] {questionID, userID };
		Cursor cursor = DatabaseUtil
				.getInstance()
				.rawQuery("select userAnswer from qz_member_question_error"
						+ " where questionID =? and userid = ?", iterArgs);
		String result = "";
		if (cursor.moveToNext()) {
			result = cursor.getString(0);
		}
		cursor.close();
		return result;
	}

	/**
	 * Counts distinct questions answered across all of this user's submissions of the paper. A
	 * question answered in two attempts counts once.
	 */
	public static int countAnsweredQuestions(String userID, String paperID) {
		Cursor cursor = DatabaseUtil
				.getInstance()
				.rawQuery("select count(distinct(b.questionid)) from qz_member_paper_score as a"
								+ " inner join qz_member_paper_question as b on a._id = b.paperscoreid"
								+ " where a.userid=? and a.paperid = ?",
						new String[] { userID, paperID });
		int num = 0;
		if (cursor != null) {
			if (cursor.moveToNext()) {
				num = cursor.getInt(0);
			}
			cursor.close();
		}
		return num;
	}
	
	/**
	 * 获取考试记录
	 * 
	 * @param context
	 * @param userID
	 * @param subjectID
	 */
	public static ArrayList<History> getExamRecords(Context context,
			String userID, String subjectID) {
		ArrayList<History> records = new ArrayList<History>();
		
		// Stays empty if the subject is not found, and every record below then carries an empty
		// subject name.
		String subjectName = "";
		String sql = "select subjectname from c_subject where subjectid  = ?";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, new String[] { "" + subjectID });
		if(cursor.moveToNext())
			subjectName = cursor.getString(0);
		cursor.close();
		/******* 查询本地的试卷文件 ********/
		try {
			// Saved, unsubmitted exams live under filesDir/exam_temp/_userID/_subjectID, one file
			// per exam.
			String tempDir = context.getFilesDir().getAbsolutePath() + "/exam_temp";
			File rootFile = new File(tempDir + "/_" + userID + "/_"+subjectID);
			if (rootFile.exists() && rootFile.isDirectory()) {
				for (String file : rootFile.list()) {
					// File names are expected as name_id_flag. For example, Mock1_88_2 gives paper
					// name Mock1, paper ID 88 and flag 2. A name with fewer than three parts
					// throws, and the catch then ends the scan, dropping the files after it.
					String[] fileInfos = file.split("_");
					// 用户已保存的考试文件
					File ef = new File(rootFile.getPath() + "/"
							+ fileInfos[0] + "_" + fileInfos[1] + "_" + fileInfos[2]);
					History record = new History();
					// Type 0 marks a saved local exam, and type 1 below marks a submitted attempt
					// from qz_member_paper_score.
					record.setRecordType(0);
					record.setUpdateTime(getFileModifiedTime(ef));
					record.setPaperName(fileInfos[0]); // 试卷名
					record.setFlag(fileInfos[2]); // 模式
					record.setPaperId(fileInfos[1]); //考试id
					record.setSubjectName(subjectName);

					records.add(record);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		/******* 查询本地提交的试卷记录 ********/
		cursor = DatabaseUtil
				.getInstance()
				.rawQuery("select a.paperid,a.papername,a.courseid,a.rightNum,a.errNum"
								+ ",a.createtime,a._id,a.flag,a.quesNum"
								+ " from qz_member_paper_score as a "
								+ " where a.subjectid = ? and a.userid = ?"
								+ "  order by a.createtime asc",
						new String[] { subjectID,userID});
		while (cursor.moveToNext()) {
			History record = new History();
			record.setRecordType(1);
			record.setPaperId(cursor.getString(0));
			record.setPaperName(cursor.getString(1));
			record.setRightNum("" + cursor.getInt(3));
			record.setErrorNum("" + cursor.getInt(4));
			record.setUpdateTime(cursor.getString(5));
			record.setFlag(""+cursor.getInt(7));
			record.setQuesNum(cursor.getInt(8));
			record.setSubjectName(subjectName);
			records.add(record);
		}

		cursor.close();
		
		// Both kinds of record are merged into one list and ordered by TimeComparator.
		Collections.sort(records, new TimeComparator());
		
		return records;
	}

	/**
	 * Formats the file's last-modified time in the default time zone. File.lastModified returns 0
	 * for a missing file, which formats as the epoch.
	 */
	public static String getFileModifiedTime(File file) {
		Calendar cal = Calendar.getInstance();
		long time = file.lastModified();
		cal.setTimeInMillis(time);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime());
	}
}
