/*
 * Lists the answers for one knowledge point or question, and lets the user open an answer, reopen
 * a draft or ask a new question. readIntent fills this class's fields and the inherited faqType,
 * videoId and questionId, and onCreate then starts the inherited loadQuestions. loadData also runs
 * on pull-to-refresh; it sends a signed request whose result goes to FaqTopicListListener and
 * FaqTopicErrorListener. The ask and details screens are opened for results under request codes
 * 119 and 112, which FaqDraftActivity.onActivityResult handles.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Question;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.ObjectCache;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.chinaacc.mobileClass.phone.faq.model.QuestionItem;
import com.obdera.chinaacc.mobileClass.phone.faq.request.FaqDetailRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.EncryptUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 知识点或题目答疑
 * 
 */
public class FaqTopicActivity extends FaqDraftActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	/**
	 * 布局视图
	 */
	private Button askButton;
	private XListView listView;

	Question boardBean;
	QuestionItem questionBean2;
	private ProgressDialog progressDialog;

	/**
	 * The "2" fields are copies of the inherited faqType, videoId and questionId, set together in
	 * readIntent.
	 */
	String faqType2, videoId2, questionId2, questionName;
	private String videoName, pointName, pointId;
	private String boardId;

	private String requestId;
	private FaqItem selectedQuestion;
	/**
	 * Set by onRefresh so that loadData does not call startRefresh itself.
	 */
	boolean isPullRefresh = false;
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new FaqTopicHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViews looks up its views.
		setContentLayout(R.layout.faq_topic_activity);
		findViews();
		initData();
		initListView();
	}

	private void initListView() {
		// This activity receives refresh, load-more, item clicks and the ask button's clicks.
		listView.setRefreshListener(this, 2);
		listView.setOnItemClickListener(this);
		askButton.setOnClickListener(this);
	}

	/** 初始化数据 */
	private void initData() {
		readIntent();
		setupTitle();
		loadInitialData();
	}

	@Override
	protected void refreshView() {

	}

	private void setupTitle() {
		// Type "1" is a knowledge point and any other value a question; the action text is hidden
		// either way.
		if ("1".equals(faqType2)) {
			titleBar.setTitle("针对该知识点答疑");
			titleBar.getActionTextView().setVisibility(View.GONE);
		} else {
			titleBar.setTitle("针对该题目答疑");
			titleBar.getActionTextView().setVisibility(View.GONE);
		}
	}

	protected void findViews() {
		askButton = (Button) findViewById(R.id.btn_ask);
		listView = (XListView) findViewById(R.id.lv_faq_topic);
		// Only pull-to-refresh is enabled; loadData turns load-more off again after each load.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		progressDialog = new ProgressDialog(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedPosition = position;
		selectedQuestion = (FaqItem) listView.getItemAtPosition(selectedPosition);
		// An item with a faqId is a local draft and reopens the ask screen; any other item opens
		// the details screen.
		if (selectedQuestion.getFaqId() != null) {
			startAskActivity(true);
		} else {
			// 跳转到问答详情
			Intent intent = new Intent(this, FaqDetailsActivity.class);
			intent.putExtra("FROM", "com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqTopicActivity");
			// The question ID travels in the item's teacherName field, the same field
			// FaqEliteActivity reads its question ID from.
			selectedQuestion.setTeacherName(questionId2);
			intent.putExtra("question", selectedQuestion);
			intent.putExtra("questionID", questionId2);
			intent.putExtra("videoID", videoId2);
			intent.putExtra("pointID", pointId);
			intent.putExtra("questionName", questionName);
			intent.putExtra("questionBean", questionBean2);
			intent.putExtra("videoName", videoName);
			intent.putExtra("pointName", pointName);
			// Request 112 routes the details screen's result to the inherited onActivityResult.
			startActivityForResult(intent, 112);
		}
	}

	/**
	 * Opens FaqAskActivity under request 119, either for a new question or, with isDraft, for the
	 * selected draft. For type "2", a question bean is required: the intent's bean is used, else
	 * the copy cached by readIntent. With neither, a network toast is shown and nothing is opened.
	 */
	void startAskActivity(boolean isDraft) {
		// 跳转到提问界面
		Intent intentToAsk = new Intent(this, FaqAskActivity.class);
		intentToAsk.putExtra("boardID", boardId);
		intentToAsk.putExtra("questionID", questionId2);
		intentToAsk.putExtra("questionName", questionName);
		if ("2".equals(faqType2)) {
			QuestionItem question = (QuestionItem) ObjectCache.readCache(questionId2 + "bean");
			if (questionBean2 == null) {
				if (question == null) {
					ToastUtil.show(getApplicationContext(), "请检查网络");
					return;
				}
				intentToAsk.putExtra("questionBean", question);
			} else {
				intentToAsk.putExtra("questionBean", questionBean2);
			}
		}
		intentToAsk.putExtra("videoID", videoId2);
		intentToAsk.putExtra("pointID", pointId);
		intentToAsk.putExtra("pointName", pointName);
		intentToAsk.putExtra("videoName", videoName);
		intentToAsk.putExtra("faqType", faqType2);
		intentToAsk.putExtra("FROM", "com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqTopicActivity");
		// The draft's _id is attached only when reopening a draft that has a faqId.
		if (isDraft && selectedQuestion != null && selectedQuestion.getFaqId() != null) {
			intentToAsk.putExtra("_id", selectedQuestion.getFaqId());
		}
		startActivityForResult(intentToAsk, 119);
	}

	/**
	 * 读取从上级页面传递过来的意图
	 */
	private void readIntent() {
		Intent intent = getIntent();
		faqType = faqType2 = intent.getStringExtra("faqType");
		boardId = intent.getStringExtra("boardID");
		videoId = videoId2 = intent.getStringExtra("videoID");
		videoName = intent.getStringExtra("videoName");
		// A missing pointID becomes an empty string; the other extras may stay null.
		pointId = intent.getStringExtra("pointID") == null ? "" : intent.getStringExtra("pointID");
		pointName = intent.getStringExtra("pointName");
		questionId = questionId2 = intent.getStringExtra("questionID");
		questionName = intent.getStringExtra("questionName");
		questionBean2 = (QuestionItem) intent.getSerializableExtra("question");
		if (questionBean2 != null) {
			// Cached under questionId + "bean" so startAskActivity can fall back to it.
			ObjectCache.writeCache(questionBean2, questionId2 + "bean");
		}
	}

	// 关闭等待对话框
	protected void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 开始加载数据
	 */
	private void loadInitialData() {
		// Starts the inherited background load.
		loadQuestions();
	}

	/**
	 * 从网络加载答疑列表
	 */
	@Override
	protected void loadData() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			// The request start time, read from the monotonic clock, is handed to the list
			// listener.
			long requestTime = SystemClock.elapsedRealtime();

			if (!isPullRefresh) {
				listView.startRefresh();
			}

			Map<String, String> params = new HashMap<String, String>();
			String nowTime = DateUtil.format(new Date());
			// The signature covers the user token, the formatted time and the private key. The
			// same time string goes out as the time parameter.
			String pkeysource = AppSettings.getToken() + nowTime + AppPreferences.getInstance().getPrivateKey();
			String pkey = EncryptUtil.encrypt(pkeysource);
			params.put("pkey", pkey);
			params.put("time", nowTime);
			params.put("uid", AppSettings.getToken());
			// Type "1" keys the request on the video ID, any other type on the question ID.
			// requestId records which one was used and is passed to FaqDetailRequest.
			if ("1".equals(faqType2)) {
				params.put("videoID", videoId2);
				requestId = videoId2;
			} else {
				params.put("questionID", questionId2);
				requestId = questionId2;
			}
			String url = FileUtil.buildUrl(ConfigManager.getInstance().getProperties().getProperty("faqapi")
					+ ConfigManager.getInstance().getProperties().getProperty("FAQ_GET_FAQ_LIST_INTERFACE"), params);
			FaqDetailRequest request = new FaqDetailRequest(this, url, requestId, new FaqTopicListListener(this,
					requestTime), new FaqTopicErrorListener(this));
			BaseApplication.getInstance().addRequest(request);

		} else {
			// Offline, the refresh indicators are stopped and a network toast is shown.
			stopRefreshing();
			resetView();
			listView.stopRefresh();
			ToastUtil.show(getApplicationContext(), R.string.please_check_network);
		}
		// Load-more is turned off after every load, online or not.
		listView.setPullLoadEnable(false);
	}

	final void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	final void resetView() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {
		// Marks the load as a pull, so loadData skips starting the refresh indicator.
		isPullRefresh = true;
		loadData();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_ask:
			// Asking requires the current token to have a major subject in local data; otherwise
			// the message shown depends on whether the user is logged in.
			if (LocalDataStore.hasUserMajorSubject(AppSettings.getToken())) {
				startAskActivity(false);
			} else {
				if (AppSettings.isLoggedIn()) {
					ToastUtil.show(getApplicationContext(), "抱歉，您未购买此课程，暂时无法使用提问功能");
				} else {
					ToastUtil.show(getApplicationContext(), "抱歉，暂不提供答疑板功能体验，网校交费学员可登录后使用");
				}
			}
			break;
		}
	}
}
