/*
 * Wraps one Caches instance with a typed getter for each report part. Each getter asks Api for the
 * request URL and the cache key, both built from the same user and course arguments. It then lets
 * Caches return the stored bean, or fetch a new one when the stamp has expired. A getter can
 * return null, because Caches returns whatever it reads back, null included.
 */
package com.obdera.chinaacc.mobileClass.phone.report.data;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.report.bean.ComplexInfoCell;
import com.obdera.chinaacc.mobileClass.phone.report.bean.CourseAssignCell;
import com.obdera.chinaacc.mobileClass.phone.report.bean.CourseProgressCell;
import com.obdera.chinaacc.mobileClass.phone.report.bean.QuestionAssignCell;
import com.obdera.chinaacc.mobileClass.phone.report.bean.QuestionCell;
import com.obdera.chinaacc.mobileClass.phone.report.bean.QuestionProgressCell;

public class TaskCaches {
	private Caches caches;

	public TaskCaches(Context context) {
		// Building a Caches reassigns its static SharedPreferences, so every TaskCaches reads and
		// writes the same timestamp store.
		caches = new Caches(context);
	}

	/**
	 * 获得课程合成进度(综合进度)
	 */
	public ComplexInfoCell getComplexScore(String uid, String courseID,
			String userName) {
		String url = Api.getCompositeScoreUrl(uid, courseID, userName);
		// The key, not the URL, picks the cache slot: Caches hashes it with MD5, so two calls with
		// equal keys share one file even if their URLs differ.
		String key = Api.getCompositeScoreKey(uid, courseID, userName);
		ComplexInfoCell bean = caches.get(ComplexInfoCell.class, url, key);
		return bean;
	}

	/**
	 * 获得完成试题个数(五大题)
	 */
	public QuestionCell getQuestionReport(String uid, String courseID) {
		String url = Api.getQuestionReportUrl(uid, courseID);
		String key = Api.getQuestionReportKey(uid, courseID);
		QuestionCell cell = caches.get(QuestionCell.class, url, key);
		return cell;
	}

	/**
	 * 获得试题完成进度
	 */
	public QuestionProgressCell getQuestionProgress(String uid, String courseID) {
		String url = Api.getQuestionProgressUrl(uid, courseID);
		String key = Api.getQuestionProgressKey(uid, courseID);
		QuestionProgressCell cell = caches.get(QuestionProgressCell.class, url,
				key);
		return cell;
	}

	/**
	 * 获得试题成绩
	 */
	public QuestionAssignCell getQuestionAssign(String uid, String courseID) {
		String url = Api.getQuestionAssignUrl(uid, courseID);
		String key = Api.getQuestionAssignKey(uid, courseID);
		QuestionAssignCell cell = caches.get(QuestionAssignCell.class, url, key);
		return cell;
	}

	/**
	 * 获得课程进度
	 */
	public CourseProgressCell getCourseProgress(String uid, String courseID) {
		String url = Api.getCourseProgressUrl(uid, courseID);
		String key = Api.getCourseProgressKey(uid, courseID);
		CourseProgressCell cell = caches.get(CourseProgressCell.class, url, key);
		return cell;
	}

	/**
	 * 获得学习时间及复习轮次
	 */
	public CourseAssignCell getCourseAssign(String uid, String courseID) {
		String url = Api.getCourseAssignUrl(uid, courseID);
		String key = Api.getCourseAssignKey(uid, courseID);
		CourseAssignCell cell = caches.get(CourseAssignCell.class, url, key);
		return cell;
	}

}
