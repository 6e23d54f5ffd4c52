/*
 * Loads the question set that ExamActivity shows for its current mode, and syncs favorite and
 * wrong-question changes with the exam server. getdata picks a source for each mode: the two
 * review modes take ids and results from the launching intent, while the practice modes either
 * fetch from the server through a Volley request and then read the local database, or read the
 * database directly. Each database load runs on a background thread that fills the activity's
 * answerMap and questionList and then posts the mode to its dataHandler. Each server call builds a
 * query map signed with an MD5 pkey over chosen values, a formatted time and a key from config or
 * preferences. The favorite and removal calls report back through the activity's
 * dismissProgressDialog and its onFavoriteAdded, removeFavorite or removeWrongQuestion methods.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.DBService;
import com.obdera.chinaacc.mobileClass.phone.app.db.ExamService;
import com.obdera.chinaacc.mobileClass.phone.app.util.Preference;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Paper;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionResult;
import com.obdera.chinaacc.mobileClass.phone.exam.task.FavoriteQuestionRequest;
import com.obdera.chinaacc.mobileClass.phone.exam.task.PaperQuestionRequest;
import com.obdera.chinaacc.mobileClass.phone.exam.task.PointQuestionRequest;
import com.obdera.chinaacc.mobileClass.phone.exam.task.RemoveQuestionRequest;
import com.obdera.chinaacc.mobileClass.phone.exam.task.WrongQuestionRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.config.BaseConfig;
import com.obdera.lib.crypto.MD5;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.widget.MyToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 练习业务类
 */
public class ExamActivityController {
	/**
	 * Activity whose public fields (mode, paper, pointId, questionList, answerMap, results) this
	 * controller reads and overwrites, and whose dataHandler receives the mode once loading is
	 * done.
	 */
	private ExamActivity context;
	/**
	 * Name of the current subject, looked up once at construction and used only in the titles of
	 * the wrong-question and favorite modes.
	 */
	private String subjectname;

	public ExamActivityController(ExamActivity context) {
		this.context = context;
		// Any exception from the subject lookup is caught so construction never fails; subjectname
		// is then empty and those titles end right after the hyphen.
		try {
			subjectname = DBService.getSubjectById(AppSettings.getSubjectId())
					.getSubjectname();
		} catch (Exception e) {
			e.printStackTrace();
			subjectname = "";
		}
	}

