/*
 * Chooses, from the exam mode set on ExamActivity, where the question list comes from and starts
 * the matching network or local load. It also sends the favourite-sync, cancel and remove-error
 * calls. Modes 0 and 1 (a paper or a knowledge point) and modes 4 and 5 (error set and favourites)
 * go to the server when the network is up and otherwise read the local QuizDao store. Modes 2 and
 * 3 take their lists from the launching Intent. Each server call builds a parameter map whose pkey
 * is a hash of selected fields, the time string and a key, then queues a Volley request on
 * BaseApplication with a pair of listeners. Several paths end by posting the mode to
 * activity.dataHandler, which ExamMessageHandler turns into the exam or analysis screen.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.text.TextUtils;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Paper;
import com.obdera.chinaacc.mobileClass.phone.exam.task.ExistsCheckRequest;
import com.obdera.chinaacc.mobileClass.phone.exam.task.QueryExistRequest;
import com.obdera.chinaacc.mobileClass.phone.exam.task.ResultCodeRequest;
import com.obdera.chinaacc.mobileClass.phone.exam.task.SaveDataRequest;
import com.obdera.chinaacc.mobileClass.phone.exam.task.SaveFlagRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.config.RefreshTimeUtil;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 试题数据加载器
 */
public class ExamDataLoader {
    /**
     * Package-visible so the listener and thread classes can reach it as owner.activity and fill
     * its question fields.
     */
    ExamActivity activity;
    /**
     * Suffix for the mode 4 and 5 titles; empty when the lookup in the constructor fails.
     */
    private String courseName;

    public ExamDataLoader(ExamActivity act) {
        activity = act;
        // Looks the subject up by the user id from AppSettings. Any exception, including a missing
        // subject, leaves courseName empty, so the titles read '错题集-' with nothing after.
        try {
            courseName = LocalDataStore.getSubjectById(AppSettings.getUserId()).getSubjectname();
        } catch (Exception e) {
            e.printStackTrace();
            courseName = "";
        }
    }

