/*
 * Turns JSON responses from the question bank into local database rows for paper lists, full
 * papers, point tests, wrong-question lists and favourites. Each parse method opens a transaction
 * on the shared DatabaseUtil instance, walks the JSON arrays and hands each item to PaperDb or
 * QuizDao, then ends the transaction. Text fields that carry HTML go through replaceImageUrls, and
 * each image it finds is passed to ImageDownloader with a local path derived from a hash of its
 * URL. The methods differ in when they commit: parseQuestionList commits only on full success,
 * parsePaperList rolls back only on runtime errors, and the other three commit whatever was
 * written before a failure.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.bean.AnswerRecord;
import com.obdera.chinaacc.mobileClass.phone.bean.Question;
import com.obdera.chinaacc.mobileClass.phone.bean.Paper;
import com.obdera.chinaacc.mobileClass.phone.bean.TagBundle;
import com.obdera.chinaacc.mobileClass.phone.bean.PaperQuestion;
import com.obdera.frame.config.PropertiesLoader;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.frame.image.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试卷数据解析类
 */
public class PaperDataParser {

	/**
	 * Created eagerly when the class loads, so every caller of getInstance gets this same object.
	 */
	private static PaperDataParser instance = new PaperDataParser();
	/**
	 * Shared by all callers because it is static; it is assigned only in getInstance.
	 */
	private static Context context;
	
	/**
	 * Private so that getInstance is the only way to reach the parser.
	 */
	private PaperDataParser() {
	}

	/**
	 * Each call replaces the shared context with the application context of the one passed in,
	 * so the most recent caller's application context is the one held.
	 */
	public static PaperDataParser getInstance(Context context) {
		PaperDataParser.context = context.getApplicationContext();
		return instance;
	}
	
	/**
	 * 解析试卷列表数据
	 */
	public List<Paper> parsePaperList(String paperListData , String centerId) {
		// Filled as items are parsed, but the method returns the rows read back from the database
		// instead.
		List<Paper> paperList = new ArrayList<Paper>();
		// Everything below runs in one transaction, so the delete of old papers and the inserts
		// that replace them commit or roll back together.
		DatabaseUtil.getInstance().beginTransaction();
		try {
			JSONObject jsonObject = new JSONObject(paperListData);
			// The top-level courseID becomes each paper's subject id, while each paper's own
			// course id comes from its siteCourseID.
			String subject = jsonObject.optString("courseID");
			if (jsonObject.has("paperViewList")){
				// Runs only when the response has a paperViewList, so a response without one keeps
				// the stored papers for this center.
				PaperDb.deletePapersByCenter(centerId);
				// If paperViewList is present but not an array this is null, and the length call
				// throws a RuntimeException that rolls the delete back.
				JSONArray jsonArray = jsonObject.optJSONArray("paperViewList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonLog = jsonArray.optJSONObject(i);
					// Items that are not JSON objects are skipped without stopping the loop.
					if (jsonLog != null){
						Paper pd = new Paper();
						pd.setSubjectid(subject);
						pd.setCourseID(jsonLog.optString("siteCourseID"));
						pd.setLimitTime(jsonLog.optInt("contestTimeLimit"));
						pd.setPaperOpenStatus(jsonLog.optString("paperOpenStatus"));
						pd.setChapterID(jsonLog.optString("chapterID"));
						pd.setCenterID(jsonLog.optString("centerID"));
						pd.setTotalScore(jsonLog.optString("totalscore"));
						pd.setPaperYear(jsonLog.optString("paperyear"));
						pd.setPaperViewID(jsonLog.optString("paperViewID"));
						pd.setPaperID(jsonLog.optString("paperID"));
						pd.setPaperViewName(jsonLog.optString("paperViewName"));
						pd.setSequence(jsonLog.optInt("sequence"));
						pd.setStatus(jsonLog.optString("status"));
						pd.setCreateTime(jsonLog.optString("createTime"));
						pd.setQuesNum(jsonLog.optInt("quesNum"));//获取试卷下的问题数
						paperList.add(pd);
						PaperDb db = new PaperDb();
						db.savePaperView(pd);
					}
				}
			}

			//解析试卷对应的组类型
			List<TagBundle> taglist = new ArrayList<TagBundle>();
			if (jsonObject.has("paperPartInfo")){
				JSONArray tagjsonArray = jsonObject.optJSONArray("paperPartInfo");
				for (int j = 0; j < tagjsonArray.length(); j++) {
					JSONObject tagLogs = tagjsonArray.optJSONObject(j);
					if (tagLogs != null){
						// Field mapping as stored: name holds partID, code holds partName, title
						// holds paperID, tag holds sequence and extra holds quesViewType.
						TagBundle pd = new TagBundle();
						pd.setName(tagLogs.optString("partID"));
						pd.setCode(tagLogs.optString("partName"));
						pd.setTitle(tagLogs.optString("paperID"));
						pd.setTag(tagLogs.optString("sequence"));
						pd.setExtra(tagLogs.optString("quesViewType"));
						taglist.add(pd);
						//保存入数据库
						PaperDb db = new PaperDb();
						db.savePaperPart(pd);
					}
				}
			}
			
		} catch (JSONException e) {
			// A JSONException, for example from unparsable input at the JSONObject constructor, is
			// only printed; control then falls through to the commit below, so any rows already
			// written stay.
			e.printStackTrace();
		} catch (RuntimeException e) {
			// A runtime failure ends the transaction without marking it successful, which rolls
			// back the delete and any saved rows, and the exception then reaches the caller.
			DatabaseUtil.getInstance().endTransaction();
			throw e;
		}
		DatabaseUtil.getInstance().setTransactionSuccessful();
		DatabaseUtil.getInstance().endTransaction();
		// The list comes from the database filtered by centerId, so it also reflects rows kept
		// when the response lacked paperViewList.
		return QuizDao.listPapersByCenter(centerId);
	}

