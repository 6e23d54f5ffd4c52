/*
 * Turns JSON responses from the exam service into rows in the local database: paper lists and
 * paper parts, question sets with their options and paper-question links, point practice
 * questions, and the user's error and favorite question books. Each parse method opens a
 * transaction on the shared DatabaseUtil and builds Paper, TagBundle, Question, AnswerRecord or
 * PaperQuestion beans from the JSON fields. It hands those beans to ExamInsertService or
 * ExamService for storage. Each rich-text field (content, answer, analysis, option text) first
 * goes through replaceWithDownload, whose URL-to-local-path table drives ImageUtil.download into
 * the configured image folder. Inside each parse method, exceptions are printed and swallowed, and
 * the transaction is still marked successful before it ends.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.bean.AnswerRecord;
import com.obdera.chinaacc.mobileClass.phone.bean.Paper;
import com.obdera.chinaacc.mobileClass.phone.bean.TagBundle;
import com.obdera.chinaacc.mobileClass.phone.bean.PaperQuestion;
import com.obdera.chinaacc.mobileClass.phone.bean.Question;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 做题(解析类)
 */
public class ParserExam {
	/**
	 * Holds the Context given to the latest getParser call; being static, it is shared by every
	 * caller and each call replaces it.
	 */
	private static Context context;
	
	/**
	 * Single instance created when the class loads and handed out by getParser; the private
	 * constructor below keeps other code from making more.
	 */
	private static ParserExam mParser = new ParserExam();

	private ParserExam() {
	}
	
	/**
	 * 得到解析类(采用单例的设计模式)
	 */
	public static ParserExam getParser(Context c) {
		// The stored context is overwritten on each call, while the returned instance is always
		// the same one.
		context = c;
		return mParser;
	}

