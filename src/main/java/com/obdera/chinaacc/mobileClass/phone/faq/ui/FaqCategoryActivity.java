/*
 * Shows a paged list of FAQ entries for one course, with the course's unsubmitted drafts at its
 * head, and opens the ask screen or the details screen for a tapped row. loadData builds a signed
 * request from the token, a formatted time and a digest, and queues it with
 * FaqCategoryListListener and FaqCategoryErrorListener as callbacks. When offline, the list is
 * rebuilt from local drafts plus the object cache. Pull-to-refresh resets the request window to
 * items 1–20, and load-more slides it forward by 20. refreshView must run after questionList
 * changes so that a new adapter is built over it.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.app.widget.TitleBar;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.faq.adapter.CategoryAdapter;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.FaqContentRenderer;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.ObjectCache;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.chinaacc.mobileClass.phone.faq.request.FaqListRequest;
import com.obdera.chinaacc.mobileClass.phone.faq.view.NoFaqContentWidget;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.DigestUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaqCategoryActivity extends FaqDraftActivity
    implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

  /**
   * Set by onRefresh; while true, loadData asks for items 1–20 and resets the paging window.
   */
  boolean isRefreshing = false;
  /**
   * Set by onLoadMore; while true, loadData skips startRefresh, so a load-more does not also show
   * the pull-to-refresh header.
   */
  boolean isLoadingMore = false;
  XListView listView;
  /**
   * Static, so the paging window is shared by every instance of this activity.
   */
  private static int pageIndex;
  /**
   * Sent as endIndex, the last item of the window rather than a count. For example, it is 20 after
   * a refresh and 40 after one load-more.
   */
  private static int pageSize;
  private String courseId;
  private TitleBar titleBar;
  private NoFaqContentWidget noContentWidget;
  private ProgressDialog progressDialog;
  private List<FaqItem> cachedFaqs;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.faq_category_activity);
    findViews();
    hideActionText();
    initTitle();
    setListeners();
  }

  @Override
  protected void initProgressDialog() {
    // Also seeds the paging window to items 1–40.
    progressDialog = new ProgressDialog(this);
    pageIndex = 1;
    pageSize = 40;
  }

  private void setListeners() {
    listView.setOnItemClickListener(this);
    listView.setXListViewListener(this, 88);
    titleBar.getSlideView().setOnClickListener(new FaqCategoryCloseListener(this));
  }

  protected void findViews() {
    listView = (XListView) this.findViewById(R.id.lv_faq_elite);
    noContentWidget = (NoFaqContentWidget) this.findViewById(R.id.no_faq_content_widget);
    titleBar = (TitleBar) this.findViewById(R.id.title_bar);
  }

  private void hideActionText() {
    titleBar.getActionTextView().setVisibility(View.GONE);
  }

  @SuppressLint("NewApi")
  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
    // Tapped positions are one ahead of adapter and questionList indices, so row 1 maps to item 0;
    // the final position is ignored.
    if (position == listView.getCount() - 1) {
      return;
    }
    FaqItem item = (FaqItem) adapter.getItem(position - 1);
    // 问题被点击后移除收藏标志
    String key = "";
    // The grade picks the key: "1" uses the status field and "2" the teacher name field. Any other
    // grade leaves the key empty.
    String questionType = item.getGrade();
    if (!FileUtil.isEmpty(questionType)) {
      if ("1".equals(questionType)) {
        key = item.getStatus();
      } else if ("2".equals(questionType)) {
        key = item.getTeacherName();
      }
    }
    if (item.getFavorite()) {
      // The favorite mark lives in sharedPreferences under key + user id + key. Removing it and
      // clearing the item flag drops the mark once the adapter redraws.
      sharedPreferences.edit().remove(key + AppSettings.getUserId() + key).commit();
      item.setFavorite(false);
      adapter.notifyDataSetChanged();
    }
    // Position 0 stays 0 and other positions drop by one, so tapping row 3 selects index 2.
    selectedPosition = position > 0 ? position - 1 : position;
    FaqItem question = questionList.get(selectedPosition);
    // An item with a faq id goes to FaqAskActivity under request 119. Any other item goes to
    // FaqDetailsActivity under request 112.
    if (question.getFaqId() != null) {
      Intent intent = new Intent(context, FaqAskActivity.class);
      intent.putExtra("_id", question.getFaqId());
      intent.putExtra("questionID", question.getTeacherName());
      if (null != questionBean) {
        intent.putExtra("questionBean", questionBean);
      }
      intent.putExtra("FROM", "com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqCategoryActivity");
      this.startActivityForResult(intent, 119);
    } else {
      Intent intent = new Intent(context, FaqDetailsActivity.class);
      // FaqDetailsActivity feeds this class name to Class.forName to build the result it sets.
      intent.putExtra("FROM", "com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqCategoryActivity");
      intent.putExtra("question", question);
      // Sends the raw tapped position as a string, not the adjusted index.
      intent.putExtra("position", position + "");
      this.startActivityForResult(intent, 112);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only result 11111 for request 119 reloads the list; request 112 results are not handled
    // here.
    if (requestCode == 119 && resultCode == 11111) {
      onRefresh();
    }
  }

  private void initTitle() {
    String courseName = this.getIntent().getStringExtra("courseName");
    titleBar.setTitle("答疑-" + courseName);
    loadCategories(courseId);
  }

  /**
   * The courseId argument is not read; the work is left to the inherited loadQuestions.
   */
  private void loadCategories(String courseId) {
    loadQuestions();
  }

  @Override
  protected void loadData() {
    // courseId is re-read from the intent on every load.
    courseId = this.getIntent().getStringExtra("courseId");
    if (NetUtil.isNetworkAvailable(context)) {
      if (!isLoadingMore) {
        listView.startRefresh();
      }
      Map<String, String> params = new HashMap<String, String>();
      String currentTime = DateUtil.format(new Date());
      params.put("uid", AppSettings.getToken());
      params.put("time", currentTime);
      // pkey is the digest of token, time and private key joined in that order. It must use the
      // same time string as the "time" parameter.
      params.put("pkey", DigestUtil.digest(AppSettings.getToken() + currentTime + AppPreferences.getInstance().getPrivateKey()));
      // courseId falls back to the user id when the intent has none, while courseID carries the
      // intent value as is, possibly null.
      if (courseId != null) {
        params.put("courseId", courseId);
      } else {
        params.put("courseId", AppSettings.getUserId());
      }
      params.put("courseID", courseId);
      if (isRefreshing) {
        params.put("startIndex", 1 + "");
        params.put("endIndex", 20 + "");
        pageIndex = 1;
        pageSize = 20;
      } else {
        params.put("startIndex", pageIndex + "");
        params.put("endIndex", pageSize + "");
      }
      // The base address and interface path come from the config properties; FileUtil.buildUrl
      // combines them with params.
      String url =
          FileUtil.buildUrl(
              ConfigManager.getInstance().getProperties().getProperty("faqapi")
                  + ConfigManager.getInstance().getProperties().getProperty("FAQ_GET_FAQ_ALL_INTERFACE"), params);
      FaqListRequest request =
          new FaqListRequest(context, url, new FaqCategoryListListener(this),
              new FaqCategoryErrorListener(this));
      BaseApplication.getInstance().addToRequestQueue(request);
    } else {
      // Offline: stop both list animations, show whatever the cache holds, then toast.
      showNetworkError();
      loadCachedFaqs();
      ToastUtil.showMessage(getApplicationContext(), R.string.please_check_network);
    }
  }

  /**
   * When the cache read returns null, questionList and the view keep what they showed before.
   */
  final void loadCachedFaqs() {
    // The list is rebuilt from the local drafts, then the cached items.
    cachedFaqs = (List<FaqItem>) ObjectCache.readCache(null);
    if (cachedFaqs != null) {
      reloadDrafts();
      questionList.addAll(cachedFaqs);
      refreshView();
    }
  }

  /** Empties the list and puts this course's local drafts back at its head. */
  final void reloadDrafts() {
    questionList.clear();
    /* 下拉刷新操作，重新加载本地草稿提问数据 */
    cachedQuestions = faqManager.getUnsubmittedFaqsByCourse(AppSettings.getToken(), AppSettings.getUserId());
    if (cachedQuestions != null && cachedQuestions.size() > 0) {
      questionList.addAll(cachedQuestions);
    }
  }

  @Override
  public void onRefresh() {
    isRefreshing = true;
    loadData();
  }

  /**
   * Only stops the header and footer animations; the list content is untouched.
   */
  final void showNetworkError() {
    listView.stopRefresh();
    listView.stopLoadMore();
  }

  @Override
  public void onLoadMore() {
    isLoadingMore = true;
    // The new window starts one past the old end and grows by 20, so 1–20 becomes 21–40 and then
    // 41–60.
    pageIndex = pageSize + 1;
    pageSize = pageSize + 20;
    loadData();
  }

  protected void dismissProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  protected void refreshView() {
    // The renderer is created once and reused; a new adapter over questionList is built on every
    // call.
    if (contentRenderer == null) {
      contentRenderer = new FaqContentRenderer(this, true);
    }
    adapter = new CategoryAdapter(context, questionList, contentRenderer);
    // An empty list hides the XListView and shows the no-content widget without attaching the new
    // adapter.
    if (adapter.getCount() == 0) {
      listView.setVisibility(View.INVISIBLE);
      noContentWidget.setVisibility(View.VISIBLE);
    } else {
      listView.setVisibility(View.VISIBLE);
      noContentWidget.setVisibility(View.INVISIBLE);
      listView.setAdapter(adapter);
    }
  }
}
