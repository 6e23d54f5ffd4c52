/*
 * Turns server responses (JSON, plus the courseware XML stream) into bean objects and mirrors most
 * of them into the local database through CourseDb. The persisting methods call beginTransaction
 * first and, after their try blocks, setTransactionSuccessful then endTransaction, so rows written
 * before a caught parse error stay committed. getInstance must run before parseCoursewareXml,
 * parseUserNodeList and parseFaqList, because they read the static context it stores. Parse errors
 * are printed and swallowed, so callers get partial or empty results rather than exceptions.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Xml;

import com.obdera.chinaacc.mobileClass.phone.app.api.DataLoaderFactory;
import com.obdera.chinaacc.mobileClass.phone.app.api.RequestApi;
import com.obdera.chinaacc.mobileClass.phone.bean.AnswerRecord;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Major;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;
import com.obdera.chinaacc.mobileClass.phone.bean.Note;
import com.obdera.chinaacc.mobileClass.phone.bean.Question;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;
import com.obdera.chinaacc.mobileClass.phone.bean.Center;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqAuthor;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqDetail;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.FormatUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 数据解析类
 */
public class CourseDataParser {
	/**
	 * Shared by every caller of the singleton; each getInstance call replaces it, so the last
	 * context passed is the one used.
	 */
	private static Context context;
	/**
	 * Created eagerly when the class loads; the private constructor keeps it the only instance.
	 */
	private static CourseDataParser cdp = new CourseDataParser();
	/**
	 * Written only by parseCourseList, so readers see the code from the most recent course-list
	 * response, or "" when that response had no "code" key.
	 */
	public static String resultCode = ""; // 状态码