	/** 解析章节练习试卷请求返回结果 */
	public List<Paper> parserPaper(String jStr, String centerid) {
		// Starts the transaction that wraps the delete and all writes below; it is ended after the
		// try block rather than inside it, so begin and end stay paired even when parsing throws.
		DatabaseUtil.getInstance().beginTransaction();
		ArrayList<Paper> paperList = new ArrayList<Paper>();
		try {
			// A malformed jStr throws JSONException here, which the catch absorbs; nothing is
			// deleted then, and the method still returns whatever papers the database holds for
			// centerid.
			JSONObject dataObject = new JSONObject(jStr);
			String subjectid = dataObject.optString("courseID");
			JSONObject paperViewListInfo;
			// Local papers for centerid are cleared only when the response carries paperViewList;
			// a response without it leaves existing paper rows in place while paper parts may
			// still be written.
			if (dataObject.has("paperViewList")) {
				// 删除本地试卷表数据
				ExamInsertService.deletePaper(centerid);
				JSONArray paperViewListInfos = dataObject.optJSONArray("paperViewList");
				// If paperViewList is present but is not an array, optJSONArray gives null and
				// length() throws, which ends parsing after the delete above.
				for (int i = 0; i < paperViewListInfos.length(); i++) {
					paperViewListInfo = paperViewListInfos.optJSONObject(i);
					// Array entries that are not JSON objects are skipped instead of ending the
					// loop.
					if (null == paperViewListInfo) {
						continue;
					}
					Paper paper = new Paper();
					paper.setSubjectid(subjectid);
					paper.setCourseID(paperViewListInfo.optString("siteCourseID"));
					// optInt yields 0 when contestTimeLimit is missing or not numeric, so such a
					// paper stores 0; sequence and quesNum below behave the same way.
					paper.setLimitTime(paperViewListInfo.optInt("contestTimeLimit"));
					paper.setPaperOpenStatus(paperViewListInfo.optString("paperOpenStatus"));
					paper.setChapterID(paperViewListInfo.optString("chapterID"));
					paper.setCenterID(paperViewListInfo.optString("centerID"));
					paper.setTotalScore(paperViewListInfo.optString("totalscore"));
					paper.setPaperYear(paperViewListInfo.optString("paperyear"));
					paper.setPaperViewID(paperViewListInfo.optString("paperViewID"));
					paper.setPaperID(paperViewListInfo.optString("paperID"));
					paper.setPaperViewName(paperViewListInfo.optString("paperViewName"));
					paper.setSequence(paperViewListInfo.optInt("sequence"));
					paper.setStatus(paperViewListInfo.optString("status"));
					paper.setCreateTime(paperViewListInfo.optString("createTime"));
					paper.setQuesNum(paperViewListInfo.optInt("quesNum"));
					paperList.add(paper);
					new ExamInsertService();
					// Each paper is written as soon as it is parsed, inside the open transaction,
					// rather than after the whole list is read.
					ExamInsertService.updatePaper(paper);
				}
			}

			ArrayList<TagBundle> paperPartList = new ArrayList<TagBundle>();
			if (dataObject.has("paperPartInfo")) {
				paperViewListInfo = null;
				JSONArray jsonArray = dataObject.optJSONArray("paperPartInfo");
				for (int i = 0; i < jsonArray.length(); i++) {
					paperViewListInfo = jsonArray.optJSONObject(i);
					if (null == paperViewListInfo) {
						continue;
					}
					// TagBundle fields are reused for part data: name gets partID, code gets
					// partName, title gets paperID, tag gets sequence and extra gets quesViewType,
					// so code reading parts back through TagBundle sees them under these names.
					TagBundle paperPart = new TagBundle();
					paperPart.setName(paperViewListInfo.optString("partID"));
					paperPart.setCode(paperViewListInfo.optString("partName"));
					paperPart.setTitle(paperViewListInfo.optString("paperID"));
					paperPart.setTag(paperViewListInfo.optString("sequence"));
					paperPart.setExtra(paperViewListInfo.optString("quesViewType"));
					paperPartList.add(paperPart);
					new ExamInsertService();
					ExamInsertService.updatePaperPart(paperPart);
				}
			}
		} catch (Exception e) {
			// Any exception is handled here, so the two transaction calls below always run.
			e.printStackTrace();
		}
		DatabaseUtil.getInstance().setTransactionSuccessful();
		DatabaseUtil.getInstance().endTransaction();
		// The result is read back from the database for centerid after the transaction ends, not
		// taken from paperList, so it includes rows stored before any failure and rows kept when
		// paperViewList was absent.
		return ExamService.getPapers(centerid);
	}

