/*
 * Shows the answer thread for one FAQ question or video point, lets the user open the ask screen
 * for it, and passes the ask screen's outcome back to the activity named in "FROM". readIntent
 * unpacks the serialized FaqItem extra, then loadDraftCache shows any FaqDetail cached under the
 * request id. After that, requestDetails fetches fresh data; offline, DetailsLoadThread loads
 * local data instead. faqType "1" keys requests by video id, and any other value keys them by
 * question id. onActivityResult edits questions, draftList, currentQuestion and isDraft, and
 * openAskPage reads them, so showAdapter runs after each result to redraw the list.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Question;
import com.obdera.chinaacc.mobileClass.phone.faq.adapter.DetailAdapter;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.FaqContentRenderer;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.ObjectCache;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqAuthor;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqDetail;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.chinaacc.mobileClass.phone.faq.model.QuestionItem;
import com.obdera.chinaacc.mobileClass.phone.faq.request.FaqDetailRequest;
import com.obdera.chinaacc.mobileClass.phone.faq.view.ToKnowlageMajorWidget;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.DigestUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaqDetailsActivity extends FaqBaseActivity
    implements View.OnClickListener, XListView.IXListViewListener {

  XListView listView;
  private Button askButton;
  /**
   * The FaqItem received as "question". readQuestionFromIntent reuses its fields under other
   * meanings: grade as type, status as video id, teacher name as question id, create time as board
   * id and answer as topic id.
   */
  FaqItem question;
  /**
   * Read from the "mquestion" extra and may be null; attachQuestionBean then falls back to the
   * cache.
   */
  QuestionItem questionBean;
  String boardId;
  String questionId;
  String questionName;
  String faqType;
  String videoId;
  private String pointId;
  private String pointName;
  private String videoName;
  private String topicId;
  Intent launchIntent;
  List<FaqItem> questions = new ArrayList<FaqItem>();
  Question userInfo;
  /**
   * Holds the video id for type "1" and the question id otherwise; it is also the ObjectCache key
   * for the cached FaqDetail.
   */
  private String requestId;
  private ToKnowlageMajorWidget detailWidget;
  LocalDataStore draftStore = new LocalDataStore(context);
  /**
   * The question last returned by the ask screen; openAskPage resends it as "draftques" when
   * isDraft is false.
   */
  private FaqItem currentQuestion;
  private FaqItem subQuestion;
  private String fromClassName;
  /**
   * True only after a result of 88888, and it stops currentQuestion from being resent as
   * "draftques".
   */
  private boolean isDraft;
  protected List<FaqItem> draftList;
  private LinearLayout contentLayout;
  private ProgressDialog progressDialog;
  private DetailAdapter adapter = null;
  boolean isRefreshing = false;
  /**
   * DetailsMessageHandler is given this activity.
   */
  @SuppressLint("HandlerLeak")
  Handler handler = new DetailsMessageHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentLayout(R.layout.faq_details_activity);
    setTitleText();
    findViews();
    // setup reads the intent, shows cached data and sends the first request, all before
    // bindListeners attaches the list and click listeners.
    setup();
    bindListeners();
  }

  @Override
  protected void initProgressDialog() {
    progressDialog = new ProgressDialog(this);
  }

  @Override
  public void onRefresh() {
    isRefreshing = true;
    requestDetails();
  }

  private void bindListeners() {
    askButton.setOnClickListener(this);
    listView.setXListViewListener(this, 33);
    detailWidget.getContinueView().setOnClickListener(new FaqDetailsPracticeListener(this));

  }

  private void setup() {
    readIntent();
    bindTitleAction();
    updateTitle();
    listView.setPullLoadEnable(false);
  }

  private void updateTitle() {
    // Type "1" shows the point title and hides the action text; other types show the question
    // title and label the action "答疑精华". Both hide the widget layout.
    if ("1".equals(faqType)) {
      detailWidget.setPointTitle(FaqContentRenderer.toHalfWidth(pointName));
      detailWidget.getLayout().setVisibility(View.GONE);
      titleBar.getActionTextView().setVisibility(View.GONE);
    } else {
      detailWidget.setQuesTitle(FaqContentRenderer.toHalfWidth(questionName));
      detailWidget.getLayout().setVisibility(View.GONE);
      titleBar.setActionText("答疑精华");
    }
  }

  private void bindTitleAction() {
    titleBar.setActionClickListener(new FaqDetailsEliteListener(this));
  }

  /**
   * Only type "2" needs a bean: the questionBean field wins, otherwise the bean cached under
   * questionId + "bean" is used. If neither exists, a toast is shown and false stops openAskPage.
   * The bean parameter is not read, and other types return true.
   */
  boolean attachQuestionBean(Intent intent, QuestionItem bean) {
    if ("2".equals(faqType)) {
      QuestionItem cachedBean = (QuestionItem) ObjectCache.readCache(questionId + "bean");
      if (questionBean == null) {
        if (cachedBean == null) {
          ToastUtil.showMessage(getApplicationContext(), "请检查网络");
          return false;
        } else {
          intent.putExtra("questionBean", cachedBean);
        }
      } else {
        intent.putExtra("questionBean", questionBean);
      }
    }
    return true;
  }

  private void requestDetails() {
    if (NetUtil.isNetworkAvailable(context)) {
      listView.startRefresh();
      // From FaqEliteActivity no request is sent: one placeholder item is built from the
      // question's teacher avatar and subject, shown, and the upper layout hidden.
      if ("FaqEliteActivity".equals(launchIntent.getStringExtra("FROM"))) {
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        questions = new ArrayList<FaqItem>();
        FaqItem item = new FaqItem();
        FaqAuthor author = new FaqAuthor();
        author.setAvatar(question.getTeacherAvatar());
        item.setAuthor(author);
        item.setSubjectName(question.getSubjectName());
        item.setSubjectId(question.getSubjectId());
        questions.add(item);
        if (questions != null && questions.size() != 0) {
          showAdapter();
          contentLayout.setVisibility(View.GONE);
          dismissProgress();
        }
        return;
      }
      // 构造detailsAPI参数
      Map<String, String> params = new HashMap<String, String>();
      String currentTime = DateUtil.format(new Date());
      params.put("time", currentTime);
      params.put("uid", AppSettings.getToken());
      // pkey is the digest of token, time and private key, and must use the same time string as
      // "time".
      params.put("pkey", DigestUtil.digest(AppSettings.getToken() + currentTime + AppPreferences.getInstance().getPrivateKey()));
      params.put("isEssential", "0");
      // The same type rule as readQuestionFromIntent: the video id for "1", otherwise the question
      // id, which also becomes requestId.
      if ("1".equals(faqType)) {
        requestId = videoId;
        params.put("videoID", videoId);
      } else {
        requestId = questionId;
        params.put("questionID", questionId);
      }
      String url =
          FileUtil.buildUrl(
              ConfigManager.getInstance().getProperties().getProperty("faqapi")
                  + ConfigManager.getInstance().getProperties().getProperty("FAQ_GET_FAQ_LIST_INTERFACE"), params);
      // requestId is handed to the request along with the URL.
      FaqDetailRequest request =
          new FaqDetailRequest(context, url, requestId, new FaqDetailsListListener(this),
              new DetailsErrorListener(this));
      BaseApplication.getInstance().addToRequestQueue(request);
    } else {
      // Offline: local data is loaded on a background thread and the refresh header is stopped.
      loadLocalData();
      listView.stopRefresh();
      listView.setPullLoadEnable(false);
      ToastUtil.showMessage(getApplicationContext(), R.string.please_check_network);
    }
    // Load-more stays off on every path, and onLoadMore does nothing.
    listView.setPullLoadEnable(false);
  }

  protected void showAdapter() {
    // The renderer is created once; each call builds a new adapter over questions and selects its
    // last row.
    if (contentRenderer == null) {
      contentRenderer = new FaqContentRenderer(this, false);
    }
    adapter = new DetailAdapter(context, questions, contentRenderer);
    listView.setAdapter(adapter);
    listView.setSelection(adapter.getCount() - 1);
  }

  private void setTitleText() {
    titleBar.setTitle("答疑详情");
  }

  @Override
  protected void findViews() {
    askButton = (Button) this.findViewById(R.id.btn_ask);
    listView = (XListView) this.findViewById(R.id.lv_faq_topic);
    detailWidget = (ToKnowlageMajorWidget) this.findViewById(R.id.study_state_widget);
    contentLayout = (LinearLayout) this.findViewById(R.id.up_layout);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_ask:
        this.openAskPage();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * Extras come from the unpacked question fields. The bean check can abort the launch before any
   * other extra is added.
   */
  private void openAskPage() {
    Intent intent = new Intent(this, FaqAskActivity.class);
    intent.putExtra("boardID", boardId);
    intent.putExtra("questionID", questionId);
    intent.putExtra("questionName", questionName);
    if (attachQuestionBean(intent, questionBean)) {
      intent.putExtra("videoID", videoId);
      intent.putExtra("pointID", pointId);
      intent.putExtra("pointName", pointName);
      intent.putExtra("videoName", videoName);

      intent.putExtra("faqType", faqType);
      intent.putExtra("topicID", topicId);
      intent.putExtra("FROM", "com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqDetailsActivity");
      if (question != null) {
        intent.putExtra("mq", question);
        intent.putExtra("position", getIntent().getStringExtra("position"));
      }
      // "draftques" is the first draft when draftList is non-empty. Otherwise it is
      // currentQuestion if isDraft is false and currentQuestion is in questions. With no
      // draftList, the membership check is skipped.
      if (draftList != null) {
        if (draftList.size() > 0) {
          FaqItem draft = draftList.get(0);
          intent.putExtra("draftques", draft);
          intent.putExtra("_id", draft.getFaqId());
        } else if (currentQuestion != null && !isDraft && containsQuestion(questions, currentQuestion)) {
          intent.putExtra("draftques", currentQuestion);
          intent.putExtra("_id", currentQuestion.getFaqId());
        } else if (currentQuestion != null && !isDraft && questions.contains(currentQuestion)) {
          intent.putExtra("draftques", currentQuestion);
          intent.putExtra("_id", currentQuestion.getFaqId());
        }
      } else if (currentQuestion != null && !isDraft) {
        intent.putExtra("draftques", currentQuestion);
        intent.putExtra("_id", currentQuestion.getFaqId());
      }
      startActivityForResult(intent, 120);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Only request 120 with result data is handled. Unknown result codes still forward the result
    // and redraw.
    if (requestCode == 120 && intent != null) {
      String draftId = intent.getStringExtra("_id");
      switch (resultCode) {
        case 11111:
        case 22122:
          // 11111 and 22122 swap the returned question out of questions and draftList, matched by
          // equals, and append the returned sub-question.
          currentQuestion = (FaqItem) intent.getSerializableExtra("faqQ");
          subQuestion = (FaqItem) intent.getSerializableExtra("subques");
          isDraft = false;
          if (currentQuestion != null) {
            if (containsQuestion(questions, currentQuestion))
              questions.remove(currentQuestion);
            if (draftList != null && containsQuestion(draftList, currentQuestion))
              draftList.remove(currentQuestion);
            if (subQuestion != null)
              questions.add(subQuestion);
          }
          break;
        case 11211:
          isDraft = false;
          // 11211 reloads the draft by the "_id" extra from draftStore.
          currentQuestion = draftStore.getUnsubmittedFaq(draftId);
          // When the draft is already present, its fields are copied onto the matching entry of
          // questions.
          if (!containsQuestion(questions, currentQuestion)) {
            questions.add(currentQuestion);
          } else {
            FaqItem existing = questions.get(questions.indexOf(currentQuestion));
            existing.setSubjectId(currentQuestion.getSubjectId());
            existing.setCategory(currentQuestion.getCategory());
            existing.setContent(currentQuestion.getContent());
          }
          break;
        case 88888:
          // 88888 marks the returned sub-question as a draft and appends it only if it is not
          // already present.
          currentQuestion = (FaqItem) intent.getSerializableExtra("subquestion");
          isDraft = true;
          if (currentQuestion != null && !containsQuestion(questions, currentQuestion))
            questions.add(currentQuestion);
          break;

        default:
          break;
      }
      try {
        // The launcher's class name from "FROM" becomes the result target. It gets the same result
        // code with faqQ, _id, position and any questionBean.
        if (!FileUtil.isEmpty(fromClassName)) {
          Intent i = new Intent(this, Class.forName(fromClassName));
          if (subQuestion != null) {
            i.putExtra("subques", subQuestion);
          }
          i.putExtra("faqQ", currentQuestion);
          i.putExtra("_id", draftId);
          i.putExtra("position", intent.getStringExtra("position"));
          QuestionItem bean = (QuestionItem) intent.getSerializableExtra("questionBean");
          if (bean != null) {
            i.putExtra("questionBean", bean);
          }
          this.setResult(resultCode, i);
        }
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
      showAdapter();
    }
  }

  /**
   * Linear scan using FaqItem.equals; an empty list gives false.
   */
  private boolean containsQuestion(List<FaqItem> dataList, FaqItem question) {
    boolean isSaved = false;
    for (FaqItem item : dataList)
      if (item.equals(question)) {
        isSaved = true;
        break;
      }
    return isSaved;
  }

  protected void dismissProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  private void readIntent() {
    launchIntent = getIntent();
    // The elite screen gets no title action text.
    if ("FaqEliteActivity".equals(launchIntent.getStringExtra("FROM"))) {
      titleBar.getActionTextView().setVisibility(View.GONE);
    }
    // Order matters: readQuestionFromIntent sets requestId, which loadDraftCache reads, and
    // requestDetails needs launchIntent.
    readQuestionFromIntent();
    loadDraftCache();
    requestDetails();
  }

  /**
   * With no cached FaqDetail, questions is still the empty list from field setup, so an empty
   * adapter gets attached. The adapter is built only once here.
   */
  private void loadDraftCache() {
    if (!FileUtil.isEmpty(requestId)) {
      FaqDetail detail = (FaqDetail) ObjectCache.readCache(requestId);
      if (detail != null)
        questions = detail.getAnswers();
      if (questions != null) {
        if (adapter == null) {
          if (contentRenderer == null) {
            contentRenderer = new FaqContentRenderer(this, false);
          }
          adapter = new DetailAdapter(context, questions, contentRenderer);
        }
        listView.setAdapter(adapter);
        listView.setSelection(adapter.getCount() - 1);
      }
    }
  }

  /**
   * DetailsLoadThread is started with this activity, off the UI thread.
   */
  final void loadLocalData() {
    (new DetailsLoadThread(this)).start();
  }

  @Override
  public void onLoadMore() {
  }

  /**
   * 读取意图内容
   */
  public void readQuestionFromIntent() {
    Intent intent = this.getIntent();
    if (intent != null) {
      question = (FaqItem) intent.getSerializableExtra("question");
      // questionName falls back to the level when the answer time is empty, and pointName does the
      // same when the question time is empty.
      questionName =
          FileUtil.isEmpty(question.getAnswerTime()) ? question.getLevel() : question.getAnswerTime();
      questionBean = (QuestionItem) intent.getSerializableExtra("mquestion");
      pointName =
          FileUtil.isEmpty(question.getQuestionTime()) ? question.getLevel() : question.getQuestionTime();
      faqType = question.getGrade();
      videoId = question.getStatus();
      questionId = question.getTeacherName();
      boardId = question.getCreateTime();
      pointId = question.getPointId();
      videoName = question.getVideoName();
      // 设置请求Id
      if ("1".equals(faqType)) {
        requestId = videoId;
      } else {
        requestId = questionId;
      }
      topicId = question.getAnswer();
      // Kept so onActivityResult can target the launcher's class by name.
      fromClassName = intent.getStringExtra("FROM");
    }
  }
}
