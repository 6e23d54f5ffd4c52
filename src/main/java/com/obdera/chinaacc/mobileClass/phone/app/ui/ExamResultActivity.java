/*
 * Shows the report after a practice run over either a paper or a knowledge point. initData reads
 * the done, right and wrong question id lists and the per-question results from the launching
 * intent, replaces missing lists with empty ones, and picks out the wrong results. initView fills
 * the header with time, score, counts and accuracy, so it depends on those lists already being
 * set. loadData builds answer-card groups from QuizDao by mode for AnswerCardAdapter. The two
 * buttons reopen ExamActivity on either the wrong questions only (cmd 3) or all questions (cmd 2).
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.AnswerCardAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;
import com.obdera.chinaacc.mobileClass.phone.app.util.TimeFormatter;
import com.obdera.chinaacc.mobileClass.phone.bean.Paper;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionResult;
import com.obdera.chinaacc.mobileClass.phone.bean.TagBundle;

import java.util.ArrayList;
import java.util.List;

public class ExamResultActivity extends BaseUIActivity implements
		android.view.View.OnClickListener {

	private ListView resultListView;
	private Paper paper;
	private String pointId;
	private ArrayList<QuestionResult> questionResults;
	private ArrayList<String> questionIds;
	private int mode;
	private ArrayList<String> doneQuestionIds;
	private ArrayList<String> errorQuestionIds;
	private ArrayList<String> rightQuestionIds;
	private List<TagBundle> resultList;
	private AnswerCardAdapter resultAdapter;
	private ArrayList<QuestionResult> wrongResults;

	/**
	 * The title bar is inserted as the first child of the content layout, above the layout's own
	 * views.
	 */
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.exam_result_layout);
		LinearLayout contentLayout = (LinearLayout) ActivityLayoutHelper
				.getContentView(this);
		contentLayout.addView(titleBar, 0);
	}

	@Override
	protected void initData() {
		// mode defaults to 0, the paper mode, when cmd is missing, and loadData then needs paper
		// to be set.
		mode = getIntent().getIntExtra("cmd", 0);
		paper = (Paper) getIntent().getSerializableExtra("paper");
		pointId = getIntent().getStringExtra("pointid");
		doneQuestionIds = (ArrayList<String>) getIntent().getSerializableExtra(
				"doneQuestionIds");
		if (doneQuestionIds == null) {
			doneQuestionIds = new ArrayList<String>();
		}
		rightQuestionIds=(ArrayList<String>) getIntent().getSerializableExtra(
				"rightQuestionIds");
		if (rightQuestionIds == null) {
			rightQuestionIds = new ArrayList<String>();
		}
		errorQuestionIds=(ArrayList<String>) getIntent().getSerializableExtra(
				"errorQuestionIds");
		if (errorQuestionIds == null) {
			errorQuestionIds = new ArrayList<String>();
		}
		questionIds = (ArrayList<String>) getIntent().getSerializableExtra(
				"questionIds");
		if (questionIds == null) {
			questionIds = new ArrayList<String>();
		}
		questionResults = (ArrayList<QuestionResult>) getIntent()
				.getSerializableExtra("questionResults");
		// wrongResults is always non-null and stays empty when the intent carries no results,
		// while questionResults itself may stay null.
		wrongResults = new ArrayList<QuestionResult>();
		if (questionResults != null) {
			for (int i = 0; i < questionResults.size(); i++) {
				QuestionResult to = questionResults.get(i);
				// A status of zero or below counts as wrong. Only these results go to the
				// error review.
				if (to.getPosition()<=0) {
					wrongResults.add(to);
				}
			}
		}
	}

	@Override
	protected void initView() {
		titleBar.setTitle("练习报告");
		titleBar.getActionTextView().setVisibility(View.GONE);
		resultListView = (ListView) findViewById(R.id.lv_answercard);
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.exam_result_top, null);
		resultListView.addHeaderView(headerView);
		TextView usedTimeTextView=(TextView)headerView.findViewById(R.id.usedTimeTextView);
		TextView scoreTextView=(TextView)headerView.findViewById(R.id.scoreTextView);
		TextView rightTextView=(TextView) headerView.findViewById(R.id.rightTextView);
		TextView wrongTextView=(TextView) headerView.findViewById(R.id.wrongTextView);
		TextView rightRateTextView=(TextView) headerView.findViewById(R.id.rightRateTextView);
		
		// usedTime is -1 when the extra is missing and is passed to TimeFormatter unchanged.
		int usedTime = getIntent().getIntExtra("useTime", -1);
		String score = getIntent().getStringExtra("totalScore");
		int wrong=errorQuestionIds.size();
		int right=rightQuestionIds.size();
		usedTimeTextView.setText(TimeFormatter.formatDuration(usedTime));
		// A paper takes priority over a point id, and with neither the total shows as 0.
		float totalScore=0;
		if(paper != null) {
			totalScore=QuizDao.getPaperTotalScore(paper.getPaperID());
		}else if (pointId != null) {
			totalScore=QuizDao.getPointTotalScore(pointId);
		}
		scoreTextView.setText(score+"/总分"+totalScore);
		rightTextView.setText(right+"");
		wrongTextView.setText(wrong+"");
		//正确率=正确数/总数
		double accuracyRate=0d;
		// Right is divided by the full question count, not by right plus wrong, so unanswered
		// questions lower the rate. For example, 3 right and 1 wrong out of 7 questions gives
		// 42.857...
		if(right+wrong>0){
			accuracyRate=right*100.0/questionIds.size();
		}
		// Rounds to two decimals: 42.857 times 100 is 4285.7, which rounds to 4286 and divides
		// back to 42.86.
		accuracyRate=(int)Math.round(accuracyRate*100)/100.0;
		rightRateTextView.setText(accuracyRate+"%");

	}

	@Override
	protected void bindListeners() {
		findViewById(R.id.errorButton).setOnClickListener(this);
		findViewById(R.id.allButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.errorButton:
			 i=new Intent(context,ExamActivity.class);
			if (paper != null) {
				i.putExtra("paper", paper);
			}
			if (pointId != null) {
				i.putExtra("pointid", pointId);
			}
			// Keeps the order of questionIds and keeps only ids that appear in errorQuestionIds.
			// For example, questionIds [a, b, c] with errors [c, a] yields [a, c]. The wrong ids
			// are also passed as doneQuestionIds, together with only the wrong results.
			ArrayList<String> questions=new ArrayList<String>();
			for (String qId : questionIds) {
				if(errorQuestionIds.contains(qId)){
					questions.add(qId);
				}
			}
			i.putExtra("questionids", questions);
			i.putExtra("doneQuestionIds", errorQuestionIds);
			i.putExtra("questionResults", wrongResults);
			i.putExtra("cmd", 3);
			startActivity(i);
			break;
		case R.id.allButton:
			startExamWithQuestion(null);
			break;
		}
	}

	/**
	 * The all button passes null, which opens the full list with no start question. Unlike the
	 * error review, this passes the full done list and all results.
	 */
	public void startExamWithQuestion(String questionId) {
		Intent intent = new Intent(context, ExamActivity.class);
		intent.putExtra("questionids", questionIds);
		if(questionId!=null){
			// The question id is sent under the "questionid" key.
			intent.putExtra("questionid", questionId);
		}
		if (paper != null) {
			intent.putExtra("paper", paper);
		}
		if (pointId != null) {
			intent.putExtra("pointid", pointId);
		}
		intent.putExtra("doneQuestionIds", doneQuestionIds);
		intent.putExtra("questionResults", questionResults);
		intent.putExtra("cmd", 2);
		startActivity(intent);
	}

	/**
	 * Mode 0 needs paper and loads each part's question ids into its bundle. Mode 1 needs pointId
	 * and uses the groups as stored. Any other mode leaves resultList null, and updateAdapter then
	 * sets no adapter.
	 */
	@Override
	protected void loadData() {
		switch (mode) {
		case 0://试卷
			resultList = QuizDao.getPaperParts(paper.getPaperID());
			for (TagBundle bundle : resultList) {
				bundle.items=QuizDao.getPartQuestionIds(paper.getPaperID(), bundle.getName());
			}
			break;
		case 1:// 知识点
			resultList = QuizDao.getPointQuestionGroups(pointId);
			break;
		}
		updateAdapter();
	}

	protected void updateAdapter() {
		if (resultList != null) {
			resultAdapter = new AnswerCardAdapter(ExamResultActivity.this,
					resultList, doneQuestionIds, rightQuestionIds,
					errorQuestionIds);
			resultListView.setAdapter(resultAdapter);
		}
	}

	@Override
	protected void releaseResources() {

	}

}