	/**
	 * 解析试卷数据
	 */
	public boolean parseQuestionList(String questionListData) {
		DatabaseUtil.getInstance().beginTransaction();
		// Built once and used as the folder for every image found in this response.
		String path = "";
		boolean flag = false;
		try {
			PaperDb db = new PaperDb();
			Properties props = PropertiesLoader.getInstance().getProperties();
			// Images are placed under the external storage directory in the folder named by the
			// imagepath property.
			path = Environment.getExternalStorageDirectory().getPath()
					+ File.separator
					+ props.getProperty("imagepath");
			JSONObject jsonObject = new JSONObject(questionListData);
			String code = jsonObject.optString("code");
			// Any code other than "1" leaves flag false, so nothing is committed and the method
			// returns false.
			if ("1".equals(code)) {
				// getJSONArray throws when the key is missing or not an array; that lands in the
				// catch below and the whole response is rolled back.
				JSONArray questionArray = jsonObject
						.getJSONArray("questionInfoList");
				int len = questionArray.length();
				for (int i = 0; i < len; i++) {
					Question question = new Question();
					JSONObject questionObj = questionArray
							.getJSONObject(i);
					question.setId(questionObj.optString("questionID"));
					question.setParentID(questionObj.optString("parentID"));
					// getInt throws when quesTypeID is missing or not a number, which aborts and
					// rolls back the whole response, not only this question.
					question.setQuesTypeID(questionObj.getInt("quesTypeID"));
					question.setQuesViewType(questionObj.optString("quesViewType"));
					String content = questionObj.optString("content"); //对应于试题内容
					// Only the URL-to-path table from the result is used here; the content stored
					// is the text as received.
					HashMap<String, Object> map = replaceImageUrls(content, path);
					question.setContent(questionObj.optString("content"));
					HashMap<String, String> imgs = (HashMap<String, String>) map.get("map"); //图片
					for (Map.Entry<String, String> entry : imgs.entrySet()) {
						// The key is the remote image URL and the value the local file path; a URL
						// repeated within the field appears once in the table, so it is passed
						// once.
						ImageDownloader.download(entry.getKey(), entry.getValue());
					}
					
					String answer = questionObj.optString("answer");  
					HashMap<String, Object> mapAnswer = replaceImageUrls(answer, path);
					question.setAnswer(questionObj.optString("answer")); // 对应于answer参考答案
					HashMap<String, String> answers = (HashMap<String, String>) mapAnswer.get("map"); //图片
					for (Map.Entry<String, String> entry : answers.entrySet()) {
						ImageDownloader.download(entry.getKey(), entry.getValue());
					}
					
					String analysis = questionObj.optString("analysis"); 
					HashMap<String, Object> mapAnalysis = replaceImageUrls(analysis, path);
					question.setAnalysis(questionObj.optString("analysis")); // 对应于analysis答案解析
					HashMap<String, String> analysiss = (HashMap<String, String>) mapAnalysis.get("map"); //图片
					for (Map.Entry<String, String> entry : analysiss.entrySet()) {
						ImageDownloader.download(entry.getKey(), entry.getValue());
					}
					
					// A failure inside this setter is printed and the question is still saved with
					// this field unset; the same holds for the other wrapped setters below.
					try {
						question.setLimitMinute(questionObj.optString("limitMinute")); // 对应于limitMinute限制完成该题考试时间
					} catch (Exception e) {
						e.printStackTrace();
					}
					// optString gives an empty string for a missing score, and Float.valueOf then
					// throws NumberFormatException. The score is then 0 and the question is still
					// stored.
					question.setScore(CourseDataParser.parseFloatOr(questionObj.optString("score"), 0f)); // 对应于score分数
					question.setCreateTime(questionObj.optString("createTime")); // 对应于createTime试题创建时间
					try {
						question.setSplitScore(questionObj.optString("splitScore")); //对应于splitScore拆分分数
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						question.setStatus(questionObj.optString("status")); // 对应于status试题状态
					} catch (Exception e) {
						e.printStackTrace();
					}
					question.setCreator(questionObj.optString("creator")); //对应于creator出题人
					try {
						question.setModifyStatus(questionObj.optString("modifyStatus")); //对应于modifyStatus是否可以被修改
					} catch (Exception e) {
						e.printStackTrace();
					}
					db.saveQuestion(question);
				}
				// Options arrive as one flat list for all questions; each option row carries its
				// question's id through setAnswer.
				JSONArray optionArray = jsonObject
						.getJSONArray("questionOptionList");
				int optionLen = optionArray.length();
				for (int j = 0; j < optionLen; j++) {
					AnswerRecord questionOption = new AnswerRecord();
					JSONObject optionObj = optionArray.getJSONObject(j);
					// Field mapping as stored: answer holds questionID, userAnswer holds
					// quesOption, description holds sequence and option holds quesValue.
					questionOption.setAnswer(optionObj.optString("questionID"));
					String picAnswer = optionObj.optString("quesOption"); 
					HashMap<String, Object> maps = replaceImageUrls(picAnswer, path);
					questionOption.setUserAnswer(optionObj.optString("quesOption")); // 对应于选项
					HashMap<String, String> imgs = (HashMap<String, String>) maps.get("map"); //图片
					for (Map.Entry<String, String> entry : imgs.entrySet()) {
						ImageDownloader.download(entry.getKey(), entry.getValue());
					}
					questionOption.setDescription(optionObj.optString("sequence")); // 对应于sequence
					questionOption
							.setOption(optionObj.optString("quesValue")); // 对应于选项内容
					db.saveQuestionOption(questionOption);
				}
				// The third required array; missing it also makes the method return false after
				// questions and options were already written, which are then rolled back.
				JSONArray paperQuesArray = jsonObject.getJSONArray("paperQuestionList");
				int paperLen = paperQuesArray.length();
				for (int k = 0; k < paperLen; k++) {
					// PaperQuestion here holds one paper-to-question link. Its setters store
					// questionID, paperID, partID, parentID, limitMinute, score, sequence,
					// createTime, splitScore and creator in that order.
					PaperQuestion paperQuestion = new PaperQuestion();
					JSONObject paperQuestionObj = paperQuesArray.getJSONObject(k);
					paperQuestion.setQuestionID(paperQuestionObj.optString("questionID"));
					paperQuestion.setPaperID(paperQuestionObj.optString("paperID"));
					paperQuestion.setPartID(paperQuestionObj.optString("partID"));
					paperQuestion.setParentID(paperQuestionObj.optString("parentID"));
					paperQuestion.setLimitMinute(paperQuestionObj.optString("limitMinute"));
					paperQuestion.setScore(paperQuestionObj.optString("score"));
					paperQuestion.setSequence(paperQuestionObj.optString("sequence"));
					paperQuestion.setCreateTime(paperQuestionObj.optString("createTime"));
					paperQuestion.setSplitScore(paperQuestionObj.optString("splitScore"));
					paperQuestion.setCreator(paperQuestionObj.optString("creator"));
					db.savePaperQuestion(paperQuestion);
				}
				
				// Set only after questions, options and paper-question links are all saved. A
				// false return leaves none of the data committed.
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also reached after any exception. Rows are committed only when flag is true, and are
		// otherwise rolled back.
		if (flag) {
			DatabaseUtil.getInstance().setTransactionSuccessful();
		}
		DatabaseUtil.getInstance().endTransaction();
		return flag;
	}
	
	/**
	 * Stores the questions of one point test, links each to the pointTestID, and stores their
	 * options nested under each question as optionList. The transaction is always marked
	 * successful, so after a failure midway the questions saved before it are committed.
	 */
	public void parsePointTest(String questionListData) {
		DatabaseUtil.getInstance().beginTransaction();
		String path = "";
		// Collected as questions are parsed but not returned or read again in this method.
		List<String> ids = new ArrayList<String>();
		try {
			PaperDb db = new PaperDb();
			Properties props = PropertiesLoader.getInstance().getProperties();
			path = Environment.getExternalStorageDirectory().getPath()
					+ File.separator
					+ props.getProperty("imagepath");
			JSONObject jsonObject = new JSONObject(questionListData);
			// An absent pointTestID becomes the empty string, and the links below are saved with
			// that value.
			String pointid = jsonObject.optString("pointTestID");
			// Without questionsList nothing is written and an empty transaction is committed.
			if (jsonObject.has("questionsList")){
				JSONArray questionArray = jsonObject
						.getJSONArray("questionsList");
				int len = questionArray.length();
				for (int i = 0; i < len; i++) {
					Question question = new Question();
					// getJSONObject throws on a non-object item, which ends the loop; items before
					// it stay committed.
					JSONObject questionObj = questionArray.getJSONObject(i);
					question.setId(questionObj.optString("questionID"));
					question.setParentID(questionObj.optString("parentID"));
					question.setQuesTypeID(questionObj.getInt("quesTypeID"));
					// Point tests take the view type from viewTypeName, whereas parseQuestionList
					// reads quesViewType.
					question.setQuesViewType(questionObj.optString("viewTypeName"));
					String content = questionObj.optString("content"); //对应于试题内容
					HashMap<String, Object> map = replaceImageUrls(content, path);
					question.setContent(questionObj.optString("content"));
					HashMap<String, String> imgs = (HashMap<String, String>) map.get("map"); //图片
					for (Map.Entry<String, String> entry : imgs.entrySet()) {
						ImageDownloader.download(entry.getKey(), entry.getValue());
					}
					
					String answer = questionObj.optString("answer");
					HashMap<String, Object> mapAnswer = replaceImageUrls(answer, path);
					question.setAnswer(questionObj.optString("answer")); // 对应于answer参考答案
					HashMap<String, String> answers = (HashMap<String, String>) mapAnswer.get("map"); //图片
					for (Map.Entry<String, String> entry : answers.entrySet()) {
						ImageDownloader.download(entry.getKey(), entry.getValue());
					}
					
					String analysis = questionObj.optString("analysis");
					HashMap<String, Object> mapAnalysis = replaceImageUrls(analysis, path);
					question.setAnalysis(questionObj.optString("analysis")); // 对应于analysis答案解析
					HashMap<String, String> analysiss = (HashMap<String, String>) mapAnalysis.get("map"); //图片
					for (Map.Entry<String, String> entry : analysiss.entrySet()) {
						ImageDownloader.download(entry.getKey(), entry.getValue());
					}
					
					try {
						question.setLimitMinute(questionObj.optString("limitMinute"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					question.setScore(CourseDataParser.parseFloatOr(questionObj.optString("score"), 0f));
					question.setCreateTime(questionObj.optString("createTime"));
					try {
						question.setSplitScore(questionObj.optString("splitScore"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						question.setStatus(questionObj.optString("status"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					question.setCreator(questionObj.optString("creator"));
					try {
						question.setModifyStatus(questionObj.optString("modifyStatus"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					ids.add(question.getId());
					db.saveQuestion(question);
					// The type id is turned into text for the link row; a quesTypeID of 3 is
					// stored as "3".
					db.savePointQuestion(question.getId(), pointid, question.getQuesTypeID() + "");
					// Questions without optionList are saved with no option rows.
					if (questionObj.has("optionList")){
						JSONArray optionArray = questionObj.getJSONArray("optionList");
						int optionLen = optionArray.length();
						for (int j = 0; j < optionLen; j++) {
							AnswerRecord questionOption = new AnswerRecord();
							JSONObject optionJson = optionArray.getJSONObject(j);
							questionOption.setAnswer(optionJson.optString("questionID"));
							String picAnswer = optionJson.optString("quesOption"); 
							HashMap<String, Object> maps = replaceImageUrls(picAnswer, path);
							questionOption.setUserAnswer(optionJson.optString("quesOption")); // 对应于选项
							HashMap<String, String> optionImgs = (HashMap<String, String>) maps.get("map"); //图片
							for (Map.Entry<String, String> entry : optionImgs.entrySet()) {
								ImageDownloader.download(entry.getKey(), entry.getValue());
							}
							questionOption.setDescription(optionJson.optString("sequence")); // 对应于sequence
							questionOption.setOption(optionJson.optString("quesValue")); // 对应于选项内容
							db.saveQuestionOption(questionOption);
						}
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after the catch as well, so partial work is always committed.
		DatabaseUtil.getInstance().setTransactionSuccessful();
		DatabaseUtil.getInstance().endTransaction();
	}

	/**
	 * 解析试卷数据
	 */
	public List<String> parsePaperPartList(String questionListData) {
		DatabaseUtil.getInstance().beginTransaction();
		String path = "";
		List<String> ids = new ArrayList<String>();
		try {
			PaperDb db = new PaperDb();
			Properties props = PropertiesLoader.getInstance().getProperties();
			path = Environment.getExternalStorageDirectory().getPath()
					+ File.separator
					+ props.getProperty("imagepath");
			JSONObject jsonObject = new JSONObject(questionListData);
			String courseId = jsonObject.optString("courseID");
			// The uid from the top level is attached to every wrong-question row created below.
			String uid = jsonObject.optString("uid");
			// The value is read and discarded.
			jsonObject.optString("sysTime");
			// Without paperPartList nothing is written and an empty list is returned.
			if (jsonObject.has("paperPartList")){
				JSONArray questionArray = jsonObject
						.getJSONArray("paperPartList");
				int len = questionArray.length();
				for (int i = 0; i < len; i++) {
					Question question = new Question();
					JSONObject questionObj = questionArray.getJSONObject(i);
					question.setId(questionObj.optString("questionID"));
					question.setParentID(questionObj.optString("parentID"));
					question.setQuesTypeID(questionObj.getInt("quesTypeID"));
					// Like parsePointTest, these items name their view type viewTypeName.
					question.setQuesViewType(questionObj.optString("viewTypeName"));
					String content = questionObj.optString("content"); //对应于试题内容
					HashMap<String, Object> map = replaceImageUrls(content, path);
					question.setContent(questionObj.optString("content"));
					HashMap<String, String> imgs = (HashMap<String, String>) map.get("map"); //图片
					for (Map.Entry<String, String> entry : imgs.entrySet()) {
						ImageDownloader.download(entry.getKey(), entry.getValue());
					}
					
					String answer = questionObj.optString("answer");
					HashMap<String, Object> mapAnswer = replaceImageUrls(answer, path);
					question.setAnswer(questionObj.optString("answer")); // 对应于answer参考答案
					HashMap<String, String> answers = (HashMap<String, String>) mapAnswer.get("map"); //图片
					for (Map.Entry<String, String> entry : answers.entrySet()) {
						ImageDownloader.download(entry.getKey(), entry.getValue());
					}
					
					String analysis = questionObj.optString("analysis");
					HashMap<String, Object> mapAnalysis = replaceImageUrls(analysis, path);
					question.setAnalysis(questionObj.optString("analysis")); // 对应于analysis答案解析
					HashMap<String, String> analysiss = (HashMap<String, String>) mapAnalysis.get("map"); //图片
					for (Map.Entry<String, String> entry : analysiss.entrySet()) {
						ImageDownloader.download(entry.getKey(), entry.getValue());
					}
					
					try {
						question.setLimitMinute(questionObj.optString("limitMinute"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					question.setScore(CourseDataParser.parseFloatOr(questionObj.optString("score"), 0f));
					question.setCreateTime(questionObj.optString("createTime"));
					try {
						question.setSplitScore(questionObj.optString("splitScore"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						question.setStatus(questionObj.optString("status"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					question.setCreator(questionObj.optString("creator"));
					try {
						question.setModifyStatus(questionObj.optString("modifyStatus"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Added before the save, so if a later step for this question throws, its id
					// is still returned while the loop stops.
					ids.add(question.getId());
					db.saveQuestion(question);
					
					//插入错题本
					String itemCourseId = courseId;
					// The item's courseID wins only if it is non-empty and not the text "null";
					// with top-level "A", an item value of "" or "null" keeps "A", while "B" gives
					// "B".
					if (!TextUtils.isEmpty(questionObj.optString("courseID")) && !questionObj.optString("courseID").equals("null")){
						itemCourseId = questionObj.optString("courseID");
					}
					// Arguments are course id, site course id, question id, the user's recorded
					// answer and uid, in that order.
					QuizDao.addErrorQuestion(itemCourseId, questionObj.optString("siteCourseID"), question.getId(), questionObj.optString("userAnswer"), uid);
					//检查是否需要添加选项内容
					if (questionObj.has("option")){
						JSONArray optionArray = questionObj.getJSONArray("option");
						int optionLen = optionArray.length();
						for (int j = 0; j < optionLen; j++) {
							AnswerRecord questionOption = new AnswerRecord();
							JSONObject optionJson = optionArray.getJSONObject(j);
							questionOption.setAnswer(optionJson.optString("questionID"));
							String picAnswer = optionJson.optString("quesOption"); 
							HashMap<String, Object> maps = replaceImageUrls(picAnswer, path);
							questionOption.setUserAnswer(optionJson.optString("quesOption")); // 对应于选项
							HashMap<String, String> optionImgs = (HashMap<String, String>) maps.get("map"); //图片
							for (Map.Entry<String, String> entry : optionImgs.entrySet()) {
								ImageDownloader.download(entry.getKey(), entry.getValue());
							}
							questionOption.setDescription(optionJson.optString("sequence")); // 对应于sequence
							questionOption.setOption(optionJson.optString("quesValue")); // 对应于选项内容
							db.saveQuestionOption(questionOption);
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Committed even after an exception, matching parsePointTest.
		DatabaseUtil.getInstance().setTransactionSuccessful();
		DatabaseUtil.getInstance().endTransaction();
		// Holds the question ids in input order, up to the point where any failure stopped the
		// loop.
		return ids;
	}

	/**
	 * Stores favourite questions and records each as a favourite for the user, returning their
	 * ids. It follows parsePaperPartList step for step, reading favQuesList instead of
	 * paperPartList and calling addFavorite instead of addErrorQuestion.
	 */
	public List<String> parseFavoriteQuestions(String questionListData) {
		DatabaseUtil.getInstance().beginTransaction();
		String path = "";
		List<String> ids = new ArrayList<String>();
		try {
			PaperDb db = new PaperDb();
			Properties props = PropertiesLoader.getInstance().getProperties();
			path = Environment.getExternalStorageDirectory().getPath()
					+ File.separator
					+ props.getProperty("imagepath");
			JSONObject jsonObject = new JSONObject(questionListData);
			String courseId = jsonObject.optString("courseID");
			String uid = jsonObject.optString("uid");
			jsonObject.optString("sysTime");
			// Without favQuesList nothing is written and the returned list is empty.
			if (jsonObject.has("favQuesList")){
				JSONArray questionArray = jsonObject
						.getJSONArray("favQuesList");
				int len = questionArray.length();
				for (int i = 0; i < len; i++) {
					Question question = new Question();
					JSONObject questionObj = questionArray.getJSONObject(i);
					question.setId(questionObj.optString("questionID"));
					question.setParentID(questionObj.optString("parentID"));
					question.setQuesTypeID(questionObj.getInt("quesTypeID"));
					question.setQuesViewType(questionObj.optString("viewTypeName"));
					String content = questionObj.optString("content"); //对应于试题内容
					HashMap<String, Object> map = replaceImageUrls(content, path);
					question.setContent(questionObj.optString("content"));
					HashMap<String, String> imgs = (HashMap<String, String>) map.get("map"); //图片
					for (Map.Entry<String, String> entry : imgs.entrySet()) {
						ImageDownloader.download(entry.getKey(), entry.getValue());
					}
					
					String answer = questionObj.optString("answer");
					HashMap<String, Object> mapAnswer = replaceImageUrls(answer, path);
					question.setAnswer(questionObj.optString("answer")); // 对应于answer参考答案
					HashMap<String, String> answers = (HashMap<String, String>) mapAnswer.get("map"); //图片
					for (Map.Entry<String, String> entry : answers.entrySet()) {
						ImageDownloader.download(entry.getKey(), entry.getValue());
					}
					
					String analysis = questionObj.optString("analysis");
					HashMap<String, Object> mapAnalysis = replaceImageUrls(analysis, path);
					question.setAnalysis(questionObj.optString("analysis")); // 对应于analysis答案解析
					HashMap<String, String> analysiss = (HashMap<String, String>) mapAnalysis.get("map"); //图片
					for (Map.Entry<String, String> entry : analysiss.entrySet()) {
						ImageDownloader.download(entry.getKey(), entry.getValue());
					}
					
					try {
						question.setLimitMinute(questionObj.optString("limitMinute"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					question.setScore(CourseDataParser.parseFloatOr(questionObj.optString("score"), 0f));
					question.setCreateTime(questionObj.optString("createTime"));
					try {
						question.setSplitScore(questionObj.optString("splitScore"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						question.setStatus(questionObj.optString("status"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					question.setCreator(questionObj.optString("creator"));
					try {
						question.setModifyStatus(questionObj.optString("modifyStatus"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// As in parsePaperPartList, the id is recorded before the save, so a failure
					// later in this item still leaves the id in the result.
					ids.add(question.getId());
					db.saveQuestion(question);

					//插入收藏表
					String itemCourseId = courseId;
					// Same override rule as for wrong questions: an empty or "null" item courseID
					// falls back to the top-level value.
					if (!TextUtils.isEmpty(questionObj.optString("courseID")) && !questionObj.optString("courseID").equals("null")){
						itemCourseId = questionObj.optString("courseID");
					}
					// Unlike addErrorQuestion, the site course id comes first here and the course
					// id second.
					QuizDao.addFavorite(questionObj.optString("siteCourseID"), itemCourseId, question.getId(), uid);
					if (questionObj.has("option")){
						JSONArray optionArray = questionObj.getJSONArray("option");
						int optionLen = optionArray.length();
						for (int j = 0; j < optionLen; j++) {
							AnswerRecord questionOption = new AnswerRecord();
							JSONObject optionJson = optionArray.getJSONObject(j);
							questionOption.setAnswer(optionJson.optString("questionID"));
							String picAnswer = optionJson.optString("quesOption"); 
							HashMap<String, Object> maps = replaceImageUrls(picAnswer, path);
							questionOption.setUserAnswer(optionJson.optString("quesOption")); // 对应于选项
							HashMap<String, String> optionImgs = (HashMap<String, String>) maps.get("map"); //图片
							for (Map.Entry<String, String> entry : optionImgs.entrySet()) {
								ImageDownloader.download(entry.getKey(), entry.getValue());
							}
							questionOption.setDescription(optionJson.optString("sequence")); // 对应于sequence
							questionOption.setOption(optionJson.optString("quesValue")); // 对应于选项内容
							db.saveQuestionOption(questionOption);
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Partial results are committed after a failure, as in the other list parsers.
		DatabaseUtil.getInstance().setTransactionSuccessful();
		DatabaseUtil.getInstance().endTransaction();
		return ids;
	}
	
	/**
	 * 将图片地址替换为本地保存路径，返回替换后的html及图片地址与本地路径的对应表
	 */
	public static HashMap<String, Object> replaceImageUrls(String str,
			String saveImgPath) {
		// Both results are returned in one untyped map, so callers must cast the "map" entry back
		// to a String-to-String map.
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> mapImage = new HashMap<String, String>();
		Pattern p = Pattern
				.compile("\"((http://)([^\"]+.[g|j|G|J][i|p|I|P][f|g|F|G]))\"");
		// The matcher runs over the original text, so reassigning str below does not shift later
		// matches.
		Matcher m = p.matcher(str);
		while (m.find()) {
			String strImage = m.group(1);
			String imgurl = null;
			// A URL seen before in this call reuses its first path instead of being hashed again.
			if (mapImage.get(strImage) != null
					&& mapImage.get(strImage) != "") {
				imgurl = mapImage.get(strImage);
			} else {
				imgurl = saveImgPath + "/"
						+ HashUtil.hash(strImage) + ".gif";
				mapImage.put(strImage, imgurl);
			}
			// replace swaps every occurrence of the URL at once, so later matches of the same URL
			// find it already mapped and leave the text unchanged.
			str = str.replace(m.group(1), imgurl);
		}
		// With no matches, html is the input unchanged and the table is empty, so the callers'
		// download loops do nothing.
		map.put("html", str);
		map.put("map", mapImage);
		return map;
	}
}