	private CourseDataParser() {

	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static CourseDataParser getInstance(Context context) {
		// Stores the context before returning the shared instance, even if a different context was
		// stored earlier.
		CourseDataParser.context = context;
		return cdp;
	}

	/**
	 * 解析用户已购课程列表
	 */
	public List<Major> parseCourseList(String json) {
		// 开启事务
		DatabaseUtil.getInstance().beginTransaction();
		// Returned even when parsing fails, holding whatever groups were built before the failure.
		List<Major> groups = new ArrayList<Major>();

		// Reset first so a response without "code" does not leave a previous call's value behind.
		resultCode = "";
		String userId = "";

		try {
			// Null or malformed JSON throws here, is caught below, and an empty list is returned
			// with the empty transaction still committed.
			JSONObject root = new JSONObject(json);
			userId = root.optString("uid");
			if (root.has("code")) {
				resultCode = root.optString("code");
			}
			// The user's stored courses are cleared only when this key is present; a response
			// without it leaves the database untouched.
			if (root.has("myCourseList")) {
				// 删除该用户的课
				CourseDb.deleteUserMajorSubjects(userId);
				// 重新加载该用户的课
				JSONArray majorList = root.optJSONArray("myCourseList");
				for (int i = 0; i < majorList.length(); i++) {
					JSONObject majorJo = majorList.optJSONObject(i);
					if (majorJo != null) {
						JSONArray subjectList = majorJo.optJSONArray("subjectList");
						for (int j = 0; j < subjectList.length(); j++) {
							JSONObject subjectJo = subjectList.optJSONObject(j);
							// Each subject entry becomes one Major; the outer major entry
							// produces no group of its own.
							Major major = new Major();
							ArrayList<Subject> subjects = new ArrayList<Subject>();
							major.setMajorid(subjectJo.optString("eduSubjectID"));// 指代id
							major.setMajorname(subjectJo.optString("eduSubjectName"));// 指代名称
							major.setSequence(subjectJo.optString("orderNo"));// 指代排列顺序
							CourseDb.saveMajor(major);
							JSONArray courseList = subjectJo.optJSONArray("courseList");
							// The null guard lets a subject without "courseList" still become a
							// Major with an empty subject list.
							for (int t = 0; courseList != null && t < courseList.length(); t++) {
								JSONObject courseJo = courseList.optJSONObject(t);
								Subject subject = new Subject();
								subject.setMajorid(major.getMajorid());// 指代科目id
								subject.setUserid(userId);
								// optString returns "" for a missing key, so a course without
								// "courseID" is saved with an empty id.
								subject.setSubjectid(courseJo.optString("courseID").trim()); // 指代课程id
								subject.setSubjectname(courseJo.optString("mobileTitle"));
								// Falls back to "selCourseTitle" when "mobileTitle" is missing or
								// empty, since optString yields "" in both cases.
								if (subject.getSubjectname().equals("")) {
									subject.setSubjectname(courseJo.optString("selCourseTitle"));
								}
								subject.setSequence(courseJo.optString("dispOrder")); // 指代课程排序
								subject.setDownloadopen(courseJo.optString("downLoad"));// 指代是否下载
								subject.setEndtime(courseJo.optString("closeDate"));// 指代过期时间
								CourseDb.saveSubject(subject);
								// Saving the subject and then its user link keeps the link
								// pointing at an existing subject row within the same transaction.
								CourseDb.saveUserMajorSubject(subject, userId);
								subjects.add(subject);
							}
							major.setSubjects(subjects);
							groups.add(major);
						}
					}
				}
			}

		} catch (Exception e) {
			// Any exception lands here, including runtime ones, so control always reaches the
			// commit below and rows saved so far persist.
			e.printStackTrace();
		}
		// 提交事务
		DatabaseUtil.getInstance().setTransactionSuccessful();
		// 结束事务
		DatabaseUtil.getInstance().endTransaction();
		// Example: one major entry with two subjects, each with three courses, returns two Majors
		// holding three Subjects each.
		return groups;
	}

	/**
	 * 解析小目录章节数据
	 */
	public List<Object> parseWareAndCenterList(String uid, String jsonData, String subjectId) {
		// 开启事务
		DatabaseUtil.getInstance().beginTransaction();
		// The raw list holds Cware items for wares first, then Center items for centers.
		List result = new ArrayList();
		// Only JSONException is caught in this block; the loader fallback below has its own catch.
		try {
			JSONObject root = new JSONObject(jsonData);
			// Each section replaces stored rows for this subjectId only when its key is present,
			// deleting before reinserting.
			if (root.has("wareList")) {
				// 删除该科的课件list
				CourseDb.deleteCwaresBySubject(subjectId);
				JSONArray wareArray = root.optJSONArray("wareList");
				for (int i = 0; i < wareArray.length(); i++) {
					JSONObject wareJo = wareArray.optJSONObject(i);
					if (wareJo != null) {
						Cware cware = new Cware();
						cware.setSubjectid(subjectId.trim());// 课程id
						cware.setBoardID(wareJo.optString("boardID"));
						cware.setCwareID(wareJo.optString("cwareID"));// 课件编号
						// cwID and cwareID are two ids of the class: the system id and the
						// courseware id.
						cware.setCwID(wareJo.optString("cwID"));
						cware.setCwareName(wareJo.optString("cwareName"));
						cware.setCwareUrl(wareJo.optString("cwareUrl"));
						cware.setMoblieOpen(wareJo.optString("mobileCourseOpen")); // 1是开启,0是不开启
						cware.setSequence(wareJo.optString("classOrde")); // 排停顺序
						cware.setClassName(wareJo.optString("cwareClassName")); // 课件分类
						cware.setTeacherName(wareJo.optString("teacherName")); // 老师名字
						cware.setYearName(wareJo.optString("cYearName")); // 年限
						cware.setCwareImg(wareJo.optString("cwareImg")); // 课程封面地址
						CourseDb.saveCware(cware);
						result.add(cware);
					}
				}
			}
			if (root.has("centerList")) {
				// 删除小班次下所有章节
				CourseDb.deleteCenter(subjectId, uid);
				JSONArray centerArray = root.optJSONArray("centerList");
				for (int i = 0; i < centerArray.length(); i++) {
					JSONObject centerJo = centerArray.optJSONObject(i);
					if (centerJo != null) {
						Center center = new Center();
						// The explicit "" default matches optString's default for missing keys.
						center.setCenterID(centerJo.optString("centerID", ""));
						center.setCenterName(centerJo.optString("centerName", ""));
						center.setSequence(centerJo.optString("sequence", ""));
						center.setSiteCourseId(centerJo.optString("siteCourseID", ""));
						center.setCourseId(subjectId);
						center.setUserID(uid);
						result.add(center);
						CourseDb.saveCenter(center);
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// result is never null at this point; the loader fallback runs when neither list was
			// present, both were empty, or parsing failed before anything was added.
			if (result == null || result.isEmpty()) {
				// Calls the Query_Cware loader with all-null arguments and casts its result to
				// List; if that call throws, the empty list is kept.
				result = (List) DataLoaderFactory.getInstance().getLoader(RequestApi.QueryType.Query_Cware)
						.load(null, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 提交事务
		DatabaseUtil.getInstance().setTransactionSuccessful();
		// 结束事务
		DatabaseUtil.getInstance().endTransaction();
		// Callers receive a raw list of mixed Cware and Center objects and must check each
		// element's type.
		return result;
	}

	/**
	 * 解析课件xml文件
	 * 
	 * @return
	 */
	public List<VideoChapter> parseCoursewareXml(InputStream in, String cwareId, String userId, String code) {
		// 开启事务
		DatabaseUtil.getInstance().beginTransaction();
		// 使用android的xml解析类，将从接口获取的inputStream转换成xml文件
		XmlPullParser parser = Xml.newPullParser();
		try {
			// The stream is read as UTF-8 regardless of any encoding the XML declares.
			parser.setInput(in, "UTF-8");
			// 获取当前事件
			int eventType = parser.getEventType();
			// These locals carry state across events: the video being filled, the last title seen,
			// a running sequence counter and the chapter being filled.
			Video video = null;
			List<Video> lvideos = null;

			String videotitle = "";
			// Counts NodeID tags across the whole document, so sequences follow document order
			// from 0: the first video gets "0", the second "1".
			int num = 0;
			List<VideoChapter> chapterList = null;
			VideoChapter chapter = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// 文档开始事件,可以进行数据初始化处理
				case XmlPullParser.START_DOCUMENT:
					// 删除该课件下的视频
					if ("2".equals(code))
						CourseDb.deleteVideosByCware(cwareId);
					// Collected in memory, but the method's result is read back from the database
					// instead.
					lvideos = new ArrayList<Video>();
					break;
				// 开始元素事件
				case XmlPullParser.START_TAG:
					// 判断当前标签是否为courseware
					if (parser.getName().equalsIgnoreCase("courseware")) {
						// Field tags below write into this object, so they are handled only after
						// a courseware start tag has created it.
						video = new Video();
					} else if (parser.getName().equalsIgnoreCase("NodeID")) {
						video.setVideoId(parser.nextText());
						video.setSequence(num + "");
						num++;
					} else if (parser.getName().equalsIgnoreCase("chapterid")) {
						video.setChapterID(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("videourl")) {
						video.setVideoUrl(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("audiourl")) {
						video.setAudioUrl(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("videoHDurl")) {
						video.setVideoHdUrl(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("videozipurl")) {
						video.setVideoZipUrl(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("audiozipurl")) {
						video.setAudioZipUrl(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("videoHDzipurl")) {
						video.setVideoHdZipUrl(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("demotype")) {
						video.setDemotype(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("title")) {
						// The title is remembered so that a later blank videoname can fall back to
						// it.
						videotitle = parser.nextText();

					} else if (parser.getName().equalsIgnoreCase("videoname")) {
						String vname = parser.nextText();
						// A name that is only whitespace counts as blank, so the remembered title
						// is used instead.
						if (vname.trim().equals("")) {
							video.setVideoName(videotitle);
						} else {
							video.setVideoName(vname);
						}
					} else if (parser.getName().equalsIgnoreCase("videotype")) {
						String videotype = parser.nextText();
						try {
							// Non-numeric text makes valueOf throw; the exception is printed and
							// the video type stays unset.
							int type = Integer.valueOf(videotype);
							video.setVideoType(type);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("pointid")) {
						video.setPointid(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("pointname")) {
						video.setPointname(parser.nextText());
						// Order matters: with videoname "A" before pointname "B" both end up "A";
						// with no name yet, the video takes "B" as its name.
						if (!TextUtils.isEmpty(video.getVideoName())) {
							video.setPointname(video.getVideoName());
						} else {
							video.setVideoName(video.getPointname());
						}
					} else if (parser.getName().equalsIgnoreCase("length")) {
						// The raw length text goes through FormatUtil.parseDuration before
						// storing.
						video.setLength(FormatUtil.parseDuration(parser.nextText()));
					} else if (parser.getName().equalsIgnoreCase("chapterlist")) {
						// The inner loop consumes events itself, starting from the chapterlist
						// start tag, so chapterid tags inside it fill chapters rather than the
						// current video.
						chapterList = new ArrayList<VideoChapter>();
						// 读取章节列表，直到chapterlist结束标签
						while (true) {
							switch (eventType) {
							// 开始元素事件
							case XmlPullParser.START_TAG:
								if (parser.getName().equalsIgnoreCase("c")) {
									chapter = new VideoChapter();
								} else if (parser.getName().equalsIgnoreCase("chapterid")) {
									chapter.setChapterId(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase("chaptertname")) {
									chapter.setChapterName(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase("order")) {
									chapter.setSequence(parser.nextText());
								}
								break;
							case XmlPullParser.END_TAG:
								if (parser.getName().equalsIgnoreCase("c")) {
									// A chapter is finished at its closing c tag, stamped with the
									// courseware id, then listed and saved.
									chapter.setCwareId(cwareId);
									chapterList.add(chapter);
									CourseDb.saveChapter(chapter);
								}
								break;
							default:
								break;
							}
							eventType = parser.next();
							// TEXT events have no name, so they are excluded before getName is
							// compared; the loop stops at the chapterlist end tag, and the outer
							// next() moves past it.
							if (eventType != XmlPullParser.TEXT && parser.getName().equalsIgnoreCase("chapterlist")) {
								break;
							}
						}
					}
					break;
				// 结束元素事件
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("courseware")) {
						// The video is complete at its closing courseware tag; it is stamped with
						// the courseware id and saved according to code.
						video.setCwareID(cwareId);
						lvideos.add(video);
						// 保存视频
						CourseDb.saveVideoByType(video, code);
					}
					break;
				default:
					break;
				}
				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}

		} catch (Exception e) {
			// Any exception ends parsing; videos and chapters saved before it are still committed
			// below.
			e.printStackTrace();
		}
		// 提交事务
		DatabaseUtil.getInstance().setTransactionSuccessful();
		// 结束事务
		DatabaseUtil.getInstance().endTransaction();
		// Reads chapters, videos and progress back from the database using the static context, so
		// the result reflects stored rows even after a parse failure.
		return new LocalDataStore(context).getChaptersWithVideosAndProgress(cwareId, userId);
	}

	/**
	 * 解析私钥
	 * 
	 * @param jsonData
	 * @return
	 */
	public static String parsePrivateKey(String jsonData) {
		// Stays "" for null input, malformed JSON, or a code other than "1"; being static, this
		// method needs no context.
		String privateKey = "";
		if (jsonData != null) {
			try {
				JSONObject root = new JSONObject(jsonData);
				if ("1".equals(root.optString("code"))) {
					privateKey = root.optString("privatekey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return privateKey;
	}

	/**
	 * 解析用户所有笔记
	 * 
	 * @param jsonData
	 * @param userId
	 * @return
	 */
	public List<Note> parseUserNodeList(String jsonData, String userId) {
		// 开启事务
		DatabaseUtil.getInstance().beginTransaction();
		ArrayList<Note> result = new ArrayList<Note>();
		try {
			JSONObject root = new JSONObject(jsonData);
			String uid = "";
			// Stays "" when the response has no uid, and that value is what each note stores as
			// its remark.
			if (root.has("uid")) {
				uid = root.optString("uid");
			}
			if (root.has("userAllNodeList")) {
				// This runs with the userId argument only when "userAllNodeList" is present,
				// before any note is saved.
				CourseDb.deleteNotes(userId);
				JSONArray noteArray = root.optJSONArray("userAllNodeList");
				for (int i = 0; i < noteArray.length(); i++) {
					JSONObject noteJo = noteArray.optJSONObject(i);
					if (noteJo != null) {
						Note mNote = new Note();
						// Note fields carry other data here: grade holds the trimmed course id,
						// note the cware id, rank the video id, title the video name, category the
						// content, and subtitle the trimmed update time.
						mNote.setGrade(noteJo.optString("courseID").trim());
						mNote.setNote(noteJo.optString("cwareID"));
						// A new LocalDataStore is built for each note from the static context to
						// look up the subject's name.
						LocalDataStore dao = new LocalDataStore(context);
						Subject subject = dao.getSubjectById(noteJo.optString("courseID"));
						if (subject != null) {
							// Example: a stored subject named Tax yields the id "《Tax》"; an
							// unknown course yields "".
							mNote.setId("《" + subject.getSubjectname() + "》");
						} else {
							mNote.setId("");
						}
						mNote.setRank(noteJo.optString("videoID"));
						mNote.setTitle(noteJo.optString("videoName"));
						mNote.setCategory(noteJo.optString("content"));
						mNote.setSubtitle(noteJo.optString("updateTime").trim());
						// The stored remark is the uid from the response, not the userId argument.
						mNote.setRemark(uid);
						CourseDb.saveNote(mNote);
						result.add(mNote);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 提交事务
		DatabaseUtil.getInstance().setTransactionSuccessful();
		// 结束事务
		DatabaseUtil.getInstance().endTransaction();
		return result;
	}

	/**
	 * 
	 * 解析问答列表（包括【必备知识】的解析）
	 * 
	 * @param jsonData
	 * @return
	 */
	@SuppressLint("NewApi")
	public List<FaqItem> parseFaqList(String jsonData) {
		// Stays null when the code is not "1" or the JSON cannot be parsed before the list is
		// created.
		List<FaqItem> result = null;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"faqconfig", android.content.Context.MODE_PRIVATE);
		try {
			JSONObject root = new JSONObject(jsonData);
			if (root.has("code") && "1".equals(root.optString("code"))) {

				result = new ArrayList<FaqItem>();
				// myQueList takes priority; EssentialFaqList is read only when myQueList is
				// absent.
				if (root.has("myQueList")) {
					JSONArray jsonAry = root.optJSONArray("myQueList");
					for (int i = 0; i < jsonAry.length(); i++) {
						JSONObject jsonObj = jsonAry.optJSONObject(i);
						FaqItem faq = new FaqItem();
						// FaqItem fields carry other data: subjectId holds content, subjectName
						// createTime, grade faqType, status videoID, teacherName questionID,
						// questionType replyStatus, title faqID, answer topicID, level title,
						// answerTime questionName, courseId pointId, questionTime pointName.
						faq.setSubjectId(jsonObj.optString("content"));
						faq.setSubjectName(jsonObj.optString("createTime"));
						faq.setGrade(jsonObj.optString("faqType"));
						faq.setStatus(jsonObj.optString("videoID")); // 这里传的是videoid
						faq.setTeacherName(jsonObj.optString("questionID"));
						faq.setQuestionType(jsonObj.optString("replyStatus")); // 状态
						System.out.println(faq.getQuestionType());
						faq.setTitle(jsonObj.optString("faqID")); // 问答id
						faq.setAnswer(jsonObj.optString("topicID"));
						faq.setLevel(jsonObj.optString("title"));
						faq.setAnswerTime(jsonObj.optString("questionName"));
						faq.setCourseId(jsonObj.optString("pointId"));
						faq.setQuestionTime(jsonObj.optString("pointName"));
						result.add(faq);
						// The id checked for a stored callback is the video id when faqType is
						// "1", the question id when it is "2", and "" otherwise.
						String spCallId = "";
						if (!FileUtil.isEmpty(faq.getGrade())) {
							if ("1".equals(faq.getGrade())) {
								spCallId = faq.getStatus();
							} else if ("2".equals(faq.getGrade())) {
								spCallId = faq.getTeacherName();
							}
						}
						// Example: id "12" and user "u7" give the key "12u712", and the entry must
						// hold "12u7" for a match.
						String callbackSp = sharedPreferences.getString(spCallId + AppSettings.getUserId() + spCallId,
								"");

						// An item is flagged favorite only when the id and stored value are
						// non-empty, the value equals id plus user id, and replyStatus is "1" or
						// "2".
						if (!(FileUtil.isEmpty(spCallId) || FileUtil.isEmpty(callbackSp))
								&& callbackSp.equals(spCallId + AppSettings.getUserId())) {
							if ("2".equals(faq.getQuestionType()) || "1".equals(faq.getQuestionType())) {
								faq.setFavorite(true);
							}
						}
					}
				} else if (root.has("EssentialFaqList")) {
					JSONArray jsonAry = root.optJSONArray("EssentialFaqList");
					for (int i = 0; i < jsonAry.length(); i++) {
						FaqItem faq = new FaqItem();
						JSONObject jsonObj = jsonAry.optJSONObject(i);
						faq.setSubjectId(jsonObj.optString("content"));
						faq.setSubjectName(jsonObj.optString("createTime"));
						faq.setGrade(jsonObj.optString("faqType"));
						faq.setStatus(jsonObj.optString("videoID"));
						faq.setTeacherName(jsonObj.optString("questionID"));
						faq.setQuestionType(jsonObj.optString("replyStatus"));
						faq.setTitle(jsonObj.optString("faqID"));
						faq.setAnswer(jsonObj.optString("topicID"));
						faq.setLevel(jsonObj.optString("title"));
						faq.setAnswerTime(jsonObj.optString("questionName"));
						faq.setCourseId(jsonObj.optString("pointId"));
						faq.setQuestionTime(jsonObj.optString("pointName"));
						// Essential items also carry boardID in createTime, majorID in keyword,
						// categoryID in extra and answer in teacherAvatar, and skip the favorite
						// check.
						faq.setCreateTime(jsonObj.optString("boardID"));
						faq.setKeyword(jsonObj.optString("majorID"));
						faq.setExtra(jsonObj.optString("categoryID"));
						faq.setTeacherAvatar(jsonObj.optString("answer"));
						result.add(faq);
					}
				}
			} else {
				result = null;
			}
		} catch (JSONException e) {
			// After the list is created, a JSONException returns the items built so far.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取话题
	 * 
	 * @param jsonData
	 * @return
	 */
	public FaqDetail parseFaqTopic(String jsonData) {
		// Never null; an empty FaqDetail comes back when the code is not "1" or parsing fails.
		FaqDetail result = new FaqDetail();
		List<FaqItem> queList = new ArrayList<FaqItem>();
		try {
			JSONObject root = new JSONObject(jsonData);
			if (root.has("code") && "1".equals(root.optString("code"))) {
				// summary holds the topic id and headline the topic's user id.
				result.setSummary(root.optString("topicID")); // 话题Id
				result.setHeadline(root.optString("uid")); // 话题用户

				// Question信息
				Question mQuestion = new Question();
				List<AnswerRecord> optList = new ArrayList<AnswerRecord>();
				if (root.has("question")) {
					JSONObject quesObj = root.optJSONObject("question");
					// 题型ID
					mQuestion.setQuesTypeID(parseIntOr(quesObj.optString("quesTypeID", "1"), 1));
					mQuestion.setQuesViewType(quesObj.optString("partName"));
					// 答题时长
					mQuestion.setLimitMinute(quesObj.optString("limitMinute"));
					mQuestion.setStatus(quesObj.optString("status"));
					// 题目ID
					mQuestion.setId(quesObj.optString("questionID"));
					// 答案
					mQuestion.setAnswer(quesObj.optString("answer"));
					// 成绩
					mQuestion.setScore(parseFloatOr(quesObj.optString("score", "0"), 0f));
					// 解析
					mQuestion.setAnalysis(quesObj.optString("analysis"));
					// 分数
					mQuestion.setSplitScore(quesObj.optString("splitScore"));
					// 题内容
					mQuestion.setContent(quesObj.optString("content"));
					// 父题ID
					mQuestion.setParentID(quesObj.optString("parentID"));
					// This overwrites the partName set above, so the view-type field ends up holding
					// quesViewType.
					mQuestion.setQuesViewType(quesObj.optString("quesViewType"));
					// 选项数量
					mQuestion.setOptNum(quesObj.optString("optNum", ""));
					// The question is attached to the result only when this option list exists;
					// otherwise getQuestion keeps its default.
					if (quesObj.has("qptionList")) {
						JSONArray jsonAry = quesObj.optJSONArray("qptionList");
						for (int j = 0; j < jsonAry.length(); j++) {
							AnswerRecord option = new AnswerRecord();
							JSONObject jsonObj = jsonAry.optJSONObject(j);
							// AnswerRecord fields carry other data: userAnswer holds the option
							// letter, option its value, answer the question id, and description
							// the sequence.
							option.setUserAnswer(jsonObj.optString("quesOption")); // 选项
							option.setOption(jsonObj.optString("quesValue")); // 值
							option.setAnswer(jsonObj.optString("questionID"));
							option.setDescription(jsonObj.optString("sequence")); // 序号
							optList.add(option);
						}
						mQuestion.setOptions(optList);
						result.setQuestion(mQuestion);
					}
				}

				if (root.has("faqList")) {
					JSONArray jsonAry = root.optJSONArray("faqList");
					for (int i = 0; i < jsonAry.length(); i++) {
						JSONObject jsonObj = jsonAry.optJSONObject(i);
						FaqItem item = new FaqItem();
						FaqAuthor author = new FaqAuthor();
						item.setSubjectId(jsonObj.optString("content")); // 问题
						item.setSubjectName(jsonObj.optString("createTime"));
						item.setLevel(jsonObj.optString("title"));
						item.setNote(jsonObj.optString("title1")); // 标题2
						item.setGrade(jsonObj.optString("faqType"));
						item.setImageUrl(jsonObj.optString("isTopic")); // 是否话题作者
						author.setAvatar(jsonObj.optString("answer1"));
						author.setUserId(jsonObj.optString("answerer"));
						// The author's user name takes createTime, the same value stored as
						// subjectName.
						author.setUserName(jsonObj.optString("createTime"));
						item.setAuthor(author);
						item.setAnswer(jsonObj.optString("topicID"));
						item.setTitle(jsonObj.optString("faqID")); // 问题Id
						item.setCreateTime(jsonObj.optString("boardID")); // boardId
						item.setChapter(jsonObj.optString("essential"));
						item.setTips(jsonObj.optString("isAnswer"));
						item.setStatus(jsonObj.optString("videoID"));
						item.setCourseId(jsonObj.optString("pointID"));
						// 新的条目插到最前面
						queList.add(0, item);
					}
					// The stored answers run in reverse of faqList: entries a, b, c become c, b,
					// a.
					result.setAnswers(queList);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns def for any text Integer.valueOf rejects, including padded text: " 3" gives def,
	 * while "3" gives 3.
	 */
	private static int parseIntOr(String value, int def) {
		try {
			return Integer.valueOf(value);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * Package-private; Float.valueOf tolerates surrounding whitespace and exponent forms, so " 1e2
	 * " gives 100f, while "abc" gives def.
	 */
	static float parseFloatOr(String value, float def) {
		try {
			return Float.valueOf(value);
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
