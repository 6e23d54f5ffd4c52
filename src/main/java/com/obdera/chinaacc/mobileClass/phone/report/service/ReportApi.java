/*
 * Builds request URLs for the course report endpoints, each one the configured course API root
 * plus an endpoint path read from the same configuration. The four uid/classid methods share
 * buildParams, which adds the user and course IDs, the time, the app version and a digest of these
 * joined with the stored private key. getMasterPointLevel builds the same fields itself but sends
 * a fixed version of "1". The static paths are read once when the class loads, so configuration
 * must be loaded before first use.
 */
package com.obdera.chinaacc.mobileClass.phone.report.service;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.DigestUtil;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.FileUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReportApi {

	/**
	 * Read once when the class initializes, from the shared ConfigManager properties.
	 */
	private static final String courseApi = ConfigManager.getInstance().getProperties()
			.getProperty("courseapi");

	/**
	 * Same value as courseApi; the buildParams-based methods use this name and getMasterPointLevel
	 * uses courseApi.
	 */
	private static final String apiRoot = courseApi;

	// 题甘统计报告
	private static final String questionReportUrl = ConfigManager.getInstance()
			.getProperties().getProperty("QUESTION_REPORT_URL");

	// 做题进度报告
	private static final String questionProgressUrl = ConfigManager.getInstance()
			.getProperties().getProperty("GET_QUESTION_PROGRESS_URL");

	// 按考试范围搜索
	private static final String questionAssignUrl = ConfigManager.getInstance()
			.getProperties().getProperty("GET_QUESTION_ASSIGN_URL");

	// 课程学习进度
	private static final String courseProgressUrl = ConfigManager.getInstance()
			.getProperties().getProperty("GET_COURSE_PROGRESS_URL");

	// 根据用户ID和用户课程ID查询用户听课列表
	private static final String hearCourseUrl = ConfigManager.getInstance()
			.getProperties().getProperty("GET_HEAR_COURS_URL");

	// 综合成绩的测试
	private static final String compositeScoreUrl = ConfigManager.getInstance()
			.getProperties().getProperty("COMPOSITE_SCORE_URL");
	
	// 根据用户ID和用户课程ID获取已完成习题数，总习题目数
	private static final String questionCountUrl = ConfigManager
			.getInstance().getProperties().getProperty("GET_QUESTION_COUNT");

	// 获取学习情况戴金牌排名
	private static final String weeklyStatUrl = ConfigManager
			.getInstance().getProperties().getProperty("GET_WEEKLY_STAT");
	
	//获取荣誉信息获试听课程列表
	private static final String courseInfoBeatPersonUrl = ConfigManager
			.getInstance().getProperties().getProperty("GET_COURSEINFO_AND_BEATPERSON");
	
	//根据，包含试听课程获取周别排名
	private static final String weekCoursePortUrl = ConfigManager
			.getInstance().getProperties().getProperty("GET_WEEK_COURSE_PORT");
	
	/**
	 * These four methods differ only in the endpoint path, so the parameter and digest rules in
	 * buildParams hold for all of them.
	 */
	public static String getQuestionCount(String uid, String classid,
			Context ctx) {
		String request = apiRoot + questionCountUrl;
		Map<String, String> params = buildParams(uid, classid, ctx);
		String result = FileUtil.buildUrl(request, params);
		return result;
	}
	
	public static String getWeeklyStat(String uid, String classid,
			Context ctx) {
		String request = apiRoot + weeklyStatUrl;
		Map<String, String> params = buildParams(uid, classid, ctx);
		String result = FileUtil.buildUrl(request, params);
		return result;
	}
	
	public static String getCourseInfoAndBeatPerson(String uid, String classid,
			Context ctx){
		String request = apiRoot + courseInfoBeatPersonUrl;
		Map<String, String> params = buildParams(uid, classid, ctx);
		String result = FileUtil.buildUrl(request, params);
		return result;
	}
	
	public static String getWeekCourse(String uid, String classid,
			Context ctx){
		String request = apiRoot + weekCoursePortUrl;
		Map<String, String> params = buildParams(uid, classid, ctx);
		String result = FileUtil.buildUrl(request, params);
		return result;
	}


	/**
	 * The digest input is uid, classid, time, version, platform source and private key joined with
	 * no separators, in that order; changing any part or the order changes pkey.
	 */
	private static Map<String, String> buildParams(String uid, String classid,
			Context ctx) {
		HashMap<String, String> params = new HashMap<String, String>();
		String privateKey = AppPreferences.getInstance().getPrivateKey();
		// One timestamp feeds both the digest and the time parameter, so the two always agree;
		// reading the clock twice could make them differ.
		String timeStr = DateUtil.format(new Date());
		String version = AppUtil.getVersionName(ctx);

		StringBuilder builder = new StringBuilder();
		builder.append(uid);
		builder.append(classid);
		builder.append(timeStr);
		builder.append(version);
		// Must stay equal to the platformSource value sent below, since the digest covers it.
		builder.append("1");
		builder.append(privateKey);

		params.put("pkey", DigestUtil.digest(builder.toString()));
		params.put("time", timeStr);
		params.put("platformSource", "1");
		params.put("version", version);
		params.put("userID", uid);
		params.put("courseID", classid);
		return params;
	}
	
	/**
	 * 掌握程度和知识点掌握情况
	 */
	public static String getMasterPointLevel(String uid, String cwareID){
		// As in buildParams, the single timestamp goes into both the digest and the time
		// parameter.
		String time = DateUtil.format(new Date());
        // "11" are the version and platformSource sent below, then the stored private key.
        String pkey = DigestUtil.digest(uid + cwareID + time + "11" + AppPreferences.getInstance().getPrivateKey());
        // This endpoint path is read from configuration on each call, not once like the static
        // paths above.
        String request = courseApi + ConfigManager.getInstance().getProperties().getProperty("get_my_point_master_level");
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("time", time);
        params.put("platformSource", "1");
        // Fixed here, unlike buildParams, which sends the app's version name.
        params.put("version", "1");
        params.put("userID", uid);
        params.put("courseID", cwareID);
        String result = FileUtil.buildUrl(request, params);
		return result;
	}
	
}
