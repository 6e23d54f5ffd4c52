/*
 * Grades the answers on its own thread, saves the score and per-question results in one database
 * transaction, optionally uploads them, and posts message 10 so ExamMessageHandler opens the
 * result screen. Choice answers are graded through QuizDao and feed both the score and the error
 * set. Text answers are stored with preset scores but not graded. It replaces the activity's
 * result, done, error and right lists and its score, which message 10 then reads.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionResult;
import com.obdera.chinaacc.mobileClass.phone.exam.task.UploadPointRecordRequest;
import com.obdera.chinaacc.mobileClass.phone.exam.task.UploadRecordRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.db.DatabaseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

class ExamResultThread extends Thread {
	final ExamActivity activity;

	ExamResultThread(ExamActivity actv) {
		activity = actv;
	}

	@Override
	public void run() {
		int correctCount = 0;
		int wrongCount = 0;
		// Fresh lists on each run, so a second submit does not add to the first.
		activity.results = new ArrayList();
		activity.doneQuestionIds = new ArrayList();
		activity.errorQuestionIds = new ArrayList();
		activity.rightQuestionIds = new ArrayList();
		activity.score = 0f;
		for (Map.Entry<String, ArrayList<Integer>> entry : activity.choiceAnswers
				.entrySet()) {
			ArrayList<Integer> options = entry.getValue();
			// A question with no option chosen counts as neither right nor wrong and is left out
			// of the results.
			if (options.isEmpty()) {
				continue;
			}
			final String qid = entry.getKey();
			StringBuffer buffer = new StringBuffer();
			// Sorting the option indices fixes the order of the answer string. For example, picks
			// [2, 0] become value(0) + value(2), whatever order they were chosen in.
			Collections.sort(options);
			for (Integer idx : options) {
				buffer.append(QuizDao.getOptionValue(qid, idx));
			}
			String answers = buffer.toString();
			QuestionResult result = QuizDao.checkAnswer(qid, answers);
			// QuestionResult fields are reused: answer holds the question id and analysis holds
			// the user's answer string. The loops below and the stored rows rely on this.
			result.setAnswer(qid);
			result.setAnalysis(answers);
			// title holds the points earned; a value that will not parse is logged and adds
			// nothing.
			try {
				activity.score = activity.score
						+ Float.parseFloat(result
								.getTitle());
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.results.add(result);
			activity.doneQuestionIds.add(qid);
			// A position above zero marks a right answer; zero or below is wrong.
			if (result.getPosition() > 0) {
				correctCount++;
			} else {
				wrongCount++;
			}
		}
		// Save the paper score
		DatabaseUtil.getInstance().beginTransaction();
		// Only modes 0 and 1 insert a score row. Other modes keep the earlier paperScoreId.
		if (activity.mode == 0) {
			// Mode 0 stores the score row with the paper's name, course, total and id plus the
			// counts. The returned id is attached to every result below.
			activity.paperScoreId = QuizDao.insertPaperScore(
					AppSettings.getUserId(), 1,
					activity.paper.getPaperViewName(), activity.paper
							.getCourseID(), activity.paper
							.getTotalScore(), activity.paper.getPaperID(),
					AppSettings.getToken(), activity.score,
					activity.progress, correctCount, wrongCount,
					activity.questionList.size());
		} else if (activity.mode == 1) {
			// 课后练习
			String courseName = QuizDao.getBoardIdByPointId(activity.pointId);
			// Mode 1 stores the row under the after-class title, with the point id and, in the
			// course slot, the board id from QuizDao.
			activity.paperScoreId = QuizDao
					.insertPaperScore(AppSettings.getUserId(), 2,
							"(课后练习)" + activity.knowledgePoint.getPointname(),
							courseName, "10", activity.pointId, AppSettings.getToken(),
							activity.score, activity.progress, correctCount,
							wrongCount, activity.activity.questionList.size());
		}

		// Only choice results are in the list at this point, so only they update the error set.
		// Right answers are removed from it and wrong ones are added with the user's answer, in
		// every mode. Result rows are inserted only in modes 0 and 1.
		for (int i = 0; i < activity.results.size(); i++) {
			QuestionResult result = activity.results.get(i);
			activity.results.get(i).setScore(activity.paperScoreId);
			if (activity.mode == 0 || activity.mode == 1) {
				// 科目练习、知识点练习
				QuizDao.insertPaperQuestionResult(activity.results.get(i));
			}
			// 保存到答错题集
			if (result.getPosition() > 0) {
				activity.rightQuestionIds.add(result.getAnswer());
				QuizDao.removeErrorQuestion(result.getAnswer(), AppSettings.getToken());
			} else {
				activity.errorQuestionIds.add(result.getAnswer());
				QuizDao.addErrorQuestion(AppSettings.getUserId(),
						activity.courseId, result.getAnswer(),
						result.getAnalysis(), AppSettings.getToken());
			}
		}
		// Text answers get position 2 and the score from activity.scores, or 0 when missing. That
		// score is not added to activity.score, and they appear in neither the right nor the error
		// list.
		for (Map.Entry entry : activity.textAnswers
				.entrySet()) {
			QuestionResult result = new QuestionResult();
			result.setAnswer((String) entry.getKey());
			result.setPosition(2);
			Float score = activity.scores.get(entry
					.getKey());
			if (score == null) {
				score = 0f;
			}
			result.setTitle(score + "");
			result.setAnalysis((String) entry.getValue());
			result.setScore(activity.paperScoreId);
			if (activity.mode == 0 || activity.mode == 1) {
				QuizDao.insertPaperQuestionResult(result);
			}
			activity.results.add(result);
			activity.doneQuestionIds.add((String) entry.getKey());
		}
		// Commits all score and result writes together.
		DatabaseUtil.getInstance().setTransactionSuccessful();
		DatabaseUtil.getInstance().endTransaction();
		// Uploads only for a logged-in user with a subject record, and only in modes 0 and 1. The
		// request is queued and the thread does not wait for it.
		if (AppSettings.isLoggedIn()) {
			if (LocalDataStore.hasUserSubject(
					AppSettings.getUserId(), AppSettings.getToken())) {
				if (activity.mode == 0) {
					// 提交空中的考试统计与考试详情
					UploadRecordRequest req = new UploadRecordRequest(activity.activity,
							activity.paper, activity.results,
							activity.progress, AppSettings.getUserId());
					BaseApplication.getInstance().addToRequestQueue(req);
				} else if (activity.mode == 1) {
					// 提交空中的知识点考试统计与考试详情
					UploadPointRecordRequest pointReq = new UploadPointRecordRequest(activity.activity,
							activity.pointId, activity.results, activity.progress,
							AppSettings.getUserId());
					BaseApplication.getInstance().addToRequestQueue(pointReq);
				}
			}
		}
		// Always posted, whether or not an upload was queued. ExamMessageHandler case 10 builds
		// the result screen from the lists filled above.
		activity.dataHandler.sendEmptyMessage(10);
	}
}