    /**
     * Dispatches on activity.mode. A mode outside 0 to 5 changes nothing and posts no message.
     * Each branch reads activity fields such as paper, knowledgePoint, pointId and the title views
     * without checks, so they must be set before the call.
     */
    public void loadForMode() {
        switch (activity.mode) {
            // Mode 0, a whole paper: the local id list is read first so that an empty result can
            // force a fetch.
            case 0:
                activity.titleTextView.setText(activity.paper.getPaperViewName());
                activity.titleTextView.setTextColor(0xff40c773);
                activity.started = true;
                activity.questionList = QuizDao
                        .getPaperQuestionIds(activity.paper.getPaperID());
                // Fetches from the server only when online and either the refresh check for the
                // interface-plus-paperViewID key is due or no ids are stored. Offline with nothing
                // stored still takes the background path. PaperLoadListener saves the refresh time
                // under the same string, so both must be built alike.
                if (NetUtil.isNetworkAvailable(activity)
                        && (RefreshTimeUtil.needsRefresh(
                        1,
                        ConfigManager.getInstance().getProperties().getProperty(
                                "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
                                + activity.paper.getPaperViewID()) || activity.questionList
                        .isEmpty())) {
                    loadPaper(activity.paper);
                } else {
                    loadPaperInBackground(activity.paper);
                }
                break;
            // Mode 1, after-class practice for one knowledge point: same online and refresh rule
            // as mode 0, keyed on the point interface plus pointId.
            case 1:
                activity.titleTextView.setText("(课后练习)"
                        + activity.knowledgePoint.getPointname());
                activity.titleTextView.setTextColor(0xff40c773);
                activity.started = true;
                activity.questionList = QuizDao
                        .getPointQuestionIds(activity.pointId);
                if (NetUtil.isNetworkAvailable(activity)
                        && (RefreshTimeUtil.needsRefresh(
                        1,
                        ConfigManager.getInstance().getProperties().getProperty(
                                "EXAM_QZ_POINTQUESTION_INTERFACE")
                                + activity.pointId) || activity.questionList
                        .isEmpty())) {
                    loadPointQuestions(activity.pointId);
                } else {
                    loadPointLocal(activity.pointId);
                }
                break;
            // Mode 2, analysis of all questions: nothing is loaded. The question ids, done ids and
            // results come from the Intent extras, and the mode message makes ExamMessageHandler
            // build the pager.
            case 2:
                activity.actionTextView.setVisibility(View.INVISIBLE);
                activity.titleTextView.setText("全部解析");
                activity.showAnswerButton.setVisibility(View.GONE);
                activity.findViewById(R.id.Button_card).setVisibility(View.GONE);
                activity.started = false;
                // Raw casts; a missing extra leaves null here, not an empty list.
                activity.questionList = (ArrayList) activity.getIntent()
                        .getSerializableExtra("questionids");
                activity.doneQuestionIds = (ArrayList) activity
                        .getIntent().getSerializableExtra("doneQuestionIds");
                activity.results = (ArrayList) activity
                        .getIntent().getSerializableExtra(
                                "questionResults");
                activity.dataHandler.sendEmptyMessage(activity.mode);
                break;
            // Mode 3, wrong-question analysis: identical to mode 2 apart from the title. Which ids
            // appear depends entirely on the Intent extras.
            case 3:
                activity.actionTextView.setVisibility(View.INVISIBLE);
                activity.titleTextView.setText("错题解析");
                activity.showAnswerButton.setVisibility(View.GONE);
                activity.findViewById(R.id.Button_card).setVisibility(View.GONE);
                activity.started = false;
                activity.questionList = (ArrayList) activity.getIntent()
                        .getSerializableExtra("questionids");
                activity.doneQuestionIds = (ArrayList) activity
                        .getIntent().getSerializableExtra("doneQuestionIds");
                activity.results = (ArrayList) activity
                        .getIntent().getSerializableExtra(
                                "questionResults");
                activity.dataHandler.sendEmptyMessage(activity.mode);
                break;
            // Mode 4, error set: shows the remove button and hides the favourite button. Online it
            // asks the server; offline it reads locally on a background thread.
            case 4:
                activity.removeButton.setVisibility(View.VISIBLE);
                activity.actionTextView.setVisibility(View.INVISIBLE);
                activity.favoriteButton.setVisibility(View.GONE);
                activity.findViewById(R.id.Button_card).setVisibility(View.GONE);
                activity.titleTextView
                        .setText("错题集-" + courseName);
                activity.started = true;
                if (NetUtil.isNetworkAvailable(activity)) {
                    loadErrorQuestions();
                } else {
                    loadErrorQuestionsLocal();
                }
                break;
            // Mode 5, favourites: online it requests the server list, and that request's error
            // path also falls back to loadFavoriteLocal.
            case 5:
                activity.actionTextView.setVisibility(View.INVISIBLE);
                activity.titleTextView
                        .setText("题目收藏-" + courseName);
                activity.findViewById(R.id.Button_card).setVisibility(View.GONE);
                activity.started = true;
                if (NetUtil.isNetworkAvailable(activity)) {
                    loadFavoriteQuestions();
                } else {
                    loadFavoriteLocal();
                }
                break;
        }
    }

    /**
     * Requests all question data for one paper. Unlike the other requests, the time here is a date
     * only and the hash uses PERSONAL_KEY3 from the config instead of the stored private key. A
     * response goes to PaperLoadListener, which may save the refresh time and then starts the
     * background load; a failure goes to QuestionFetchErrorListener.
     */
    public void loadPaper(Paper paper) {
        Map params = new HashMap();
        String pd = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String pkey = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        // pkey is the hash of paperViewID, the literal '1', the date and the key, in that order.
        // The time parameter carries the same date string, so both must come from one pd value.
        params.put(
                "pkey",
                HashUtil.hash(paper.getPaperViewID() + "1" + pd
                        + pkey));
        params.put("time", pd);
        params.put("paperViewID", paper.getPaperViewID());
        params.put("platformSource", "1");
        // A new random long on every call gives repeated requests with otherwise equal parameters
        // a varying URL.
        params.put("random", String.valueOf(new Random().nextLong()));
        // The endpoint is the examapi base from the config joined to the interface path; buildUrl
        // combines it with the parameter map.
        String url = FileUtil.buildUrl(ConfigManager.getInstance().getProperties().getProperty("examapi")
                + ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE"), params);
        BaseApplication.getInstance()
                .addToRequestQueue(new SaveDataRequest(activity, url,
                        new PaperLoadListener(this, paper),
                        new QuestionFetchErrorListener(this, paper)));
    }

    /**
     * Hands the paper to a new QuestionLoadThread and returns at once. It is reached both when no
     * fetch is needed and after a server response.
     */
    protected void loadPaperInBackground(Paper paper) {
        Thread th = new QuestionLoadThread(this, paper);
        th.start();
    }

    /**
     * Fetches the questions for a knowledge point. The hash covers pointId, the time and the
     * private key from AppPreferences, and the uid parameter carries the token.
     */
    private void loadPointQuestions(String pointId) {
        Map params = new HashMap();
        String pd = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                .format(new Date());
        String pkey = AppPreferences.getInstance()
                .getPrivateKey();
        params.put("pkey",
                HashUtil.hash(pointId + pd + pkey));
        params.put("time", pd);
        params.put("uid", AppSettings.getToken());
        params.put("pointTestID", pointId);
        params.put("platformSource", "1");
        params.put("random", String.valueOf(new Random().nextLong()));
        String url = FileUtil.buildUrl(ConfigManager.getInstance().getProperties().getProperty("examapi")
                + ConfigManager.getInstance().getProperties().getProperty("EXAM_QZ_POINTQUESTION_INTERFACE"), params);
        BaseApplication.getInstance().addToRequestQueue(
                new SaveFlagRequest(activity, url,
                        new QuestionPointResultListener(this),
                        new QuestionFetchErrorRetryListener(this)));
    }

    /**
     * Reads the point's answer map and id list on the calling thread, then posts the mode so
     * ExamMessageHandler starts the exam. loadForMode passes activity.pointId, so both reads use
     * the same point.
     */
    protected void loadPointLocal(String pointId) {
        activity.answerMap = QuizDao.getPointQuestionMap(pointId);
        activity.questionList = QuizDao
                .getPointQuestionIds(activity.pointId);
        activity.dataHandler.sendEmptyMessage(activity.mode);
    }

    /**
     * Requests error-set entries for index range 1 to 100. The hash input is user id, token, time
     * and private key, in that order.
     */
    protected void loadErrorQuestions() {
        Map map = new HashMap();
        String pd = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                .format(new Date());
        String pkey = AppPreferences.getInstance()
                .getPrivateKey();
        String source = AppSettings.getUserId() + AppSettings.getToken() + pd + pkey;
        map.put("pkey", HashUtil.hash(source));
        map.put("time", pd);
        map.put("courseID", AppSettings.getUserId());
        map.put("uid", AppSettings.getToken());
        map.put("startIndex", "1");
        map.put("endIndex", "100");
        // The preference key joins the interface name, user id and token, so each user and token
        // pair has its own stored start time. When nothing is stored, the starTime parameter is
        // left out.
        String key = "EXAM_GETERRORQUESTIONS_INTERFACE"
                + AppSettings.getUserId() + AppSettings.getToken();
        String starTime = AppPreferences.getInstance()
                .getString(key, "");
        if (!TextUtils.isEmpty(starTime)) {
            map.put("starTime", starTime);
        }
        map.put("random", String.valueOf(new Random().nextLong()));
        map.put("platformSource", "1");
        String url = FileUtil.buildUrl(ConfigManager.getInstance().getProperties().getProperty("examapi")
                + ConfigManager.getInstance().getProperties().getProperty("EXAM_GETERRORQUESTIONS_INTERFACE"),
                map);
        BaseApplication.getInstance().addToRequestQueue(
                new ExistsCheckRequest(activity, url,
                        new ErrorQuestionsResultListener(this),
                        new ErrorQuestionsFetchErrorListener(this)));
    }

    /**
     * Offline path for mode 4; the reading is done by ErrorQuestionsLoadThread.
     */
    protected void loadErrorQuestionsLocal() {
        Thread th = new ErrorQuestionsLoadThread(this);
        th.start();
    }

    /**
     * Requests the favourites list. The hash input is token, user id, '1', app version, time and
     * key, and the version also goes out as a parameter. On failure, PaperLoadErrorListener shows
     * a toast and falls back to loadFavoriteLocal.
     */
    private void loadFavoriteQuestions() {
        Map params = new HashMap();
        String pd = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                .format(new Date());
        String pkey = AppPreferences
                .getInstance().getPrivateKey();
        String version = AppUtil.getPackageInfo(activity).versionName;
        String key = AppSettings.getToken() + AppSettings.getUserId() + "1"
                + version + pd + pkey;
        String sign = HashUtil.hash(key);
        params.put("pkey", sign);
        params.put("time", pd);
        params.put("courseid", AppSettings.getUserId());
        params.put("uid", AppSettings.getToken());
        params.put("startindex", "1");
        params.put("endindex", "100");
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("version", version);
        params.put("platformsource", "1");
        String url = FileUtil.buildUrl(ConfigManager.getInstance().getProperties().getProperty("examapi")
                + ConfigManager.getInstance().getProperties().getProperty("EXAM_GETFAVORITEQUESTIONS_INTERFACE"),
                params);
        BaseApplication.getInstance().addToRequestQueue(
                new QueryExistRequest(activity, url,
                        new FavoriteQuestionsResultListener(this),
                        new PaperLoadErrorListener(this)));
    }

    /**
     * Package-visible so PaperLoadErrorListener can call it as the failure fallback. The read runs
     * on LocalDataThread, which posts the mode when done.
     */
    final void loadFavoriteLocal() {
        LocalDataThread th = new LocalDataThread(this);
        th.start();
    }

    /**
     * Sends the question id string with its paper and centre ids to the sync-favourite endpoint.
     * syncPointQuestion hits the same endpoint with point and courseware ids instead, and both
     * share the base parameters and the FavoriteAdd listeners.
     */
    public void syncFavorite(String favorites, String courseId, String paperId,
                             String expCenterId) {
        Map params = buildBaseParams(favorites, courseId);
        params.put("paperviewid", paperId);
        params.put("centerid", expCenterId);
        postSyncRequest(params);
    }

    /**
     * Same endpoint and listeners as syncFavorite; only the two added parameters differ.
     */
    public void syncPointQuestion(String favorites, String courseId,
                                  String pointId, String categoryWareId) {
        Map params = buildBaseParams(favorites, courseId);
        params.put("pointtestid", pointId);
        params.put("cwid", categoryWareId);
        postSyncRequest(params);
    }

    /**
     * Builds the signed parameters shared by every sync, cancel and remove call. The courseId
     * argument is hashed and sent as sitecourseid, while courseid holds the user id from
     * AppSettings. For example, courseId '12' gives a hash over token + '12' + '1' + version +
     * time + key and sends sitecourseid=12. A fresh time and random value are made on each call.
     */
    private Map<String, String> buildBaseParams(String favorites,
                                                String courseId) {
        Map params = new HashMap();
        String pd = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                .format(new Date());
        String pkey = AppPreferences
                .getInstance().getPrivateKey();
        String version = AppUtil
                .getPackageInfo(activity).versionName;
        String key = AppSettings.getToken() + courseId + "1" + version + pd
                + pkey;
        String sign = HashUtil.hash(key);
        params.put("pkey", sign);
        params.put("time", pd);
        params.put("courseid", AppSettings.getUserId());
        params.put("sitecourseid", courseId);
        params.put("uid", AppSettings.getToken());
        params.put("questionids", favorites);
        params.put("version", version);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("platformsource", "1");
        return params;
    }

    /**
     * ResultCodeRequest reports to FavoriteAddResultListener on a response and to
     * FavoriteAddErrorListener on failure.
     */
    private void postSyncRequest(Map<String, String> params) {
        String url = FileUtil
                .buildUrl(ConfigManager.getInstance().getProperties()
                                .getProperty("examapi")
                                + ConfigManager.getInstance().getProperties()
                                .getProperty("EXAM_SYNFAVQUESTIONS_INTERFACE"),
                        params);
        BaseApplication.getInstance().addToRequestQueue(
                new ResultCodeRequest(activity, url,
                        new FavoriteAddResultListener(this),
                        new FavoriteAddErrorListener(this)));
    }

    /**
     * Cancels favourites using only the base parameters, with no paper or point ids, and reports
     * to the FavoriteRemove listeners.
     */
    public void cancelFavorite(String favorites, String courseId) {
        Map params = buildBaseParams(favorites, courseId);
        String url = FileUtil.buildUrl(ConfigManager.getInstance().getProperties()
                        .getProperty("examapi")
                        + ConfigManager.getInstance().getProperties()
                        .getProperty("EXAM_CANCELFAVQUESTIONS_INTERFACE"),
                params);
        BaseApplication.getInstance().addToRequestQueue(
                new ResultCodeRequest(activity, url,
                        new FavoriteRemoveResultListener(this),
                        new FavoriteRemoveErrorListener(this)));
    }

    /**
     * Same parameters as cancelFavorite, sent to the remove-error endpoint with the
     * WrongQuestionRemove listeners.
     */
    public void removeError(String favorites, String courseId) {
        final Map params = buildBaseParams(favorites, courseId);
        String url = FileUtil.buildUrl(ConfigManager.getInstance().getProperties()
                        .getProperty("examapi")
                        + ConfigManager.getInstance().getProperties()
                        .getProperty("EXAM_REMOVEERRORQUESTIONS_INTERFACE"),
                params);
        BaseApplication.getInstance().addToRequestQueue(
                new ResultCodeRequest(activity, url,
                        new WrongQuestionRemoveResultListener(this),
                        new WrongQuestionRemoveErrorListener(this)));
    }

}
