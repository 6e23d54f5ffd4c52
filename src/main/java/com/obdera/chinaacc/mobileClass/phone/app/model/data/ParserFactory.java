/*
 * Turns raw responses into typed results. getHandler maps a request or query type to one of the
 * ParserHandler fields of the single shared instance, and the caller passes that handler the
 * context, an Arg and the raw data. Network handlers cast data to a JSON String and mostly read a
 * "code" status. The query handlers ignore data and read local records through DBService, using
 * the uid and subject id in AppSettings. Several handlers catch their own exceptions and return an
 * empty or default-filled result instead of throwing.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.db.DBService;
import com.obdera.chinaacc.mobileClass.phone.app.db.Parser;
import com.obdera.chinaacc.mobileClass.phone.app.model.Arg;
import com.obdera.chinaacc.mobileClass.phone.app.model.Type;
import com.obdera.chinaacc.mobileClass.phone.bean.Center;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;
import com.obdera.chinaacc.mobileClass.phone.bean.Major;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.StudyInfo;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.frame.recommand.MoreAppInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ParserFactory {
	public static final String TAG = ParserFactory.class.getSimpleName();
	public static final boolean isDebug = true;
	private static ParserFactory INSTANCE = null;

	private ParserFactory() {
	}

	/**
	 * Creates the instance lazily under synchronization. Because the class is abstract, the
	 * instance is an empty anonymous subclass, which the private constructor allows since the
	 * subclass is declared inside the class.
	 */
	public static synchronized ParserFactory getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ParserFactory() {
			};
		}
		return INSTANCE;
	}

	/**
	 * data is the raw input (a JSON string for network types, ignored by the query types) and arg
	 * carries extra ids. The return type depends on the handler.
	 */
	public interface ParserHandler<T> {
		public T parse(Context context, Arg arg, Object data);
	}

	private ParserHandler<List<Object>> cwareHandler = new ParserHandler<List<Object>>() {

		@Override
		public List<Object> parse(Context context, Arg arg, Object data) {
			String cwareJsonstr = (String) data;
			// Parsing is delegated to Parser, keyed by the current uid and subject id from
			// AppSettings.
			return Parser.getParser(context).parseListCware(AppSettings.getUid(), cwareJsonstr, AppSettings.getSubjectId());
		}
	};

	private ParserHandler<List<Major>> subjectHandler = new ParserHandler<List<Major>>() {

		@Override
		public List<Major> parse(Context context, Arg arg, Object data) {
			String subjectSjsonstr = (String) data;
			return Parser.getParser(context).parserMyCourseList(subjectSjsonstr);
		}
	};
	private ParserHandler<String> keyHandler = new ParserHandler<String>() {

		@Override
		public String parse(Context context, Arg arg, Object data) {
			String jsonstr = (String) data;
			return Parser.parseKey(jsonstr);
		}
	};

	/**
	 * Result map keys: "code" is put only when the response has one and parsing reaches that
	 * point. "courseids" and "videos" are put only when code is "1" or "2" and the matching array
	 * is non-empty. A parse failure leaves the map with whatever was put before it.
	 */
	private ParserHandler<Map<String, Object>> cwareDetailHandler = new ParserHandler<Map<String, Object>>() {
		@Override
		public Map<String, Object> parse(Context context, Arg arg, Object data) {
			String result = (String) data;
			Map<String, Object> resultDatas = new HashMap<String, Object>();
			try {
				if (!TextUtils.isEmpty(result)) {
					JSONObject resultObject = new JSONObject(result);
					if (resultObject.has("code")) {
						String dataStatue = resultObject.getString("code");
						if ("1".equals(dataStatue) || "2".equals(dataStatue)) {
							if (resultObject.has("courseList")) {// 课程列表数据
								JSONArray array = resultObject.optJSONArray("courseList");
								if (array != null && array.length() > 0) {
									// Joins the course ids with commas, e.g. ids 12 and 34 give
									// "12,34". Deleting the last character drops the trailing
									// comma; the array is known to be non-empty here.
									StringBuilder builder = new StringBuilder();
									for (int i = 0; i < array.length(); i++) {
										JSONObject object = array.optJSONObject(i);
										String courseID = object.optString("courseID", "");
										builder.append(courseID).append(",");
									}
									builder.deleteCharAt(builder.length() - 1);
									resultDatas.put("courseids", builder.toString());
								}
							}

							if (resultObject.has("videoList")) {// 视频列表数据
								JSONArray array = resultObject.optJSONArray("videoList");
								if (array != null && array.length() > 0) {
									List<Video> datas = new ArrayList<Video>();
									for (int i = 0; i < array.length(); i++) {
										JSONObject object = array.optJSONObject(i);
										Video v = new Video();
										// videoType defaults to 1 when absent. A non-numeric value
										// throws here, which also skips setting the ids from arg,
										// but the URLs below are still filled.
										try {
											v.setVideoType(Integer.parseInt(object.optString("videoType", "1")));
											if (arg != null) {
												// Every video in the list gets the same cwid and
												// video id, taken from arg rather than from the
												// JSON.
												String cwID = arg.arg1();
												String videoID = arg.arg2();
												v.setCwid(cwID);
												v.setVideoId(videoID);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										v.setCwareUrl(object.optString("cwareurl", ""));
										v.setVideoUrl(object.optString("videourl", ""));
										v.setCwareID(object.optString("cwareid", ""));
										datas.add(v);
									}
									resultDatas.put("videos", datas);
								}
							}
						}
						// Put for any code value, not only 1 or 2, so the status is readable even
						// when no lists were parsed.
						resultDatas.put("code", dataStatue);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultDatas;
		}
	};

	private ParserHandler<Object> setMoibleKeyHandler = new ParserHandler<Object>() {

		@Override
		public Object parse(Context context, Arg arg, Object data) {
			return data;
		}
	};

	private ParserHandler<List<MoreAppInfo>> recommendHandler = new ParserHandler<List<MoreAppInfo>>() {

		@Override
		public List<MoreAppInfo> parse(Context context, Arg arg, Object data) {
			String json = (String) data;
			List<MoreAppInfo> list = new ArrayList<MoreAppInfo>();
			// An empty or null string gives an empty list. A missing "code" makes getString throw,
			// and the catch also leaves the list empty.
			if (!TextUtils.isEmpty(json)) {
				try {
					JSONObject resultObject = new JSONObject(json);
					String status = resultObject.getString("code");
					if ("1".equals(status)) {
						// getString throws when preTime is absent, so a response without it yields
						// no items even with code 1.
						resultObject.getString("preTime");
						// 推荐列表
						if (resultObject.has("reccommendList")) {
							JSONArray recommend = resultObject.getJSONArray("reccommendList");
							// 列表长度
							int recommendListSize = recommend.length();
							for (int i = 0; i < recommendListSize; i++) {
								JSONObject jb = recommend.getJSONObject(i);
								MoreAppInfo appinfo = new MoreAppInfo();
								appinfo.setAppId(jb.optString("recomid"));
								appinfo.setPackageName(jb.optString("appPackageName"));
								appinfo.setAppName(jb.optString("appName"));
								appinfo.setAppNameRecommend(jb.optString("appNameRecommend"));
								appinfo.setPlatform(jb.optString("platform"));
								appinfo.setSiteName(jb.optString("siteName"));
								appinfo.setDownloadlink(jb.optString("downloadlink"));
								appinfo.setAppUrl(jb.optString("appUrl"));
								// Missing string fields become empty strings, and a missing
								// orderShow becomes 0.
								appinfo.setOrderShow(jb.optInt("orderShow"));
								list.add(appinfo);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return list;
		}
	};

	private ParserHandler<StudyInfo> userInfoHandler = new ParserHandler<StudyInfo>() {

		@Override
		public StudyInfo parse(Context context, Arg arg, Object data) {
			StudyInfo info = new StudyInfo();
			try {
				String json = (String) data;
				JSONObject resultObject = new JSONObject(json);
				if (resultObject.has("code")) {
					String status = resultObject.getString("code");
					if ("1".equals(status)) {
						// studyProgress falls back to -1 when absent.
						info.studyProgress = resultObject.optInt("studyProgress", -1);
						info.dayOfSubjectEnd = resultObject.optString("leftDaysOfSubjectExam", "");
						info.weekOfSubjectExam = resultObject.optString("userWeekQuesCount", "");
						String totalTime = resultObject.optString("userStudyTimeLastWeek", "0").trim();
						// Multiplying by 100 and dividing by 60 and then by 100 nets to value/60.
						// The result is formatted to two decimals with US symbols, so the
						// separator is a dot that parseDouble reads, and then reparsed: "90" gives
						// 1.5 and "100" gives 1.666… then 1.67. A value with a decimal point or
						// letters makes Integer.valueOf throw, which leaves weekOfSubjectTime
						// unset while the fields above stay filled.
						double d = Integer.valueOf(totalTime).intValue() * 100.0 / 60.0 / 100.0;
						DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
						double time = Double.parseDouble(df.format(d));
						info.weekOfSubjectTime = time + "";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return info;
		}
	};

	private ParserHandler<String> userUploadHandler = new ParserHandler<String>() {

		@Override
		public String parse(Context context, Arg arg, Object data) {
			String json = (String) data;
			// Returns the status string, or an empty string if the response has no code or is not
			// valid JSON.
			String code = "";
			try {
				JSONObject resultObject = new JSONObject(json);
				if (resultObject.has("code")) {
					code = resultObject.getString("code");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return code;
		}
	};

	private ParserHandler<VerifyController.VerifyInfo> getCodeHandler = new ParserHandler<VerifyController.VerifyInfo>() {

		@Override
		public VerifyController.VerifyInfo parse(Context context, Arg arg, Object data) {
			VerifyController.VerifyInfo info = new VerifyController.VerifyInfo();
			try {
				String json = (String) data;
				JSONObject resultObject = new JSONObject(json);
				// code and verifycode default to "0" when absent, and every field is trimmed. If
				// the JSON cannot be parsed, the fields keep whatever a fresh VerifyInfo holds.
				// uid and verifycode are the two fields MsmCodeDbHelper.update stores.
				info.code = resultObject.optString("code", "0").trim();
				info.msg = resultObject.optString("msg", "").trim();
				info.uid = resultObject.optString("uid", "").trim();
				info.verifycode = resultObject.optString("verifycode", "0").trim();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return info;
		}
	};

	private ParserHandler<VerifyController.VerifyInfo> updateUserInfoHandler = new ParserHandler<VerifyController.VerifyInfo>() {

		@Override
		public VerifyController.VerifyInfo parse(Context context, Arg arg, Object data) {
			String json = (String) data;
			VerifyController.VerifyInfo info = new VerifyController.VerifyInfo();
			try {
				JSONObject resultObject = new JSONObject(json);
				info.code = resultObject.optString("code", "");
				String msg = resultObject.optString("msg", "");
				// An empty message or the literal text "null" is replaced with a fixed failure
				// message.
				if (TextUtils.isEmpty(msg) || "null".equals(msg)) {
					msg = "修改失败";
				}
				info.msg = msg;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return info;
		}
	};

	private ParserHandler<List<Major>> queryCourseHandler = new ParserHandler<List<Major>>() {

		@Override
		public List<Major> parse(Context context, Arg arg, Object data) {
			// Reads cached majors for the current user. With no uid it returns an empty list
			// without touching the database.
			if (!TextUtils.isEmpty(AppSettings.getUid())) {
				return DBService.getMyMajors(AppSettings.getUid());
			} else {
				return new ArrayList<Major>();
			}
		}
	};

	private ParserHandler<List<Object>> queryCwareHandler = new ParserHandler<List<Object>>() {

		@Override
		public List<Object> parse(Context context, Arg arg, Object data) {
			List<Object> datas = new ArrayList<Object>();
			// Cwares come first and then centers, in one mixed list. A null or empty result from
			// either lookup is skipped.
			List<Cware> cwares = DBService.getCwares(AppSettings.getSubjectId());
			List<Center> centers = DBService.getCenters(AppSettings.getSubjectId(), AppSettings.getUid());
			if (cwares != null && !cwares.isEmpty()) {
				datas.addAll(cwares);
			}
			if (centers != null && !centers.isEmpty()) {
				datas.addAll(centers);
			}
			return datas;
		}
	};

	private ParserHandler<List<VideoChapter>> queryVideoChapterHandler = new ParserHandler<List<VideoChapter>>() {

		@Override
		public List<VideoChapter> parse(Context context, Arg arg, Object data) {
			List<VideoChapter> list = new ArrayList<VideoChapter>();
			try {
				// A null arg throws here and is caught, so the empty list is returned.
				String pointVersionID = arg.arg1();
				list = DBService.getVideoChapters(pointVersionID);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
	};

	/**
	 * Returns null for any type without a handler. Any type that is not a RequestType is cast to
	 * QueryType, so other Type implementations fail at that cast.
	 */
	public ParserHandler getHandler(Type type) {
		if (type instanceof RequestApi.RequestType) {
			RequestApi.RequestType requestType = (RequestApi.RequestType) type;
			switch (requestType) {
			case Subject:
				return subjectHandler;
			case Cware:
				return cwareHandler;
			case Key:
				return keyHandler;
			case CwareDetail:
				return cwareDetailHandler;
			case Upload_Key:
				return setMoibleKeyHandler;
			case Recommend:
				return recommendHandler;
			case UserReport:
				return userInfoHandler;
			case User_Upload:
				return userUploadHandler;
			// The code request and the password reset share the same VerifyInfo parser.
			case GetCode:
			case Reset_Password:
				return getCodeHandler;
			case Update_User_Info:
			case Update_Password:
				return updateUserInfoHandler;

			default:
				break;
			}
		} else {
			RequestApi.QueryType queryCourse = (RequestApi.QueryType) type;
			switch (queryCourse) {
			case Query_Course:
				return queryCourseHandler;
			case Query_Cware:
				return queryCwareHandler;
			case Query_VideoChapters:
				return queryVideoChapterHandler;
			default:
				break;
			}
		}
		return null;
	}

}
