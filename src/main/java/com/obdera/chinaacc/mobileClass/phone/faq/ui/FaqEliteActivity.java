/*
 * Shows the essential answers for one question. It reads the question from the launching intent,
 * shows any list cached under questionId + "essential" at once, and then, with a network, requests
 * a count of 50 from the FAQ API. Results and errors go to FaqEliteListListener and
 * FaqEliteErrorListener, which are handed this activity; without a network, the list comes from
 * the "categorycache" preference instead. showQuestions builds a new adapter each time and
 * switches between the list with its study-state widget and the empty-content widget. Tapping an
 * item opens FaqDetailsActivity.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.CourseDataParser;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.app.widget.TitleBar;
import com.obdera.chinaacc.mobileClass.phone.faq.adapter.EliteAdapter;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.FaqContentRenderer;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.ObjectCache;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.chinaacc.mobileClass.phone.faq.request.FaqEssentialListRequest;
import com.obdera.chinaacc.mobileClass.phone.faq.view.NoFaqContentWidget;
import com.obdera.chinaacc.mobileClass.phone.faq.view.ToKnowlageMajorWidget;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.EncryptUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.PackageUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精华解答
 * 
 * 
 */
public class FaqEliteActivity extends FaqBaseActivity implements AdapterView.OnItemClickListener {

