/*
 * Turns messages into screen changes on the handler's thread: the mode numbers posted by the data
 * loader and its threads, and the 10 posted by ExamResultThread. Modes 0, 1, 4 and 5 start the
 * exam, and modes 2 and 3 open the analysis pager at the requested question. Message 10 opens the
 * result screen with every grading list and closes this one.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.ExamQuestionAdapter;
import com.obdera.frame.widget.ToastUtil;

class ExamMessageHandler extends Handler {
	final ExamActivity activity;

	ExamMessageHandler(ExamActivity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		case 1:
		case 4:
		case 5:
			activity.startExam();
			break;
		case 2:
		// Analysis modes: an empty list shows a toast and closes the activity. Otherwise the pager
		// opens on the question named by the 'questionid' extra, or on the first one if that id is
		// absent or not in the list. For example, list [a, b, c] with 'c' gives index 2, and 'x'
		// gives -1, which is reset to 0.
		case 3: {
			activity.started = false;
			activity.currentIndex = 0;
			if (activity.questionList.isEmpty()) {
				ToastUtil.showToast(activity.activity,
						R.string.exam_no_question_information);
				activity.finish();
			} else {
				activity.currentQuestionId = activity.getIntent()
						.getStringExtra("questionid");
				if (activity.currentQuestionId != null) {
					activity.currentIndex = activity.questionList
							.indexOf(activity.currentQuestionId);
					if (activity.currentIndex < 0)
						activity.currentIndex = 0;
				}
				final int currentIndex = activity.currentIndex;
				activity.currentQuestionId = activity.questionList
						.get(activity.currentIndex);
				activity.hideLoading();
				activity.adapter = new ExamQuestionAdapter(
						activity.questionList, activity.activity,
						activity.answerMap, activity.viewFlow,
						activity.paperId, activity.pointId, activity.courseId,
						activity.mode);
				activity.viewFlow.setAdapter(activity.adapter,
						currentIndex);
			}
			break;
		}
		// Result screen: a paper run passes the paper and centre, otherwise only the point id is
		// passed. The grading lists come from ExamResultThread, and the progress dialog shown by
		// ExamProgressCallback is cancelled before finishing.
		case 10: {
			final Intent intent = new Intent(activity.activity,
					ExamResultActivity.class);
			if (activity.paper != null) {
				intent.putExtra("paper", activity.paper);
				intent.putExtra("center", activity.examCenter);
			} else {
				intent.putExtra("pointid", activity.pointId);
			}
			// paperScoreId holds the score row id returned by insertPaperScore.
			intent.putExtra("paperScoreID", activity.paperScoreId);
			intent.putExtra("cmd", activity.mode);
			intent.putExtra("questionIds", activity.questionList);
			intent.putExtra("doneQuestionIds", activity.doneQuestionIds);
			intent.putExtra("questionResults", activity.results);
			intent.putExtra("errorQuestionIds", activity.errorQuestionIds);
			intent.putExtra("rightQuestionIds", activity.rightQuestionIds);
			intent.putExtra("totalScore", activity.score + "");
			intent.putExtra("useTime", activity.progress);
			intent.putExtra("doneNums", activity.doneQuestionIds.size());
			activity.startActivity(intent);
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
			}
			activity.finish();
		}
		default:
			break;
		}
	}
}
