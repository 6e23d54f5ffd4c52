/*
 * Loads the six parts of a study report at once and publishes them together. get starts one task
 * per part on a cached thread pool. Each task fetches its cell through one shared TaskCaches,
 * stores it in a field of this object and waits on a CyclicBarrier sized to six. When the last
 * task arrives, the barrier action copies the cells into the exam, listen and complex beans and
 * notifies their observers. get returns at once; results arrive later on a pool thread.
 */
package com.obdera.chinaacc.mobileClass.phone.report.data;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.report.bean.ComplexFragmentBean;
import com.obdera.chinaacc.mobileClass.phone.report.bean.ComplexInfoCell;
import com.obdera.chinaacc.mobileClass.phone.report.bean.CourseAssignCell;
import com.obdera.chinaacc.mobileClass.phone.report.bean.CourseProgressCell;
import com.obdera.chinaacc.mobileClass.phone.report.bean.ExamFragmentBean;
import com.obdera.chinaacc.mobileClass.phone.report.bean.ListenFragmentBean;
import com.obdera.chinaacc.mobileClass.phone.report.bean.QuestionAssignCell;
import com.obdera.chinaacc.mobileClass.phone.report.bean.QuestionCell;
import com.obdera.chinaacc.mobileClass.phone.report.bean.QuestionProgressCell;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportDataHelper {
	/**
	 * Must equal the number of runnables in get: with fewer tasks the barrier never trips and no
	 * bean is updated.
	 */
	private final int CHILD_THREAD_COUNT = 6;
	protected String uid;
	protected String courseID;
	private String userName;
	private Context context;
	private ComplexFragmentBean mComplexBean;
	private ExamFragmentBean mExamBean;
	private ListenFragmentBean mListenBean;

	// 考试-五大题型
	QuestionCell quesCell;
	// 考试-试题进度
	QuestionProgressCell quesProgCell;
	// 考试-试题得分
	QuestionAssignCell questionAssignCell;
	// 课程得分
	ComplexInfoCell complexInfo;
	// 课程进度
	CourseProgressCell courseProgressCell;
	// 课程时长和复习
	CourseAssignCell courseTimeAndReviewCell;

	public ReportDataHelper(Context context, String uid, String userName,
			String courseID, ComplexFragmentBean mComplexBean,
			ExamFragmentBean mExamBean, ListenFragmentBean mListenBean) {
		this.context = context;
		this.uid = uid;
		this.userName = userName;
		this.courseID = courseID;
		this.mComplexBean = mComplexBean;
		this.mExamBean = mExamBean;
		this.mListenBean = mListenBean;
	}

	/**
	 * 用六个线程并行获取数据，全部完成后设置到各个Bean并通知观察者，cyclicBarrier参数须为6
	 */
	public void get() {
		// A cached pool starts a new thread whenever none is idle, so all six tasks run at once; a
		// pool with fewer than six threads would leave tasks queued behind ones blocked in await.
		ExecutorService threadPool = Executors.newCachedThreadPool();
		final CyclicBarrier cyclicBarrier = new CyclicBarrier(
				CHILD_THREAD_COUNT, new Runnable() {

					@Override
					public void run() {

						// Runs on whichever pool thread reaches await last, so observers are
						// notified off the thread that called get.
						mExamBean.setQuestionCell(quesCell);

						mExamBean.setQuestionAssignCell(questionAssignCell);

						mExamBean.setQuestionProgressCell(quesProgCell);

						mListenBean.setComplexInfo(complexInfo);

						mListenBean.setCourseProgress(courseProgressCell);

						mListenBean
								.setCourseTimeAndReview(courseTimeAndReviewCell);

						// 设置综合出来超过的百分比
						mComplexBean.setComplexInfo(complexInfo);
						mComplexBean.setQuesBeatPeoplepPercent(quesProgCell
								.getBeatPeoplepPercent());
						mComplexBean.setCourseBeatPeoplepPercent(courseProgressCell
								.getBeatPeoplepPercent());
						// Observers are notified in the order complex, listen, exam, each only
						// after all three beans have been filled.
						mComplexBean.notifyObservers();

						mListenBean.notifyObservers();

						mExamBean.notifyObservers();

					}
				});

		final TaskCaches taskCache = new TaskCaches(context);
		Runnable[] runnableArray = { new Runnable() {

			@Override
			public void run() {
				complexInfo = taskCache.getComplexScore(uid, courseID,
						userName);

				// If await is interrupted or the barrier breaks, the exception is only printed and
				// the task ends.
				try {
					cyclicBarrier.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (BrokenBarrierException e) {
					e.printStackTrace();
				}

			}
		}, new Runnable() {

			@Override
			public void run() {
				quesCell = taskCache.getQuestionReport(uid, courseID);

				try {
					cyclicBarrier.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (BrokenBarrierException e) {
					e.printStackTrace();
				}

			}
		}, new Runnable() {

			@Override
			public void run() {
				quesProgCell = taskCache.getQuestionProgress(uid, courseID);

				try {
					cyclicBarrier.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (BrokenBarrierException e) {
					e.printStackTrace();
				}

			}
		}, new Runnable() {

			@Override
			public void run() {
				questionAssignCell = taskCache.getQuestionAssign(uid, courseID);

				try {
					cyclicBarrier.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (BrokenBarrierException e) {
					e.printStackTrace();
				}

			}

		}, new Runnable() {

			@Override
			public void run() {
				courseProgressCell = taskCache.getCourseProgress(uid, courseID);

				try {
					cyclicBarrier.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (BrokenBarrierException e) {
					e.printStackTrace();
				}

			}
		}, new Runnable() {

			@Override
			public void run() {
				courseTimeAndReviewCell = taskCache.getCourseAssign(uid,
						courseID);

				try {
					cyclicBarrier.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (BrokenBarrierException e) {
					e.printStackTrace();
				}

			}
		} };
		for (int i = 0; i < runnableArray.length; i++) {
			threadPool.execute(runnableArray[i]);
		}
		// shutdown accepts no further tasks but lets the six submitted ones finish; it does not
		// wait for them.
		threadPool.shutdown();
	}

}