	XListView listView;
	/** 精华解答的adapter */
	EliteAdapter adapter;
	Intent intent;// 跳转的意图
	Serializable questionBean;// 跳转到解析传递的bean
	private FaqItem question;// 跳转时携带的bean（包含的数据有：知识点名称，布置的作业名称，题目ID）
	/**
	 * Filled by readIntent from the question extra; used for the study-state titles, the cache key
	 * and the request.
	 */
	private String pointTitle, questionType, questionTitle, questionId;
	boolean isLoaded = false;
	boolean hasCheckedNetwork = false;
	List<FaqItem> questions = new ArrayList<FaqItem>();
	private TitleBar titleBar;
	private ToKnowlageMajorWidget studyStateWidget;
	private NoFaqContentWidget noFaqWidget;
	private View dividerLine;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViews must run first, because the later steps all use the views it looks up.
		setContentView(R.layout.faq_elite_activity);
		findViews();
		initTitleBar();
		initData();
		setListeners();
	}

	private void setListeners() {
		listView.setOnItemClickListener(this);
		titleBar.getSlideView().setOnClickListener(new FaqEliteCloseListener(this));
		studyStateWidget.getContinueView().setOnClickListener(new FaqElitePracticeListener(this));
	}

	private void initData() {
		readIntent();
		showStudyState();
		// 先显示缓存的精华问题
		List<FaqItem> list = (List<FaqItem>) ObjectCache.readCache(questionId + "essential");
		// With nothing cached (null), the list stays unset until the load below fills it.
		if (list != null) {
			showQuestions(this, list);
		}
		// 加载数据
		loadQuestions();
	}

	/**
	 * 显示精华问题
	 * 
	 * @param context
	 * @param list
	 */
	protected void showQuestions(Context context, List<FaqItem> list) {
		// The renderer is created once and reused on later calls.
		if (contentRenderer == null) {
			contentRenderer = new FaqContentRenderer(this, false);
		}
		// A new adapter is built on every call, so each call replaces what the list shows.
		adapter = new EliteAdapter(this.context, list, contentRenderer);
		// An empty list hides the list, divider and study-state widget and shows the empty-content
		// widget with its message.
		if (adapter.getCount() != 0) {
			listView.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.VISIBLE);
			studyStateWidget.setVisibility(View.VISIBLE);
			noFaqWidget.setVisibility(View.INVISIBLE);
			listView.setAdapter(adapter);
		} else {
			listView.setVisibility(View.GONE);
			noFaqWidget.setVisibility(View.VISIBLE);
			noFaqWidget.getTextDsc().setText("该题目无答疑精华");
			dividerLine.setVisibility(View.GONE);
			studyStateWidget.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载数据
	 */
	private void loadQuestions() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			// The progress dialog cannot be cancelled by the user; dismissProgress closes it.
			showProgress("正在获取答疑精华...");
			// 加载缓存
			SharedPreferences share = getSharedPreferences("cachejson", Context.MODE_APPEND);
			String catejson = share.getString("categorycache", null);
			// A stored category list is shown before the network answer arrives.
			if (!FileUtil.isEmpty(catejson)) {
				questions.clear();
				questions = CourseDataParser.getInstance(this).parseFaqList(catejson);
				showQuestions(this, questions);
			}
			Map<String, String> params = new HashMap<String, String>();
			String nowTime = DateUtil.format(new Date());
			params.put("time", nowTime);
			// The signature covers "1", the question ID, the formatted time and the private key.
			// The same time string goes out as the time parameter.
			String pkeysource = "1" + questionId + nowTime + AppPreferences.getInstance().getPrivateKey();
			String pkey = EncryptUtil.encrypt(pkeysource);
			params.put("pkey", pkey);
			params.put("count", "50");
			params.put("platformSource", "1");
			params.put("version", PackageUtil.getPackageInfo(context).versionCode + "");
			params.put("questionID", questionId);
			// The URL joins the faqapi base and the FAQ_ESSENTIAL_BY_QUESID path from the app
			// configuration, then appends the parameters.
			String url = FileUtil.buildUrl(ConfigManager.getInstance().getProperties().getProperty("faqapi")
					+ ConfigManager.getInstance().getProperties().getProperty("FAQ_ESSENTIAL_BY_QUESID"), params);
			FaqEssentialListRequest request = new FaqEssentialListRequest(context, url, questionId,
					new FaqEliteListListener(this), new FaqEliteErrorListener(this));
			// Queued on the application's shared request queue; the outcome arrives through the
			// two listeners.
			BaseApplication.getInstance().addRequest(request);
		} else {
			// Offline, pull-to-refresh and load-more are turned off.
			stopRefreshing();
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			// 读取本地缓存
			SharedPreferences share = getSharedPreferences("cachejson", Context.MODE_APPEND);
			String catejson = share.getString("categorycache", null);
			if (!FileUtil.isEmpty(catejson)) {
				questions.clear();
				questions = CourseDataParser.getInstance(this).parseFaqList(catejson);
			}
			// With no cache, questions keeps its current contents. On first load that is the empty
			// list, so the empty-content widget appears.
			showQuestions(this, questions);
			ToastUtil.show(getApplicationContext(), R.string.please_check_network);
		}
		// Load-more stays off in both branches.
		listView.setPullLoadEnable(false);
	}

	/** 读取传递过来的intent */
	private void readIntent() {
		intent = getIntent();
		questionBean = intent.getSerializableExtra("questionBean");
		// The question extra is required; without it, the getters below throw
		// NullPointerException.
		question = (FaqItem) intent.getSerializableExtra("question");
		pointTitle = question.getQuestionTime();
		questionType = question.getGrade();
		// Falls back to getLevel when getAnswerTime is empty.
		questionTitle = FileUtil.isEmpty(question.getAnswerTime()) ? question.getLevel() : question.getAnswerTime();
		// questionId is taken from getTeacherName and keys both the cache and the request.
		questionId = question.getTeacherName();
	}

	protected void findViews() {
		studyStateWidget = (ToKnowlageMajorWidget) findViewById(R.id.study_state_widget);
		listView = (XListView) findViewById(R.id.lv_faq_elite);
		noFaqWidget = (NoFaqContentWidget) findViewById(R.id.no_faq_content_widget);
		progressDialog = new ProgressDialog(this);
		dividerLine = findViewById(R.id.v_line);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
	}

	private void initTitleBar() {
		titleBar.setTitle("答疑精华");
		titleBar.getActionTextView().setVisibility(View.INVISIBLE);
	}

	private void showStudyState() {
		// Type "1" shows the point title and "2" the question title, both converted to half-width.
		// Both branches hide the widget's layout; any other type leaves the widget unchanged.
		if ("1".equals(questionType)) {
			// 显示知识点答疑
			studyStateWidget.setPointTitle(FaqContentRenderer.toHalfWidth(pointTitle));
			studyStateWidget.getLayout().setVisibility(View.GONE);
		} else if ("2".equals(questionType)) {
			// 显示题目答疑
			studyStateWidget.setQuesTitle(FaqContentRenderer.toHalfWidth(questionTitle));
			studyStateWidget.getLayout().setVisibility(View.GONE);
		}
	}

	/**
	 * 显示进度
	 */
	protected void showProgress(String message) {
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	// 关闭等待对话框
	protected void dismissProgress() {
		// Does nothing when the dialog is not showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	final void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	// 点击条目进入FaqDetailsActivity
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The adapter index is the clicked position minus one, so the item at position 1 is
		// adapter item 0.
		Intent inte = new Intent(this, FaqDetailsActivity.class);
		inte.putExtra("FROM", "FaqEliteActivity");
		// 传递当前的FaqItem元素给详情界面
		inte.putExtra("question", (FaqItem) adapter.getItem(arg2 - 1));
		startActivity(inte);
	}
}