	/** 解析试题、选项及试卷题目对应数据 */
	public boolean parseQuestionResult(String jStr) {
		// One transaction spans the question, option and paper-question writes below.
		DatabaseUtil.getInstance().beginTransaction();
		boolean reuslt = false;
		try {
			ExamInsertService service = new ExamInsertService();

			Properties pros = BaseConfig.getInstance().getConfig();
			// The image folder is the external storage root plus the imagepath property, e.g. root
			// /sdcard with imagepath img gives /sdcard/img; replaceWithDownload appends a file
			// name to it.
			String path = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ pros.getProperty("imagepath");

			JSONObject dataObject = new JSONObject(jStr);
			String code = dataObject.optString("code");
			// Only a code of "1" is parsed; any other code, or a missing one (optString gives an
			// empty string), leaves reuslt false and writes nothing.
			if ("1".equals(code)) {
				// getJSONArray throws when questionInfoList is missing, so this key is required,
				// as are questionOptionList and paperQuestionList below.
				JSONArray jsonArray = dataObject.getJSONArray("questionInfoList");
				int itemSize = jsonArray.length();// 返回题目内容
				Question question;
				JSONObject itemObject;
				for (int i = 0; i < itemSize; i++) {
					question = new Question();
					itemObject = jsonArray.getJSONObject(i);
					question.setId(itemObject.optString("questionID"));
					question.setParentID(itemObject.optString("parentID"));
					// getInt throws when quesTypeID is absent or not numeric, and the outer catch
					// then stops parsing with the questions already stored kept in the
					// transaction.
					question.setQuesTypeID(itemObject.getInt("quesTypeID"));
					question.setQuesViewType(itemObject.optString("quesViewType"));
					// 内容
					HashMap<String, Object> contentMap = replaceWithDownload(itemObject.optString("content"), path);
					String ccontent = itemObject.optString("content");
					HashMap<String, String> map = (HashMap<String, String>) contentMap.get("map");
					question.setContent(ccontent);
					// Each entry downloads one distinct URL to its derived path;
					// replaceWithDownload keeps one entry per URL, so an image repeated within a
					// field is fetched once for that field.
					for (Entry<String, String> entry : map.entrySet()) {
						// 下载图片
						ImageUtil.download(entry.getKey(), entry.getValue());
					}
					// 答案
					HashMap<String, Object> answerMap = replaceWithDownload(itemObject.optString("answer"), path);
					String canswer = itemObject.optString("answer");
					HashMap<String, String> answermap = (HashMap<String, String>) answerMap.get("map");
					question.setAnswer(canswer);
					for (Entry<String, String> entry : answermap.entrySet()) {
						// 下载图片
						ImageUtil.download(entry.getKey(), entry.getValue());
					}
					// 解析
					HashMap<String, Object> analysisMap = replaceWithDownload(itemObject.optString("analysis"), path);
					String canalysis = itemObject.optString("analysis");
					HashMap<String, String> analysismap = (HashMap<String, String>) analysisMap.get("map");
					question.setAnalysis(canalysis);
					for (Entry<String, String> entry : analysismap.entrySet()) {
						// 下载图片
						ImageUtil.download(entry.getKey(), entry.getValue());
					}
					// These optional fields are set inside their own try blocks so a failing
					// setter is printed and skipped without abandoning the question.
					try {
						question.setLimitMinute(itemObject.optString("limitMinute"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A missing score gives an empty string, which leaves the question's score
					// unset instead of stopping the remaining items.
					if (!TextUtils.isEmpty(itemObject.optString("score"))) {
						// Float.valueOf turns "2.5" into 2.5f; non-numeric text throws
						// NumberFormatException, which the outer catch turns into an end of
						// parsing with reuslt still false.
						question.setScore(Float.valueOf(itemObject.optString("score")));
					}
					question.setCreateTime(itemObject.optString("createTime"));
					try {
						question.setSplitScore(itemObject.optString("splitScore"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						question.setStatus(itemObject.optString("status"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					question.setCreator(itemObject.optString("creator"));
					try {
						question.setModifyStatus(itemObject.optString("modifyStatus"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 题目解析完成之后，更新数据
					service.updateQuestion(question);
				}
				// 解析选项
				JSONArray optionInfoList = dataObject.getJSONArray("questionOptionList");
				int optionInfoSize = optionInfoList.length();
				// Options arrive as one flat list for all questions, tied to their question by
				// questionID, so they are parsed after the question loop rather than inside it.
				for (int i = 0; i < optionInfoSize; i++) {
					// AnswerRecord carries option data in reused fields: answer holds the
					// questionID, userAnswer the option text, description the sequence and option
					// the quesValue.
					AnswerRecord option = new AnswerRecord();
					JSONObject optionObj = optionInfoList.getJSONObject(i);
					option.setAnswer(optionObj.optString("questionID"));
					// 图地址，替换成本地路径
					HashMap<String, Object> optionMap = replaceWithDownload(optionObj.optString("quesOption"), path);
					// 原内容
					String coption = optionObj.optString("quesOption");
					// 替换后的以及地址表
					HashMap<String, String> optionmap = (HashMap<String, String>) optionMap.get("map");
					option.setUserAnswer(coption);
					for (Entry<String, String> entry : optionmap.entrySet()) {
						// 下载图片
						ImageUtil.download(entry.getKey(), entry.getValue());
					}
					option.setDescription(optionObj.optString("sequence"));
					option.setOption(optionObj.optString("quesValue"));
					service.updateQuestionOptoion(option);
				}
				// 解析试卷和题目对应信息表
				JSONArray paperQuestionList = dataObject.getJSONArray("paperQuestionList");
				int paperQuestionSize = paperQuestionList.length();

				// Each entry links one question to a paper and part with its own score, sequence
				// and split score; these stay strings here, unlike the float score set on
				// Question.
				for (int i = 0; i < paperQuestionSize; i++) {
					PaperQuestion paperQuestion = new PaperQuestion();
					JSONObject questionObj = paperQuestionList.getJSONObject(i);

					paperQuestion.setQuestionID(questionObj.optString("questionID"));
					paperQuestion.setPaperID(questionObj.optString("paperID"));
					paperQuestion.setPartID(questionObj.optString("partID"));
					paperQuestion.setParentID(questionObj.optString("parentID"));
					paperQuestion.setLimitMinute(questionObj.optString("limitMinute"));
					paperQuestion.setScore(questionObj.optString("score"));
					paperQuestion.setSequence(questionObj.optString("sequence"));
					paperQuestion.setCreateTime(questionObj.optString("createTime"));
					paperQuestion.setSplitScore(questionObj.optString("splitScore"));
					paperQuestion.setCreator(questionObj.optString("creator"));
					service.updatePaperQuestion(paperQuestion);
				}
				// Set only after all three lists are stored, so true means every loop finished;
				// any exception above leaves it false.
				reuslt = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when reuslt is false, so rows written before an exception sit in a transaction
		// that is marked successful.
		DatabaseUtil.getInstance().setTransactionSuccessful();
		DatabaseUtil.getInstance().endTransaction();
		return reuslt;
	}

	/** 解析章节练习 */
	public void parsePointQuestionResult(String jStr) {
		// Same transaction pattern as parseQuestionResult: begin here, then mark successful and
		// end after the catch.
		DatabaseUtil.getInstance().beginTransaction();
		List<String> questionids = new ArrayList<String>();
		try {
			ExamInsertService service = new ExamInsertService();

			Properties pros = BaseConfig.getInstance().getConfig();
			String path = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ pros.getProperty("imagepath");

			JSONObject dataObject = new JSONObject(jStr);
			// pointTestID ties every question in this response to one point practice; when absent,
			// the empty string from optString is still passed on.
			String pointid = dataObject.optString("pointTestID");
			// Without questionsList nothing is written, but the transaction is still opened and
			// closed.
			if (dataObject.has("questionsList")) {
				JSONArray jsonArray = dataObject.getJSONArray("questionsList");
				int itemSize = jsonArray.length();// 返回题目内容
				Question question = null;
				JSONObject itemObject = null;
				for (int i = 0; i < itemSize; i++) {
					question = new Question();
					itemObject = jsonArray.getJSONObject(i);
					question.setId(itemObject.optString("questionID"));
					question.setParentID(itemObject.optString("parentID"));

					question.setQuesTypeID(itemObject.getInt("quesTypeID"));

					// The view type comes from viewTypeName here, not from the quesViewType key
					// read in parseQuestionResult; the error and favorite parsers use viewTypeName
					// too.
					question.setQuesViewType(itemObject.optString("viewTypeName"));
					// 内容
					HashMap<String, Object> contentMap = replaceWithDownload(itemObject.optString("content"), path);
					String ccontent = itemObject.optString("content");
					HashMap<String, String> map = (HashMap<String, String>) contentMap.get("map");
					question.setContent(ccontent);
					for (Entry<String, String> entry : map.entrySet()) {
						// 下载图片
						ImageUtil.download(entry.getKey(), entry.getValue());
					}
					// 答案
					HashMap<String, Object> answerMap = replaceWithDownload(itemObject.optString("answer"), path);
					String canswer = itemObject.optString("answer");
					HashMap<String, String> answermap = (HashMap<String, String>) answerMap.get("map");

					question.setAnswer(canswer);

					for (Entry<String, String> entry : answermap.entrySet()) {
						// 下载图片
						ImageUtil.download(entry.getKey(), entry.getValue());
					}
					// 解析
					HashMap<String, Object> analysisMap = replaceWithDownload(itemObject.optString("analysis"), path);
					String canalysis = itemObject.optString("analysis");
					HashMap<String, String> analysismap = (HashMap<String, String>) analysisMap.get("map");
					question.setAnalysis(canalysis);
					for (Entry<String, String> entry : analysismap.entrySet()) {
						// 下载图片
						ImageUtil.download(entry.getKey(), entry.getValue());
					}
					try {
						question.setLimitMinute(itemObject.optString("limitMinute"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(itemObject.optString("score"))) {
						question.setScore(Float.valueOf(itemObject.optString("score")));
					}
					question.setCreateTime(itemObject.optString("createTime"));
					try {
						question.setSplitScore(itemObject.optString("splitScore"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						question.setStatus(itemObject.optString("status"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					question.setCreator(itemObject.optString("creator"));
					try {
						question.setModifyStatus(itemObject.optString("modifyStatus"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 记录保存的questionid
					questionids.add(question.getId());
					// 题目解析完成之后，更新数据
					service.updateQuestion(question);
					// Links the question to the point practice right after updateQuestion, inside
					// the same transaction; the type id is passed as text, e.g. quesTypeID 3
					// becomes "3".
					ExamInsertService.updatePointQuestion(question.getId(), pointid, question.getQuesTypeID() + "");
					// 解析选项
					if (itemObject.has("optionList")) {
						JSONArray optionInfoList = itemObject.getJSONArray("optionList");
						int optionInfoSize = optionInfoList.length();
						for (int j = 0; j < optionInfoSize; j++) {
							AnswerRecord option = new AnswerRecord();
							JSONObject optionObj = optionInfoList.getJSONObject(j);
							// Same AnswerRecord field reuse as in parseQuestionResult, with the
							// questionID read from the option object itself rather than from the
							// enclosing question.
							option.setAnswer(optionObj.optString("questionID"));
							// 图地址，替换成本地路径
							HashMap<String, Object> optionMap = replaceWithDownload(optionObj.optString("quesOption"),
									path);
							// 原内容
							String coption = optionObj.optString("quesOption");
							// 替换后的以及地址表
							HashMap<String, String> optionmap = (HashMap<String, String>) optionMap.get("map");
							option.setUserAnswer(coption);
							for (Entry<String, String> entry : optionmap.entrySet()) {
								// 下载图片
								ImageUtil.download(entry.getKey(), entry.getValue());
							}
							option.setDescription(optionObj.optString("sequence"));
							option.setOption(optionObj.optString("quesValue"));
							service.updateQuestionOptoion(option);
						}
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		DatabaseUtil.getInstance().setTransactionSuccessful();
		DatabaseUtil.getInstance().endTransaction();
	}

	/** 解析错题集 */
	public List<String> parseErrorQuestionResult(String jStr) {
		DatabaseUtil.getInstance().beginTransaction();
		// Collects the ids of questions written; it is returned even after an exception, so a
		// caller may get a partial list, or an empty one for malformed input.
		List<String> questionids = new ArrayList<String>();
		try {
			ExamInsertService service = new ExamInsertService();

			Properties pros = BaseConfig.getInstance().getConfig();
			String path = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ pros.getProperty("imagepath");

			JSONObject dataObject = new JSONObject(jStr);

			// Course id used for an item's error row unless that item names its own.
			String mCourseID = dataObject.optString("courseID");
			// The top-level uid is passed on to every error row.
			String uid = dataObject.optString("uid");
			dataObject.optString("sysTime");
			// Error items are read from paperPartList; without that key the method writes nothing
			// and returns an empty list.
			if (dataObject.has("paperPartList")) {
				JSONArray jsonArray = dataObject.getJSONArray("paperPartList");
				int itemSize = jsonArray.length();// 返回题目内容
				for (int i = 0; i < itemSize; i++) {
					Question question = new Question();
					JSONObject itemObject = jsonArray.getJSONObject(i);
					question.setId(itemObject.optString("questionID"));
					question.setParentID(itemObject.optString("parentID"));
					// A missing or non-numeric quesTypeID throws here and ends the loop, so later
					// items get no question row, error row or options.
					question.setQuesTypeID(itemObject.getInt("quesTypeID"));
					question.setQuesViewType(itemObject.optString("viewTypeName"));
					// 内容
					HashMap<String, Object> contentMap = replaceWithDownload(itemObject.optString("content"), path);
					String ccontent = itemObject.optString("content");
					HashMap<String, String> map = (HashMap<String, String>) contentMap.get("map");
					question.setContent(ccontent);
					for (Entry<String, String> entry : map.entrySet()) {
						// 下载图片
						ImageUtil.download(entry.getKey(), entry.getValue());
					}
					// 答案
					HashMap<String, Object> answerMap = replaceWithDownload(itemObject.optString("answer"), path);
					String canswer = itemObject.optString("answer");
					HashMap<String, String> answermap = (HashMap<String, String>) answerMap.get("map");

					question.setAnswer(canswer);

					for (Entry<String, String> entry : answermap.entrySet()) {
						// 下载图片
						ImageUtil.download(entry.getKey(), entry.getValue());
					}
					// 解析
					HashMap<String, Object> analysisMap = replaceWithDownload(itemObject.optString("analysis"), path);
					String canalysis = itemObject.optString("analysis");
					HashMap<String, String> analysismap = (HashMap<String, String>) analysisMap.get("map");
					question.setAnalysis(canalysis);
					for (Entry<String, String> entry : analysismap.entrySet()) {
						// 下载图片
						ImageUtil.download(entry.getKey(), entry.getValue());
					}
					try {
						question.setLimitMinute(itemObject.optString("limitMinute"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(itemObject.optString("score"))) {
						question.setScore(Float.valueOf(itemObject.optString("score")));
					}
					question.setCreateTime(itemObject.optString("createTime"));
					try {
						question.setSplitScore(itemObject.optString("splitScore"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						question.setStatus(itemObject.optString("status"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					question.setCreator(itemObject.optString("creator"));
					try {
						question.setModifyStatus(itemObject.optString("modifyStatus"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 记录得到的题目id
					questionids.add(question.getId());
					// 题目解析完成之后，更新数据
					service.updateQuestion(question);
					// A per-item courseID replaces the top-level one when it is non-empty and not
					// the text "null", which optString yields for a JSON null. The replacement
					// applies to this item only.
					String itemCourseID = mCourseID;
					if (!TextUtils.isEmpty(itemObject.optString("courseID")) && !itemObject.optString("courseID").equals("null")) {
						itemCourseID = itemObject.optString("courseID");
					}
					// 写错题集表
					ExamService.insertErrorQuestion(itemCourseID, itemObject.optString("siteCourseID"),
							question.getId(), itemObject.optString("userAnswer"), uid);
					// 解析选项
					if (itemObject.has("option")) {
						// Options for error items sit under the key option, not optionList as in
						// point practice; each is stored with the same AnswerRecord mapping.
						JSONArray optionInfoList = itemObject.getJSONArray("option");
						int optionInfoSize = optionInfoList.length();
						for (int j = 0; j < optionInfoSize; j++) {
							AnswerRecord option = new AnswerRecord();
							JSONObject optionObj = optionInfoList.getJSONObject(j);
							option.setAnswer(optionObj.optString("questionID"));
							// 图地址，替换成本地路径
							HashMap<String, Object> optionMap = replaceWithDownload(optionObj.optString("quesOption"),
									path);
							// 替换后的以及地址表
							HashMap<String, String> optionmap = (HashMap<String, String>) optionMap.get("map");
							option.setUserAnswer(optionObj.optString("quesOption"));

							for (Entry<String, String> entry : optionmap.entrySet()) {
								// 下载图片
								ImageUtil.download(entry.getKey(), entry.getValue());
							}
							option.setDescription(optionObj.optString("sequence"));
							option.setOption(optionObj.optString("quesValue"));
							service.updateQuestionOptoion(option);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		DatabaseUtil.getInstance().setTransactionSuccessful();
		DatabaseUtil.getInstance().endTransaction();
		// Ids follow the order of paperPartList, one per item stored, with duplicates kept if the
		// response repeats a question.
		return questionids;
	}

	/** 解析收藏集 */
	public List<String> parseFavoriteQuestionResult(String jStr) {
		DatabaseUtil.getInstance().beginTransaction();
		// Same contract as in the error parser: the ids of favorite questions written before any
		// failure, or an empty list.
		List<String> questionids = new ArrayList<String>();
		try {
			ExamInsertService service = new ExamInsertService();

			Properties pros = BaseConfig.getInstance().getConfig();
			String path = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ pros.getProperty("imagepath");

			JSONObject dataObject = new JSONObject(jStr);

			String mCourseID = dataObject.optString("courseID");
			String uid = dataObject.optString("uid");
			dataObject.optString("sysTime");
			// Favorites are read from favQuesList; apart from this key and the table written, each
			// item goes through the same steps as an error item.
			if (dataObject.has("favQuesList")) {
				JSONArray jsonArray = dataObject.getJSONArray("favQuesList");
				int itemSize = jsonArray.length();// 返回题目内容
				for (int i = 0; i < itemSize; i++) {
					Question question = new Question();
					JSONObject itemObject = jsonArray.getJSONObject(i);
					question.setId(itemObject.optString("questionID"));

					question.setParentID(itemObject.optString("parentID"));

					question.setQuesTypeID(itemObject.getInt("quesTypeID"));

					question.setQuesViewType(itemObject.optString("viewTypeName"));
					// 内容
					HashMap<String, Object> contentMap = replaceWithDownload(itemObject.optString("content"), path);
					String ccontent = itemObject.optString("content");
					HashMap<String, String> map = (HashMap<String, String>) contentMap.get("map");
					question.setContent(ccontent);
					for (Entry<String, String> entry : map.entrySet()) {
						// 下载图片
						ImageUtil.download(entry.getKey(), entry.getValue());
					}
					// 答案
					HashMap<String, Object> answerMap = replaceWithDownload(itemObject.optString("answer"), path);
					String canswer = itemObject.optString("answer");
					HashMap<String, String> answermap = (HashMap<String, String>) answerMap.get("map");

					question.setAnswer(canswer);

					for (Entry<String, String> entry : answermap.entrySet()) {
						// 下载图片
						ImageUtil.download(entry.getKey(), entry.getValue());
					}
					// 解析
					HashMap<String, Object> analysisMap = replaceWithDownload(itemObject.optString("analysis"), path);
					String canalysis = itemObject.optString("analysis");
					HashMap<String, String> analysismap = (HashMap<String, String>) analysisMap.get("map");
					question.setAnalysis(canalysis);
					for (Entry<String, String> entry : analysismap.entrySet()) {
						// 下载图片
						ImageUtil.download(entry.getKey(), entry.getValue());
					}
					try {
						question.setLimitMinute(itemObject.optString("limitMinute"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(itemObject.optString("score"))) {
						question.setScore(Float.valueOf(itemObject.optString("score")));
					}
					question.setCreateTime(itemObject.optString("createTime"));
					try {
						question.setSplitScore(itemObject.optString("splitScore"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						question.setStatus(itemObject.optString("status"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					question.setCreator(itemObject.optString("creator"));
					try {
						question.setModifyStatus(itemObject.optString("modifyStatus"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 记录解析的题目id
					questionids.add(question.getId());
					// 题目解析完成之后，更新数据
					service.updateQuestion(question);
					// Same override as in the error book: it applies to this item only.
					String itemCourseID = mCourseID;
					// The chosen course id goes to writeFavorite after siteCourseID, the reverse
					// of the order insertErrorQuestion takes, so the two calls cannot be swapped
					// without reordering arguments.
					if (!TextUtils.isEmpty(itemObject.optString("courseID")) && !itemObject.optString("courseID").equals("null")) {
						itemCourseID = itemObject.optString("courseID");
					}
					// 保存到收藏集表
					ExamService.writeFavorite(itemObject.optString("siteCourseID"), itemCourseID, question.getId(),
							uid);
					// 解析选项
					if (itemObject.has("option")) {
						// Options for favorites also use the key option, and a favorite without it
						// stores no options.
						JSONArray optionInfoList = itemObject.getJSONArray("option");
						int optionInfoSize = optionInfoList.length();
						for (int j = 0; j < optionInfoSize; j++) {
							AnswerRecord option = new AnswerRecord();
							JSONObject optionObj = optionInfoList.getJSONObject(j);
							option.setAnswer(optionObj.optString("questionID"));
							// 图地址，替换成本地路径
							HashMap<String, Object> optionMap = replaceWithDownload(optionObj.optString("quesOption"),
									path);
							// 替换后的以及地址表
							HashMap<String, String> optionmap = (HashMap<String, String>) optionMap.get("map");
							option.setUserAnswer(optionObj.optString("quesOption"));

							for (Entry<String, String> entry : optionmap.entrySet()) {
								// 下载图片
								ImageUtil.download(entry.getKey(), entry.getValue());
							}
							
							option.setDescription(optionObj.optString("sequence"));
							option.setOption(optionObj.optString("quesValue"));
							
							service.updateQuestionOptoion(option);
						}
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		DatabaseUtil.getInstance().setTransactionSuccessful();
		DatabaseUtil.getInstance().endTransaction();
		return questionids;
	}

	/**
	 * 替换原内容中的图片地址为本地地址，同时返回地址表
	 */
	public static HashMap<String, Object> replaceWithDownload(String html, String downpath) {
		// Two results travel in one map: key html holds the text with each image URL swapped for
		// its local path, key map holds the URL-to-path table; callers cast each value back to its
		// own type.
		HashMap<String, Object> returnMap = new HashMap<String, Object>();
		HashMap<String, String> map = new HashMap<String, String>();
		String pattern = "\"((http://)([^\"]+.[g|j|G|J][i|p|I|P][f|g|F|G]))\"";
		Pattern p = Pattern.compile(pattern);
		// The matcher scans the original html; replacements below build new strings and do not
		// shift later matches. Text with no match comes back unchanged with an empty map.
		Matcher m = p.matcher(html);
		String filepath = null;
		while (m.find()) {
			// The first time a URL is seen its local path is derived; later matches of the same
			// URL reuse the stored path, so the table has one entry per distinct URL.
			if (null == map.get(m.group(1)) || map.get(m.group(1)) == "") {
				// Every file gets a .gif suffix whatever its real type; the name is the MD5 of the
				// full URL, e.g. downpath /sdcard/img gives /sdcard/img/<MD5 of the URL>.gif, so
				// one URL always maps to one file.
				filepath = downpath + "/" + MD5.getMD5(m.group(1)) + ".gif";
				map.put(m.group(1), filepath);
			} else {
				filepath = map.get(m.group(1));
			}
			// String.replace changes every occurrence of the URL at once, so a repeated URL is
			// fully replaced on its first match and later matches change nothing further.
			html = html.replace(m.group(1), filepath);
		}
		returnMap.put("html", html);
		returnMap.put("map", map);
		return returnMap;
	}

}
