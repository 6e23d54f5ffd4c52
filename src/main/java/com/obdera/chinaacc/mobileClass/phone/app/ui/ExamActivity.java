/*
 * Runs one question session (a paper, knowledge-point practice, the wrong-question book or
 * favorites, chosen by the "cmd" extra) and records the user's answers as they page through
 * questions. initData reads the intent extras, loadData shows the loader and hands the work to
 * ExamDataLoader, and startExam then builds an ExamQuestionAdapter over questionList and starts
 * the tick handler for modes 0 and 1. Answers collect in choiceAnswers and textAnswers, keyed by
 * question id, and the key sets of the two maps are what the answer card and the submit prompt
 * count as done. Favorites, wrong-question removal and answer-card navigation move currentIndex
 * and currentQuestionId together. saveProgress and restoreProgress store a mode 0 or 1 session in
 * a per-user file that is deleted once it has been read.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.ExamQuestionAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;
import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoadingView;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.bean.Paper;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionArray;
import com.obdera.chinaacc.mobileClass.phone.bean.Question;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionResult;
import com.obdera.chinaacc.mobileClass.phone.bean.Center;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.exam.view.ViewFlow;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.chinaacc.mobileClass.phone.faq.model.QuestionItem;
import com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqDetailsActivity;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ProgressDialogUtil;
import com.obdera.frame.widget.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

@TargetApi(9)
public class ExamActivity extends BaseUIActivity implements View.OnClickListener {

	/** 当前试题ID */
	String currentQuestionId;
	/** 当前试题位置 */
	int currentIndex;
	int paperScoreId;
	private TextView countTextView;


	public Handler messageHandler = new ExamRefreshHandler(this);
	TextView partNameTextView;
    public TextView titleTextView;

	public TextView actionTextView;
	private LoadingView loadingView;
	ViewFlow viewFlow;
	public Button favoriteButton;
    public Button showAnswerButton;
    private Button askButton;
    public Button removeButton ;//移出错题集

	/** 0:试卷 1:知识点练习 4:错题 5:收藏 */
	public int mode;
	String courseId;
	public String pointId;
    public Paper paper;
    public Center examCenter;
	public Video knowledgePoint;

	/**
	 * Chosen options for each question id; only questions with a recorded choice have an entry, so
	 * the key set counts as answered.
	 */
	public HashMap<String, ArrayList<Integer>> choiceAnswers;
	/**
	 * Typed answers for each question id; saveBlankAnswer drops blank text, so every key here has
	 * non-blank text.
	 */
	public HashMap<String, String> textAnswers;
	public HashMap<String, Float> scores;

	public ArrayList<String> questionList;
	public HashMap<String, QuestionArray> answerMap;	// 正确答案

	/**
	 * -1 means no page has its answer panel open; otherwise it is the index at which
	 * showAnswerButton opened the panel.
	 */
	public int answerShownIndex = -1;
    public ArrayList<QuestionResult> results;
	/**
	 * Rebuilt from the keys of both answer maps before the answer card opens and before the submit
	 * prompt, and replaced by the saved list in restoreProgress.
	 */
	public ArrayList<String> doneQuestionIds;
	String paperId;
    ExamQuestionAdapter adapter;
	boolean resumed;
	ArrayList<String> errorQuestionIds;
	ArrayList<String> rightQuestionIds;
	ExamDataLoader questionStore;
	ExamActivity activity;

    /**
     * The answer maps and lists are created here, before any lifecycle callback, so the size
     * checks in onClick and confirmSubmit work before anything has been answered.
     */
    public ExamActivity() {
		choiceAnswers = new HashMap<String, ArrayList<Integer>>();
		textAnswers = new HashMap<String, String>();
		scores = new HashMap<String, Float>();
		results = new ArrayList<QuestionResult>();
		doneQuestionIds = new ArrayList<String>();

	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(9)
	protected void initLayout() {
		setContentView(R.layout.exam_layout);
		((LinearLayout) ActivityLayoutHelper.getContentView(this)).addView(titleBar, 0);
		// Lifts every StrictMode thread check on API levels above 9, so the QuizDao calls and
		// progress-file I/O that run on the UI thread are not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}


	@Override
	protected void initData() {
		// This reference is handed to ExamDataLoader, the adapter and the dialog callbacks.
		activity = this;
		questionStore = new ExamDataLoader(activity);
		paper = (Paper) getIntent().getSerializableExtra("paper");
		if (paper != null) {
			paperId = paper.getPaperID();
		}
		examCenter = (Center) getIntent().getSerializableExtra("center");
		knowledgePoint = (Video) getIntent().getSerializableExtra("point");
		pointId = getIntent().getStringExtra("pointid");
		mode = getIntent().getIntExtra("cmd", 0);
		if (paper != null) { // 试卷
			courseId = paper.getCourseID();
		} else if (knowledgePoint != null) { // 点测验
			pointId = knowledgePoint.getPointid();
		}
		// A point id found in the extras or on the knowledge point replaces any course id taken
		// from the paper with the board id that QuizDao looks up for that point.
		if (pointId != null) {
			courseId = QuizDao.getBoardIdByPointId(pointId);
		}
	}

	@Override
	protected void initViews() {
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);

		countTextView = (TextView) findViewById(R.id.countTextView);

		titleTextView = titleBar.getTitleTextView();

		actionTextView = titleBar.getActionTextView();
		actionTextView.setText("交卷");
		// The submit action stays hidden until startExam finds questions in mode 0 or 1.
		actionTextView.setVisibility(View.INVISIBLE);

		favoriteButton = (Button) findViewById(R.id.Button_favorite);
		askButton = (Button) findViewById(R.id.Button_ask);
		showAnswerButton = (Button)findViewById(R.id.showAnswerButton);

        removeButton = (Button) findViewById(R.id.Button_remove);

	}

	@Override
	protected void initListeners() {
		actionTextView.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		askButton.setOnClickListener(this);
        showAnswerButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        findViewById(R.id.Button_card).setOnClickListener(this);
		titleBar.getSlideView().setOnClickListener(this);
        actionTextView.setOnClickListener(this);
        // 试题部分
		partNameTextView = (TextView) findViewById(R.id.recordPaperPartNameTextView);

		viewFlow.setOnViewSwitchListener(new ExamFlowPageListener(this));
	}

	public boolean started;

	@Override
	protected void loadData() {
		// The loader stays visible until startExam or an empty result hides it, and the
		// answer-card button is ignored while it shows.
		this.showLoading();
        questionStore.loadForMode();
	}

	Handler tickHandler;

	/**
	 * Posted to tickHandler only in modes 0 and 1; progress is saved and restored with the
	 * answers.
	 */
	Runnable timerTask = new ExamTimerTask(this);
	public int progress = 0;

	@Override
	protected void onResume() {
		super.onResume();
		// True only between onResume and onPause.
		resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void showLoading() {
		loadingView.setTextColor(Color.BLACK);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.show();
	}

	public void hideLoading() {
		loadingView.hide();
		loadingView.setVisibility(View.GONE);
	}

	public void updateCountText() {
		// The count is 1-based, so index 4 in a list of 20 shows "5/20".
		countTextView.setText((currentIndex + 1) + "/" + questionList.size());
	}

	@Override
	protected void release() {

	}

    public Handler dataHandler = new ExamMessageHandler(this);

    float score = 0f;

	final void startExam() {
		started = true;
        // Starts at the first question, and restoreProgress may then replace the index with the
        // saved one.
        currentIndex = 0;
		if (questionList != null && questionList.size() > 0) {
            restoreProgress();
            // 防止下标越界
			if (currentIndex >= questionList.size()) {
                currentIndex = 0;
            }
			countTextView.setText((currentIndex + 1) + "/" + questionList.size());
			if (mode == 0 || mode == 1) {
                actionTextView.setVisibility(View.VISIBLE);
				tickHandler = new ExamActivityHandler(this);
				// The first tick runs one second after the session starts.
				tickHandler.postDelayed(timerTask, 1000);
			}
            currentQuestionId = questionList.get(currentIndex);
			final int index = currentIndex;
			hideLoading();
			adapter = new ExamQuestionAdapter(questionList, activity, answerMap, viewFlow,paperId, pointId, courseId, mode);
			viewFlow.setAdapter(adapter, index);
        } else {
            // For the paper, wrong-question and favorites modes an empty list may come from having
            // no connection, so the toast shows the no-internet text when the network is down; the
            // screen closes in every empty case.
            if (mode == 0 || mode == 4 || mode == 5) {
                if (NetUtil.isNetworkAvailable(activity)) {
                    ToastUtil.showText(activity, "没有试题");
                } else {
                    ToastUtil.showTextRes(activity, R.string.global_no_internet);
                }
            } else {
                ToastUtil.showText(activity, "没有试题");
			}
			finish();
		}
	}


	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case 898: // 标题栏左侧按钮
				if (mode == 0 || mode == 1) {
					confirmExit();
				} else {
					finish();
				}
				break;
			case 8918: // 交卷
				if (choiceAnswers.size() <= 0 && textAnswers.size() <= 0) {
					ToastUtil.showTextRes(activity, R.string.exam_not_do_question);
				} else {
					confirmSubmit();
				}
				break;
            case R.id.Button_remove:
                if (NetUtil.isNetworkAvailable(activity)) {
                    confirmRemoveWrong();//移除错题弹出框
                } else {
                    ToastUtil.showTextRes(activity, R.string.global_no_internet);
                }
                break;
			case R.id.Button_favorite:// 收藏
				if (NetUtil.isNetworkAvailable(activity)) {
					addFavorite();
				} else {
                    ToastUtil.showTextRes(activity, R.string.global_no_internet);
                }
				break;
			case R.id.Button_card:
				// The card would count answers that are not loaded yet, so taps are ignored while
				// loading.
				if (loadingView.isShown()) {
					return;
				}
				Intent intent = new Intent(activity, ExamAnswerCardActivity.class);
				// 传递模式 考试 或者 测试
				intent.putExtra("cmd", mode);

				if (paper != null) {
					intent.putExtra("paperid", paper.getPaperID());
				} else {
					intent.putExtra("pointid", pointId);
				}
                // Done ids are the keys of both answer maps, rebuilt on each open so the card
                // reflects the latest answers.
                doneQuestionIds = new ArrayList<String>();
				Set<String> choiceKeys = choiceAnswers.keySet();
                if (choiceKeys != null) {
                    doneQuestionIds.addAll(choiceKeys);
                }
				Set<String> textKeys = textAnswers.keySet();
                if (textKeys != null) {
                    doneQuestionIds.addAll(textKeys);
                }

				// 传递已做题目的id
				intent.putExtra("doneQuestionIds", doneQuestionIds);
				intent.putExtra("allNumber", questionList.size());
				// Request code 1; onActivityResult reads the question id chosen on the card.
				startActivityForResult(intent, 1);
				break;
            //查看答案
            case R.id.showAnswerButton:
                try {
					View view = viewFlow.getSelectedView();
					View answerLayout = view.findViewById(R.id.answerLayout);
                    // Toggles the answer and explanation panels of the visible page, and
                    // answerShownIndex follows the state; an exception, such as no selected page,
                    // is caught and leaves the state as it was.
                    if (answerLayout.isShown()) {
						answerShownIndex = -1;
						answerLayout.setVisibility(View.GONE);
						view.findViewById(R.id.resolveLayout).setVisibility(View.GONE);
                    } else {
						answerShownIndex = currentIndex;
						answerLayout.setVisibility(View.VISIBLE);
                        view.findViewById(R.id.resolveLayout).setVisibility(View.VISIBLE);
						ListView lv = (ListView) view.findViewById(R.id.question_opions_list);
                        lv.setSelection(lv.getBottom());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 答疑
			case R.id.Button_ask:
                String siteCourseId = null;
                // The site course id comes from the error record in mode 4 and from the favorite
                // record in mode 5, because those lists can mix courses; other modes use courseId.
                if (mode == 4) {
                    siteCourseId = QuizDao.getErrorSiteCourseId(currentQuestionId);
                } else if (mode == 5) {
                    siteCourseId = QuizDao.getFavoriteSiteCourseId(currentQuestionId);
                } else {
                    siteCourseId = courseId;
                }
				Question question = QuizDao.getQuestionDetail(currentQuestionId);
				Intent faqIntent = new Intent(activity, FaqDetailsActivity.class);
				FaqItem item = new FaqItem();
                item.setGrade("2");
                // These FaqItem setters carry the site course id, question id and question content
                // to FaqDetailsActivity.
                item.setCreateTime(siteCourseId);
                item.setTeacherName(currentQuestionId);
                item.setAnswerTime(question.getContent());
				faqIntent.putExtra("question", item);
				QuestionItem mQuestionItem = new QuestionItem(question, AppSettings.getUid(), currentIndex);
				faqIntent.putExtra("mquestion", mQuestionItem);
				if (pointId != null) {
					faqIntent.putExtra("pointID", pointId);
				}
				startActivity(faqIntent);
				break;
			default:
				break;
		}
	}

	public void confirmSubmit() {
		// 统计选中过的题
		String msg = "是否交卷？";
		doneQuestionIds = new ArrayList<String>();
		Set<String> choiceKeys = choiceAnswers.keySet();
        if (choiceKeys != null) {
            doneQuestionIds.addAll(choiceKeys);
        }

		Set<String> textKeys = textAnswers.keySet();
        if (textKeys != null) {
            doneQuestionIds.addAll(textKeys);
        }
        // For example, 20 questions with 18 answered gives the "not finished" prompt; when every
        // question is answered the plain prompt is kept.
        if (questionList.size() != doneQuestionIds.size()) {
            msg = "您尚未做完题目，确定要交卷吗？";
		}
        // The callback is given this activity and runs on the "是" (yes) button.
        DialogUtil.showConfirmDialog(activity, msg, "否", "是", new ExamProgressCallback(this));
    }

	public void submitInBackground() {
        // The result work runs on its own thread, off the UI thread.
        Thread t = new ExamResultThread(this);
        t.start();
    }

	public ProgressDialog progressDialog;

	void showProgressDialog() {
		progressDialog = ProgressDialogUtil.create(activity, "正在处理数据...");
		progressDialog.show();
	}

	void dismissProgressDialog() {
		// Can be called even when showProgressDialog never ran or the dialog is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	/** 收藏 */

	void onFavoriteAdded() {
        // Picks the site course id by the same mode rules as the ask button.
        String siteCourseId = null;
        if (mode == 4) {
            siteCourseId = QuizDao.getErrorSiteCourseId(currentQuestionId);
        } else if (mode == 5) {
            siteCourseId = QuizDao.getFavoriteSiteCourseId(currentQuestionId);
        } else {
            siteCourseId = courseId;
        }
		// Records the favorite locally, then switches the button to its "cancel" look.
		QuizDao.addFavorite(siteCourseId, AppSettings.getSubjectId(), currentQuestionId, AppSettings.getUid());
		Drawable drawable = getResources().getDrawable(R.drawable.exam_icon_has_favorite);
		favoriteButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		favoriteButton.setText("取消收藏");
		ToastUtil.showTextRes(activity, R.string.exam_favorite_success);
	}

	private void addFavorite() {
		try {
            String siteCourseId = null;
			// Not yet a favorite: it is synced through the paper's view and center ids, or through
			// the point and its courseware id; otherwise the existing favorite is cancelled.
			if (!QuizDao.isFavorite(currentQuestionId, AppSettings.getUid())) {
				if (paper != null) {
					questionStore.syncFavorite(currentQuestionId, courseId,
							paper.getPaperViewID(), paper.getCenterID());
				} else if (pointId != null) {
					questionStore.syncPointQuestion(currentQuestionId, courseId,
							pointId, QuizDao.getCwareIdByPointId(pointId));
				}
            } else {
                if (mode == 4) {
                    siteCourseId = QuizDao.getErrorSiteCourseId(currentQuestionId);
                } else if (mode == 5) {
                    siteCourseId = QuizDao.getFavoriteSiteCourseId(currentQuestionId);
                } else {
                    siteCourseId = courseId;
                }
                questionStore.cancelFavorite(currentQuestionId, siteCourseId);
				}
			// The dialog opens after the request has been started; an exception in either branch
			// skips it.
			showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
		}
	}

	void removeFavorite() {
		// Clears the local favorite and resets the button; only favorites mode takes the question
		// out of the list.
		QuizDao.removeFavorite(currentQuestionId, AppSettings.getUid());
		favoriteButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
				R.drawable.exam_icon_not_favorite), null, null);
		favoriteButton.setText("收藏");
		// Stepping back one keeps the view near where the user was, e.g. removing index 3 selects
		// index 2, and removing index 0 clamps to 0 so the next question moves into place.
		if (mode == 5) {
			questionList.remove(currentQuestionId);
			currentIndex--;
			if (currentIndex < 0) {
				currentIndex = 0;
			}
			if (!questionList.isEmpty()) {
				currentQuestionId = questionList.get(currentIndex);
				viewFlow.setSelection(currentIndex);
			} else {
				viewFlow.setVisibility(View.GONE);
			}
		}
		ToastUtil.showTextRes(activity, R.string.exam_faovrite_cancel);
		// With the list empty, the loading view becomes an empty-state message, and its animation
		// is stopped.
		if (questionList == null || questionList.isEmpty()) {
            loadingView.setMessage("没有收藏的试题");
            loadingView.setVisibility(View.VISIBLE);
            loadingView.stopAnimation();
		}
	}

	private void confirmRemoveWrong(){
        String msg = "是否将该题目移出错题集？";
        DialogUtil.showConfirmDialog(activity, msg, "否", "是", new ExamNoteCallback(this));

    }

    /** 移除错题 */
    void removeWrongQuestion() {
        // Unlike removeFavorite, this always drops the question from the list and steps the index
        // back one, clamped at 0.
        QuizDao.removeErrorQuestion(currentQuestionId, AppSettings.getUid());
        questionList.remove(currentQuestionId);
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            if (!questionList.isEmpty()) {
                currentQuestionId = questionList.get(currentIndex);
                viewFlow.setSelection(currentIndex);
            } else {
                viewFlow.setVisibility(View.GONE);
            }
		ToastUtil.showTextRes(activity, R.string.exam_remove_wrong_question);
        if (questionList == null || questionList.isEmpty()) {
            loadingView.setMessage("没有做错的试题");
            loadingView.setVisibility(View.VISIBLE);
            loadingView.stopAnimation();
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    	if (resultCode == Activity.RESULT_OK) { // 答题卡页面返回
            // If data is null, the exception is caught and "-1" stays, so indexOf finds nothing
            // and the selection is left unchanged.
            String id = "-1";
            try {
                id = data.getStringExtra("questionid");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 设置题的选择
            if (questionList.indexOf(id) > -1) {
                currentQuestionId = id;
                currentIndex = questionList.indexOf(currentQuestionId);
                viewFlow.setSelection(currentIndex);
            }
    	}
    }
    /** 保存用户输入的答案 */
    public void saveBlankAnswer(String text) {
        // Whitespace-only input such as "   " removes the entry, so that question no longer counts
        // as done; null text would throw here.
        if (text.trim().equals("")) {
            textAnswers.remove(currentQuestionId);
            Logger.log(tag, "remove:" + currentQuestionId);
        } else {
            textAnswers.put(currentQuestionId, text);
            Logger.log(tag, "put:" + currentQuestionId + ":" + text);
		}
	}

	/** 退出提示 */
	private void confirmExit() {
		DialogUtil.showConfirmDialog(activity, "确定要退出练习？", "否", "是", new ExamExitCallback(this));
	}

	@Override
	public void onBackPressed() {
		// Modes 0 and 1 ask before leaving; the other modes close at once.
		if (mode == 0 || mode == 1) {
			confirmExit();
		} else {
			finish();
		}
	}

	/** 保存进度 */
	@SuppressWarnings({ "unchecked" })
	public void saveProgress() {
        // Saves only after startExam has run, and only in modes 0 and 1.
        if (!started || (mode != 0 && mode != 1)) {
            return;
        }
		try {
			String mIdType = "1";
			String examid = "";// 试卷ID或知识点ID
			String examName = "";// 试卷名称或知识点名称
            if (mode == 0) {
				mIdType = "1";
				examid = activity.paper.getPaperViewID();
				examName = activity.paper.getPaperViewName();
            } else if (mode == 1) {
				mIdType = "2";
                examid = pointId;
                examName = "(课后练习)" + knowledgePoint.getPointname();
            }
            // The file is named by user, subject, exam name, id and type, e.g. mode 1, point "p7"
            // named "A" gives "(课后练习)A_p7_2" under "_uid/_subjectId"; restoreProgress must build
            // the same path.
            String initPath = activity.getFilesDir().getAbsolutePath() + "/exam_temp";
            ObjectOutputStream oos;
            // 序列化
            File sessionFile = new File(initPath + "/_" + AppSettings.getUid() + "/_" + AppSettings.getSubjectId() + "/" + examName + "_"
                    + examid + "_" + mIdType);
			// An old file is deleted before the new one is written, and any exception, such as a
			// null paper or point, leaves no file.
			if (sessionFile.exists()) {
                sessionFile.delete();
            }
            FileUtil.createDir(sessionFile.getParent());
            oos = new ObjectOutputStream(new FileOutputStream(sessionFile));
            // The write order (done ids, index, progress, choice answers) must match the read
            // order in restoreProgress; typed answers are not written.
            oos.writeObject(activity.doneQuestionIds);
            oos.writeInt(currentIndex);
            oos.writeInt(progress);
            oos.writeObject(choiceAnswers);
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
		}
	}

	/** 反序列化进度 */
	@SuppressWarnings("unchecked")
	public void restoreProgress() {
		// Only modes 0 and 1 have saved sessions.
		if (mode != 0 && mode != 1) {
			return;
		}
		try {
			String initPath = activity.getFilesDir().getAbsolutePath() + "/exam_temp";
			ObjectInputStream oi;
			String mIdType = "1";
			String examid = "";
			String examName = "";
            if (mode == 0) {
				mIdType = "1";
				examid = activity.paper.getPaperViewID();
				examName = activity.paper.getPaperViewName();
            } else if (mode == 1) {
				mIdType = "2";
                examid = pointId;
                examName = "(课后练习)" + knowledgePoint.getPointname();
            }
			File sessionFile = new File(initPath + "/_" + AppSettings.getUid() + "/_" + AppSettings.getSubjectId() + "/" + examName + "_"
					+ examid + "_" + mIdType);
            // Reads the fields in the order saveProgress wrote them; if the file is missing, the
            // defaults from startExam stay.
            if (sessionFile.exists()) {
                // 反序列化
                oi = new ObjectInputStream(new FileInputStream(sessionFile));
                activity.doneQuestionIds = (ArrayList<String>) oi.readObject();
                currentIndex = oi.readInt();
                progress = oi.readInt();
                choiceAnswers = (HashMap<String, ArrayList<Integer>>) oi.readObject();
                oi.close();
                // The file is deleted after a successful read, so each saved session is resumed
                // only once.
                FileUtil.deleteFile(sessionFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