	/**
	 * Sets the title and buttons for context.mode and starts loading its questions; a mode outside
	 * 0 to 5 matches no case, so nothing is set and dataHandler is never messaged.
	 */
	public void getdata() {
		// Each cmd value selects a mode. Every branch must end with context.dataHandler receiving cmd,
		// either directly or through one of the loaders below.
		switch (context.mode) {
		case 0: // 普通练习题集
			context.titleTextView
					.setText(context.paper.getPaperViewName());
			context.titleTextView.setTextColor(0xff40c773);
			context.started = true;
			// Reads the stored ids first so that the emptiness check below can force a server
			// fetch when the database has nothing for this paper.
			context.questionList = ExamService
					.getExamQuestionIds(context.paper.getPaperID());
			if (NetUtil.detectAvailable(context)) { // 网络状态正常
				// Goes to the server when ApiCache reports the entry for the interface path plus
				// paperViewID as due for update, or when no ids are stored; otherwise the stored
				// copy is used even though the network is up.
				if (ApiCache
						.isUpdateCache(
								1,
								BaseConfig
										.getInstance()
										.getConfig()
										.getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
										+ context.paper.getPaperViewID())
						|| context.questionList.isEmpty()) {
					getPaperQuestionDataFromNet(context.paper);
				} else {
					getPaperQuestionDatas(context.paper);
				}
			} else { // 网络状态不正常，尝试从本地读取
				// Offline, the local load runs whether or not anything is stored, so the handler
				// is still messaged.
				getPaperQuestionDatas(context.paper);
			}
			break;

		case 1: // 视频练习题集
			context.titleTextView.setText("(课后练习)"
					+ context.knowledgePoint.getVideoName());
			context.titleTextView.setTextColor(0xff40c773);
			context.started = true;
			// Same cache-or-network choice as mode 0, keyed by pointId instead of paperViewID.
			context.questionList = ExamService
					.getPointQuesitonIds(context.pointId);
			if (NetUtil.detectAvailable(context)) { // 网络状态正常
				if (ApiCache
						.isUpdateCache(
								1,
								BaseConfig
										.getInstance()
										.getConfig()
										.getProperty("EXAM_QZ_POINTQUESTION_INTERFACE")
										+ context.pointId)
						|| context.questionList.isEmpty()) {
					getPointQeustionDataFromNet(context.pointId);
				} else {
					getPointQuestionDatas(context.pointId);
				}
			} else { // 网络状态不正常，尝试从本地读取
				getPointQuestionDatas(context.pointId);
			}
			break;

		case 2: // 普通习题集解析,答题卡
			context.actionTextView.setVisibility(View.INVISIBLE);
			context.titleTextView.setText("全部解析");
			context.showAnswerButton.setVisibility(View.GONE);
			context.findViewById(R.id.Button_card).setVisibility(View.GONE);
			context.started = false;
			// Review mode takes the question ids, the answered ids and their results from intent
			// extras; there is no database or network access, and the handler is messaged at once
			// on the calling thread.
			context.questionList = (ArrayList<String>) context
					.getIntent().getSerializableExtra("questionids");
			context.doneQuestionIds = (ArrayList<String>) context.getIntent()
					.getSerializableExtra("doneQuestionIds");
			context.results = (ArrayList<QuestionResult>) context.getIntent()
					.getSerializableExtra("questionResults");
			context.dataHandler.sendEmptyMessage(context.mode);
			break;

		case 3: // 错题习题集、视频习题集解析
			context.actionTextView.setVisibility(View.INVISIBLE);
			context.titleTextView.setText("错题解析");
			context.showAnswerButton.setVisibility(View.GONE);
			context.findViewById(R.id.Button_card).setVisibility(View.GONE);
			context.started = false;
			// Same extras and handling as mode 2; only the title differs.
			context.questionList = (ArrayList<String>) context
					.getIntent().getSerializableExtra("questionids");
			context.doneQuestionIds = (ArrayList<String>) context.getIntent()
					.getSerializableExtra("doneQuestionIds");
			context.results = (ArrayList<QuestionResult>) context.getIntent()
					.getSerializableExtra("questionResults");
			context.dataHandler.sendEmptyMessage(context.mode);
			break;

		case 4: // 错题习题集
			context.removeButton.setVisibility(View.VISIBLE);
			context.actionTextView.setVisibility(View.INVISIBLE);
			context.favoriteButton.setVisibility(View.GONE);
			context.findViewById(R.id.Button_card).setVisibility(View.GONE);
			context.titleTextView.setText("错题集-" + subjectname);
			context.started = true;
			// Unlike modes 0 and 1, no stored list or cache flag is checked, so the wrong-question
			// list is requested from the server whenever the network is available.
			if (NetUtil.detectAvailable(context)) { // 网络状态正常
				getWrongQuestionDataFromNet();
			} else {
				getWrongQuestionDatas();
			}
			break;

		case 5: // 题目收藏
			context.actionTextView.setVisibility(View.INVISIBLE);
			context.titleTextView.setText("题目收藏-" + subjectname);
			context.findViewById(R.id.Button_card).setVisibility(View.GONE);
			context.started = true;
			// Same network-first rule as mode 4.
			if (NetUtil.detectAvailable(context)) { // 网络状态正常
				getFavoriteQuestionDataFromNet();
			} else {
				getFavoriteQuestionDatas();
			}
			break;
		}
	}

	// ---------------------------------------------章节练习与课后练习、模拟考试--------------------------------------------------------------
	/**
	 * 从网络获取章节练习题目数据
	 */
	public void getPaperQuestionDataFromNet(final Paper paper) {
		Map<String, String> map = new HashMap<String, String>();
		// Day-only time string; the same string is hashed into pkey and sent as the time
		// parameter.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String ptime = sdf.format(new Date());
		// String concatenation, not arithmetic: for paperViewID "P7" the digest input begins
		// "P71", then the day string, then the PERSONAL_KEY3 config value.
		String Pkey = MD5.getMD5(paper.getPaperViewID() + 1 + ptime
				+ BaseConfig.getInstance().getConfig()
						.getProperty("PERSONAL_KEY3"));
		map.put("pkey", Pkey);
		map.put("time", ptime);
		map.put("paperViewID", paper.getPaperViewID());
		map.put("platformSource", "1");
		// A new random long makes the URL differ between requests whose other parameters are
		// identical.
		map.put("random", String.valueOf(new Random().nextLong()));
		String url = BaseConfig.getInstance().getConfig()
				.getProperty("examapi")
				+ BaseConfig.getInstance().getConfig()
						.getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE");
		url = StringUtil.getRequestUrl(url, map);

		BaseApplication.getInstance().addToRequestQueue(
				new PaperQuestionRequest(context, url,
						new Response.Listener<Boolean>() {

							@Override
							public void onResponse(Boolean response) {
								// Only a true response marks the cache as fresh, which keeps
								// getdata on the local copy until ApiCache reports it due again; a
								// false response still falls through to the local read.
								if (response) {
									ApiCache.setNowCacheFlag(BaseConfig
											.getInstance()
											.getConfig()
											.getProperty(
													"EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
											+ paper.getPaperViewID());
								}
								getPaperQuestionDatas(paper);
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								MyToast.show(context, "获取题目失败");
								// On a network error the stored questions are still loaded, so the
								// activity gets its message in every outcome.
								getPaperQuestionDatas(paper);
							}
						}));
	}

	/**
	 * 从本地读取题目
	 * 
	 * @param paper
	 */
	protected void getPaperQuestionDatas(final Paper paper) {
		// Runs both queries off the calling thread; the fields are assigned before
		// sendEmptyMessage, so the handler runs after both have been set.
		new Thread() {
			public void run() {
				// 将所有的题目读取到容器中
				context.answerMap = ExamService.getExamQuestionArray(paper
						.getPaperID());
				context.questionList = ExamService
						.getExamQuestionIds(paper.getPaperID());
				context.dataHandler.sendEmptyMessage(context.mode);
			}
		}.start();
	}

	// -------------------------------------------------------视频习题集练习------------------------------------------------

	/**
	 * 从服务器读取视频习题数据
	 * 
	 * @param pointID
	 */
	private void getPointQeustionDataFromNet(String pointID) {
		Map<String, String> map = new HashMap<String, String>();
		// Unlike the paper request, this time string includes the time of day; the same string is
		// hashed and sent.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String ptime = sdf.format(new Date());
		String personKey = Preference.getInstance_2().readPrivateKey();
		// Digest input is the point id, the time and the private key from preferences, in that
		// order; uid is sent as a parameter but is not part of the digest.
		String Pkey = MD5.getMD5(pointID + ptime + personKey);
		map.put("pkey", Pkey);
		map.put("time", ptime);
		map.put("uid", AppSettings.getUid());
		map.put("pointTestID", pointID);
		map.put("platformSource", "1");
		map.put("random", String.valueOf(new Random().nextLong()));
		String url = BaseConfig.getInstance().getConfig()
				.getProperty("examapi")
				+ BaseConfig.getInstance().getConfig()
						.getProperty("EXAM_QZ_POINTQUESTION_INTERFACE");
		url = StringUtil.getRequestUrl(url, map);

		BaseApplication.getInstance().addToRequestQueue(
				new PointQuestionRequest(context, url,
						new Response.Listener<Boolean>() {

							@Override
							public void onResponse(Boolean response) {
								// The flag key uses context.pointId and not the pointID argument.
								// The two only match when called with context.pointId, as getdata
								// does.
								if (response) {
									ApiCache.setNowCacheFlag(BaseConfig
											.getInstance()
											.getConfig()
											.getProperty(
													"EXAM_QZ_POINTQUESTION_INTERFACE")
											+ context.pointId);
								}
								getPointQuestionDatas(context.pointId);
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// Uses the application context for the toast, as the other failure
								// paths below do.
								MyToast.show(context.getApplicationContext(),
										"获取题目失败");
								getPointQuestionDatas(context.pointId);
							}
						}));

	}

	/**
	 * 从数据库读取视频习题
	 * 
	 * @param pointid
	 */
	protected void getPointQuestionDatas(final String pointid) {
		// Runs the queries off the calling thread, like the other local loaders.
		new Thread() {
			public void run() {
				// answerMap is keyed by the pointid argument and questionList by context.pointId;
				// every call in this class passes context.pointId, so both queries use the same
				// id.
				context.answerMap = ExamService.getPointQuestionArray(pointid);
				context.questionList = ExamService
						.getPointQuesitonIds(context.pointId);
				context.dataHandler.sendEmptyMessage(context.mode);
			}
		}.start();
	}

	// ---------------------------------------------------------------错题集练习-----------------------------------------------------------------------
	/**
	 * 从网络获取错题数据
	 */
	protected void getWrongQuestionDataFromNet() {
		Map<String, String> map = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String ptime = sdf.format(new Date());
		String personKey = Preference.getInstance_2().readPrivateKey();
		// Digest input is subject id, uid, time and private key concatenated in that order; the
		// same subject id is sent as courseID.
		String Pkey = MD5.getMD5(AppSettings.getSubjectId() + AppSettings.getUid()
				+ ptime + personKey);
		map.put("pkey", Pkey);
		map.put("time", ptime);
		map.put("courseID", AppSettings.getSubjectId());
		map.put("uid", AppSettings.getUid());
		// Requests entries 1 through 100 only.
		map.put("startIndex", "1");
		map.put("endIndex", "100");
		// Time of the last successful fetch for this subject and user, stored under the literal
		// key name plus subject id and uid; when nothing is stored yet, starTime is left out of
		// the request.
		String starTime = Preference.getInstance_2().read(
				"EXAM_GETERRORQUESTIONS_INTERFACE" + AppSettings.getSubjectId()
						+ AppSettings.getUid());
		if (!TextUtils.isEmpty(starTime)) {
			map.put("starTime", starTime);
		}
		map.put("random", String.valueOf(new Random().nextLong()));
		map.put("platformSource", "1");
		String url = BaseConfig.getInstance().getConfig()
				.getProperty("examapi")
				+ BaseConfig.getInstance().getConfig()
						.getProperty("EXAM_GETERRORQUESTIONS_INTERFACE");
		url = StringUtil.getRequestUrl(url, map);

		BaseApplication.getInstance().addToRequestQueue(
				new WrongQuestionRequest(context, url,
						new Response.Listener<Boolean>() {

							@Override
							public void onResponse(Boolean response) {
								if (response) {
									ApiCache.setNowCacheFlag(BaseConfig
											.getInstance()
											.getConfig()
											.getProperty(
													"EXAM_GETERRORQUESTIONS_INTERFACE")
											+ AppSettings.getSubjectId()
											+ AppSettings.getUid());
									// Stores the current date under the key read above, so the
									// next request sends it as starTime; this preference key uses
									// the literal name, while the cache flag above uses the
									// configured interface path as its prefix.
									Preference.getInstance_2().write(
											"EXAM_GETERRORQUESTIONS_INTERFACE"
													+ AppSettings.getSubjectId()
													+ AppSettings.getUid(),
											DateUtil.getCurrentDate());
								}
								// Runs after a true or a false response, so the list is read from
								// the database in both cases.
								getWrongQuestionDatas();
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								MyToast.show(context.getApplicationContext(),
										"获取题目失败");
								getWrongQuestionDatas();
							}
						}));
	}

	/**
	 * 从本地读取错题数据
	 */
	protected void getWrongQuestionDatas() {
		new Thread() {
			public void run() {
				// Both queries are limited to the current subject and user from AppSettings.
				context.answerMap = ExamService.getWrongQuestionArray(
						AppSettings.getSubjectId(), AppSettings.getUid());
				context.questionList = ExamService.getErrorBySubjectId(
						AppSettings.getSubjectId(), AppSettings.getUid());
				context.dataHandler.sendEmptyMessage(context.mode);
			}
		}.start();
	}

	// ---------------------------------------------------------收藏题库-------------------------------------------------------------
	/**
	 * 从网络获取收藏数据
	 */
	private void getFavoriteQuestionDataFromNet() {
		Map<String, String> map = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String ptime = sdf.format(new Date());
		String personKey = Preference.getInstance_2().readPrivateKey();
		// Digest input is uid, subject id, the digit 1, the app versionName, time and private key;
		// for uid "u5" and subject "s2" it begins "u5s21" followed by the version name.
		String Pkey = MD5
				.getMD5(AppSettings.getUid() + AppSettings.getSubjectId() + 1
						+ AppUtil.getPackageInfo(context).versionName + ptime
						+ personKey);
		map.put("pkey", Pkey);
		map.put("time", ptime);
		map.put("courseid", AppSettings.getSubjectId());
		map.put("uid", AppSettings.getUid());
		// These parameter names are all lowercase (startindex, platformsource), unlike the
		// camel-case names of the wrong-question request.
		map.put("startindex", "1");
		map.put("endindex", "100");
		map.put("random", String.valueOf(new Random().nextLong()));
		map.put("version", AppUtil.getPackageInfo(context).versionName);
		map.put("platformsource", "1");
		String url = BaseConfig.getInstance().getConfig()
				.getProperty("examapi")
				+ BaseConfig.getInstance().getConfig()
						.getProperty("EXAM_GETFAVORITEQUESTIONS_INTERFACE");
		url = StringUtil.getRequestUrl(url, map);

		BaseApplication.getInstance().addToRequestQueue(
				new FavoriteQuestionRequest(context, url,
						new Response.Listener<Boolean>() {

							@Override
							public void onResponse(Boolean response) {
								if (response) {
									ApiCache.setNowCacheFlag(BaseConfig
											.getInstance()
											.getConfig()
											.getProperty(
													"EXAM_GETFAVORITEQUESTIONS_INTERFACE")
											+ AppSettings.getSubjectId()
											+ AppSettings.getUid());
									Preference.getInstance_2().write(
											"EXAM_GETFAVORITEQUESTIONS_INTERFACE"
													+ AppSettings.getSubjectId()
													+ AppSettings.getUid(),
											DateUtil.getCurrentDate());
								}
								// Runs after a true or a false response, so the favorites are read
								// from the database in both cases.
								getFavoriteQuestionDatas();
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								MyToast.show(context.getApplicationContext(),
										"获取题目失败");
								getFavoriteQuestionDatas();
							}
						}));
	}

	/**
	 * 从本地读取收藏题目
	 */
	private void getFavoriteQuestionDatas() {
		// Loads favorites for the current subject and user and then messages the handler, in the
		// same way as the other local loaders.
		new Thread() {
			public void run() {
				context.answerMap = ExamService.getFavoriteQuestionArray(
						AppSettings.getSubjectId(), AppSettings.getUid());
				context.questionList = ExamService
						.getFavoriteBySubjectId(AppSettings.getSubjectId(),
								AppSettings.getUid());
				context.dataHandler.sendEmptyMessage(context.mode);
			};
		}.start();
	}

	/**
	 * 同步题目收藏到服务器
	 * 
	 * @param questionids
	 * @param sitecourseid
	 * @param paperviewid
	 * @param centerid
	 */
	public void synPaperFavoriteQuestionFromNet(String questionids,
			String sitecourseid, String paperviewid, String centerid) {
		// Adds the paper's paperviewid and centerid to the shared signed map before sending.
		Map<String, String> map = getQuestionMap(questionids, sitecourseid);
		map.put("paperviewid", paperviewid);
		map.put("centerid", centerid);
		synFavorites(map);
	}

	/**
	 * 同步视频习题集收藏到服务器
	 * 
	 * @param questionids
	 * @param sitecourseid
	 * @param pointid
	 * @param cwareid
	 */
	public void synPointFavoriteQuestionFromNet(String questionids,
			String sitecourseid, String pointid, String cwareid) {
		// Same as the paper variant, but it sends pointtestid and cwid in place of the paper
		// fields.
		Map<String, String> map = getQuestionMap(questionids, sitecourseid);
		map.put("pointtestid", pointid);
		map.put("cwid", cwareid);
		synFavorites(map);
	}

	/**
	 * 获取提交数据
	 * 
	 * @param questionids
	 * @param sitecourseid
	 * @return
	 */
	private Map<String, String> getQuestionMap(String questionids,
			String sitecourseid) {
		// Builds the signed parameter map used by the favorite sync, favorite removal and
		// wrong-question removal calls; each call gets a new time and random value.
		Map<String, String> map = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String ptime = sdf.format(new Date());
		String personKey = Preference.getInstance_2().readPrivateKey();
		// Signs with the sitecourseid argument, while the "courseid" parameter below carries
		// AppSettings's subject id. The two may differ, and only sitecourseid is in the digest.
		String Pkey = MD5.getMD5(AppSettings.getUid() + sitecourseid + 1
				+ AppUtil.getPackageInfo(context).versionName + ptime
				+ personKey);
		map.put("pkey", Pkey);
		map.put("time", ptime);
		map.put("courseid", AppSettings.getSubjectId());
		map.put("sitecourseid", sitecourseid);
		map.put("uid", AppSettings.getUid());
		// questionids is sent unchanged, so its format is whatever the caller passes.
		map.put("questionids", questionids);
		map.put("version", AppUtil.getPackageInfo(context).versionName);
		map.put("random", String.valueOf(new Random().nextLong()));
		map.put("platformsource", "1");
		return map;
	}

	/**
	 * 与服务器同步收藏
	 * 
	 * @param map
	 */
	private void synFavorites(Map<String, String> map) {
		String url = BaseConfig.getInstance().getConfig()
				.getProperty("examapi")
				+ BaseConfig.getInstance().getConfig()
						.getProperty("EXAM_SYNFAVQUESTIONS_INTERFACE");
		// The endpoint is the examapi base plus the favorite-sync interface path, with the signed
		// map added by StringUtil.getRequestUrl.
		url = StringUtil.getRequestUrl(url, map);

		BaseApplication.getInstance().addToRequestQueue(
				new RemoveQuestionRequest(context, url,
						new Response.Listener<Boolean>() {

							@Override
							public void onResponse(Boolean response) {
								// The progress dialog is dismissed in every outcome: success, a
								// false response or a network error.
								context.dismissProgressDialog();
								if (response) {
									// onFavoriteAdded runs only when the server returns true;
									// otherwise only a toast is shown.
									context.onFavoriteAdded();
								} else {
									MyToast.show(
											context.getApplicationContext(),
											"收藏失败");
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								context.dismissProgressDialog();
								MyToast.show(context.getApplicationContext(),
										"收藏失败");
							}
						}));
	}

	/**
	 * 从服务器删除收藏的题目
	 * 
	 * @param questionids
	 * @param sitecourseid
	 */
	public void removeFavoriteQuestionFromNet(String questionids,
			String sitecourseid) {
		// Uses the same signed map as adding a favorite; only the interface path differs.
		Map<String, String> map = getQuestionMap(questionids, sitecourseid);
		String url = BaseConfig.getInstance().getConfig()
				.getProperty("examapi")
				+ BaseConfig.getInstance().getConfig()
						.getProperty("EXAM_CANCELFAVQUESTIONS_INTERFACE");
		url = StringUtil.getRequestUrl(url, map);

		BaseApplication.getInstance().addToRequestQueue(
				new RemoveQuestionRequest(context, url,
						new Response.Listener<Boolean>() {

							@Override
							public void onResponse(Boolean response) {
								context.dismissProgressDialog();
								if (response) {
									// removeFavorite is called only after the server returns true,
									// so a false response or an error leaves the activity's
									// favorite state untouched apart from the toast.
									context.removeFavorite();
								} else {
									MyToast.show(
											context.getApplicationContext(),
											"取消收藏失败");
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								context.dismissProgressDialog();
								MyToast.show(context.getApplicationContext(),
										"取消收藏失败");
							}
						}));
	}

	/**
	 * 从服务器移除错题
	 * 
	 * @param questionids
	 * @param sitecourseid
	 */
	public void removeErrorQuestionFromNet(String questionids,
			String sitecourseid) {
		// Same signed map as the favorite calls, sent to the wrong-question removal interface.
		Map<String, String> map = getQuestionMap(questionids, sitecourseid);
		String url = BaseConfig.getInstance().getConfig()
				.getProperty("examapi")
				+ BaseConfig.getInstance().getConfig()
						.getProperty("EXAM_REMOVEERRORQUESTIONS_INTERFACE");
		url = StringUtil.getRequestUrl(url, map);

		BaseApplication.getInstance().addToRequestQueue(
				new RemoveQuestionRequest(context, url,
						new Response.Listener<Boolean>() {

							@Override
							public void onResponse(Boolean response) {
								context.dismissProgressDialog();
								if (response) {
									// removeWrongQuestion runs only on a true response; in every
									// other outcome the dialog is dismissed and a toast is shown.
									context.removeWrongQuestion();
								} else {
									MyToast.show(
											context.getApplicationContext(),
											"移除错题失败");
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								context.dismissProgressDialog();
								MyToast.show(context.getApplicationContext(),
										"移除错题失败");
							}
						}));
	}

}
