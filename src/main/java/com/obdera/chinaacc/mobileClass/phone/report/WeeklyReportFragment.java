/*
 * Shows a course's weekly study report. onCreateView binds the views, fills them with zero
 * placeholders and a 15-week zero chart, and then sends two Volley requests tagged with this
 * fragment: one for the weekly curves, and one for duration, progress and beat percentage. Each
 * success listener calls back into a parser here that overwrites the placeholders only when the
 * server code is "1". uid and courseId come from the two-argument constructor and are kept across
 * recreation in the saved-state bundle. ReportTouchListener shares recordView, outLayout and
 * touchStartY with this fragment to coordinate chart drags with scrolling.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;
import com.obdera.chinaacc.mobileClass.phone.report.data.ReportCounters;
import com.obdera.chinaacc.mobileClass.phone.report.data.WeekScore;
import com.obdera.chinaacc.mobileClass.phone.report.service.ReportApi;
import com.obdera.chinaacc.mobileClass.phone.report.service.WeekStatUtil;
import com.obdera.chinaacc.mobileClass.phone.report.widget.DurationText;
import com.obdera.chinaacc.mobileClass.phone.report.widget.RecordView;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 看课记录的Fragment
 */
public class WeeklyReportFragment extends Fragment {
	/**
	 * Shared with ReportTouchListener, which uses its parent to block or allow touch interception.
	 */
	RecordView recordView;
	RelativeLayout outLayout;
	/**
	 * The Y of the last press; ReportTouchListener writes and reads it and resets it to 0 on
	 * release.
	 */
	protected float touchStartY;

	private TextView titleText; // 题目
	private TextView lookTimeText; // 看课时长
	private TextView progressText; // 听课进度
	private TextView averageTimeText;// 其他同学的本周平均学习时间

	private TextView myTimeSortText; // 本周各科排名,本周看课时长等
	private TextView beatText; // 超越了百分之多少的学员
	private DurationText textBuilder;
	private String uid;
	private String courseId;

	/**
	 * Both lists start as 15 zero weeks in setupChartData and are replaced by parsed lists on a
	 * code-1 chart response.
	 */
	private List<WeekScore> myWeeklyCourses;
	private List<WeekScore> otherWeeklyCourses;


	/**
	 * Used when the framework recreates the fragment; uid and courseId are then restored from the
	 * saved bundle in onCreate.
	 */
	public WeeklyReportFragment() {
	}

	/**
	 * Values passed here outlive recreation only because onSaveInstanceState writes them to the
	 * bundle.
	 */
	public  WeeklyReportFragment(String uid, String courseId){
		this.uid = uid;
		this.courseId = courseId;
	}
	/**
	 * textBuilder is created here; setupChartData in onCreateView depends on it being set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		textBuilder = new DurationText();
		// On recreation, the saved values fill the fields that the no-argument constructor left
		// null.
		if (savedInstanceState != null) {
			uid = savedInstanceState.getString("uid");
			courseId = savedInstanceState.getString("courseId");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("uid", uid);
		outState.putString("courseId", courseId);
	}

	@Override
	public void onDestroy() {
		// Cancels by the same tag both loaders set with setTag(this), so it covers the chart and
		// statistics requests.
		BaseApplication.getInstance().cancelPendingRequests(this);
		super.onDestroy();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setupTouchListener() {
		// Must run after recordView is bound in onCreateView.
		recordView
		.setOnTouchListener(new ReportTouchListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = View.inflate(getActivity(), R.layout.fragment_kanke, null);
		// Density is stored once in the shared ReportCounters, while screen size is refreshed on
		// every view creation.
		if (ReportCounters.density == 0) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			ReportCounters.density = dm.density;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		ReportCounters.screenHeight = dm.heightPixels;
		ReportCounters.screenWidth = dm.widthPixels;
		lookTimeText = (TextView) root.findViewById(R.id.tvLookTimeLength);
		progressText = (TextView) root.findViewById(R.id.tvListenProgress);
		recordView = (RecordView) root.findViewById(R.id.rv_doubleline);
		averageTimeText = (TextView) root
				.findViewById(R.id.tv_otheraverage_time);
		myTimeSortText = (TextView) root.findViewById(R.id.tv_mytime_sort);
		beatText = (TextView) root.findViewById(R.id.tv_beat);
		outLayout = (RelativeLayout) root.findViewById(R.id.rl_out_layout);
		titleText = (TextView) root.findViewById(R.id.tv_title);
		// Placeholders are drawn before the requests go out, so the views already hold zeros if a
		// request fails or the device is offline.
		setupChartData();
		setupTouchListener();
		loadWeeklyChart();
		loadCourseStats();
		return root;
	}

	/** 填充课程曲线 */
	private void setupChartData() {

		titleText.setText("每周学习时长曲线");
		// The same textBuilder serves both texts, so data and both styles must be set again
		// before each getSpanned.
		textBuilder.setData("看课时长", "0");
		textBuilder.styleDuration(
				(int) (ActivityLayoutHelper.density * 15),
				Color.rgb(0, 153, 255));
		textBuilder.styleTitle((int) (ActivityLayoutHelper.density * 10),
				Color.argb(119, 0, 0, 0));
		lookTimeText.setText(textBuilder.getSpanned());

		textBuilder.setData("听课进度", "0%");
		textBuilder.styleDuration(
				(int) (ActivityLayoutHelper.density * 15),
				Color.rgb(0, 153, 255));
		textBuilder.styleTitle((int) (ActivityLayoutHelper.density * 10),
				Color.argb(119, 0, 0, 0));
		progressText.setText(textBuilder.getSpanned());
		averageTimeText.setText("本周网校学员平均学习时间0小时");
		beatText.setText("您的学习进度超过了" + 0 + "%的学员");
		myWeeklyCourses = WeekStatUtil.createWeekList();
		// Expects createWeekList to return at least 15 entries; each one is reset to value 0 under
		// select type "1".
		for (int i =0;i<15;i++){
			WeekScore weekScore = myWeeklyCourses.get(i);
			weekScore.setSelectType("1");
			weekScore.setValueOne(0);
		}
		otherWeeklyCourses = WeekStatUtil.createWeekList();
		for (int i =0;i<15;i++){
			WeekScore weekScore = otherWeeklyCourses.get(i);
			weekScore.setSelectType("1");
			weekScore.setValueOne(0);
		}
		// A maximum of 1200 with labels every 300 gives four axis steps, the same defaults
		// onWeeklyChartResponse uses when no value exceeds 1200.
		recordView.setData(myWeeklyCourses,otherWeeklyCourses, 1200, 300, "1");
	}

	/** 每周曲线 */
	public void loadWeeklyChart() {
		// When offline, only a toast is shown and no request is queued; the same holds for
		// loadCourseStats.
		if (NetUtil.isConnected(getActivity())) {
			StringRequest request = new StringRequest(ReportApi.getWeekCourse(uid,
					courseId, getActivity()), new WeeklyChartResponseListener(this),
					new ChartErrorListener(this));
			BaseApplication.getInstance().getRequestQueue().add(request.setTag(this));
		} else {
			ToastUtil.showText(getActivity(), "请连接网络");
		}
	}
	/**
	 * Entries with an empty weekStartTime are skipped, and an absent array falls back to
	 * createWeekList. Either list goes through mergeScores before it is returned. Valuekey names
	 * the per-week number, such as allStudyTime for the user or avgStudyTime for other students.
	 */
	private List<WeekScore> parseWeeklyList(JSONObject resultObj, String key, String Valuekey) {
		JSONArray jsonArray = resultObj.optJSONArray(key);
		List<WeekScore> weekScoreList = new ArrayList<>();
		if (jsonArray != null){
			for (int i = 0; i < jsonArray.length(); i++) {
				WeekScore weekScore = new WeekScore();
				JSONObject itemObj = jsonArray.optJSONObject(i);
				String startTime = itemObj.optString("weekStartTime");
				String endTime = itemObj.optString("weekEndTime");
				// optInt gives 0 when the key is missing or not numeric, so such weeks plot as
				// zero.
				int studyTime = itemObj.optInt(Valuekey);
				if (!FileUtil.isEmpty(startTime)) {
					weekScore.setStartDate(startTime);
					weekScore.setEndDate(endTime);
					weekScore.setValueOne(studyTime);
					weekScore.setSelectType("1");
					weekScoreList.add(weekScore);
				}
			}
		}else {
			weekScoreList = WeekStatUtil.createWeekList();
		}
		return WeekStatUtil.mergeScores(weekScoreList);
	}
	/** 曲线获取成功 */
	protected void onWeeklyChartResponse(String response) {
		if (!FileUtil.isEmpty(response)) {
			try {
				JSONObject resultObj = new JSONObject(response);
				String code = resultObj.optString("code");
				// Any other code, or JSON that fails to parse, leaves the existing chart and
				// summary text unchanged.
				if ("1".equals(code)) {
					myWeeklyCourses = parseWeeklyList(resultObj,"myWeeklyCourseList","allStudyTime");
					otherWeeklyCourses = parseWeeklyList(resultObj,"otherWeeklyCourseList","avgStudyTime");
					int Max = 1200;
					int myMax = WeekStatUtil.getMaxScore(myWeeklyCourses);
					int otherMax = WeekStatUtil.getMaxScore(otherWeeklyCourses);
					int maxlabel =myMax;
					if(myMax<otherMax){
						maxlabel = otherMax;
					}
					// round the axis maximum up to a multiple of 1200, labelled in quarters
					if (maxlabel > 1200) {
						// For example, maxlabel 2500 gives multiple 2 and remainder 100, so Max
						// becomes 3600 and labels step by 900; an exact 2400 keeps Max at 2400
						// with a step of 600.
						int multiple = maxlabel / 1200;
						if (maxlabel % 1200 != 0){
							maxlabel = 1200 * multiple + 1200;
						}
						Max = maxlabel;
						maxlabel = maxlabel / 4;
					} else {
						// Values up to 1200 keep Max at 1200 with a label step of 300.
						maxlabel = 300;
					}

					recordView.setData(myWeeklyCourses, otherWeeklyCourses,Max, maxlabel, "1");
					// The summary is updated only after the chart, and only on code "1".
					updateSummary(resultObj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Both times are divided by 60 and shown with two decimals; for example, 150 shows as 2.50
	 * hours. averageTime may be any decimal string, but myAllTime must be an integer string.
	 */
	private void updateSummary(JSONObject resultObj) {
		String myAllTime = resultObj.optString("oneselfAllStydyTime"); //本周看课时长
		String averageTime = resultObj.optString("studentAvgStudyTime"); //本周学员平均时长
		String userCount = resultObj.optString("totalUserCount"); // 总人数
		String myRanking = resultObj.optString("orderNum"); //我的排名
		// 本周学员平均学习时间;本周看课nn小时,排名第nn/总人数;
		if (!FileUtil.isEmpty(averageTime)) {
			averageTimeText.setText("本周网校学员平均学习时间"
					+ String.format("%.2f", Double
					.parseDouble(averageTime) / 60.0)
					+ "小时");
		}
		// The ranking line appears only when all three values are present and shows as
		// myRanking/userCount.
		if (!FileUtil.isEmpty(myAllTime) && !FileUtil.isEmpty(userCount)
				&& !FileUtil.isEmpty(myRanking)) {
			myTimeSortText.setText("本周看课"
					+ String.format("%.2f", Integer
					.parseInt(myAllTime) / 60.0)
					+ "小时，排名" + myRanking + "/" + userCount);

		}
	}

	/** 信息、进度等数据 */
	public void loadCourseStats() {
		if (NetUtil.isConnected(getActivity())) {
			StringRequest request = new StringRequest(ReportApi.getCourseInfoAndBeatPerson(
					uid, courseId, getActivity()),
					new StatsResponseListener(this),
					new LoadErrorListener(this));
			BaseApplication.getInstance().getRequestQueue().add(request.setTag(this));
		} else {
			ToastUtil.showText(getActivity(), "请连接网络");
		}
	}

	/** 相关统计获取返回 */
	protected void onCourseStatsResponse(String response) {

		// Fields are updated one by one, so a response carrying only some values leaves the others
		// at their previous text.
		if (!FileUtil.isEmpty(response)) {
			try {
				JSONObject infoObj = new JSONObject(response);
				String code = infoObj.optString("code");
				if ("1".equals(code)) {
					String courseDuration = infoObj
							.optString("courseDuration");
					String courseProgress = infoObj
							.optString("courseProgress");
					String beatPerson = infoObj.optString("beatPerson");

					// 看课时长，听课进度，超越百分之多少；
					if (!FileUtil.isEmpty(courseDuration)) {
						// The duration string is shown exactly as the server sent it, with no unit
						// conversion.
						textBuilder.setData("看课时长", courseDuration);
						textBuilder.styleDuration(
								(int) (ActivityLayoutHelper.density * 15),
								Color.rgb(0, 153, 255));
						textBuilder.styleTitle((int) (ActivityLayoutHelper.density * 10),
								Color.argb(119, 0, 0, 0));
						lookTimeText.setText(textBuilder.getSpanned());
					}
					if (!FileUtil.isEmpty(courseProgress)) {
						// A fraction becomes a whole percent by cutting the string at the decimal
						// point, so 0.257 shows 25%, truncated rather than rounded.
						String progress = Float
								.parseFloat(courseProgress) * 100 + "";
						textBuilder
								.setData(
										"听课进度",
										progress.substring(0,
														progress.indexOf("."))
														+ "%");
						textBuilder.styleDuration(
								(int) (ActivityLayoutHelper.density * 15),
								Color.rgb(0, 153, 255));
						textBuilder.styleTitle((int) (ActivityLayoutHelper.density * 10),
								Color.argb(119, 0, 0, 0));
						progressText.setText(textBuilder.getSpanned());
					}
					if (!FileUtil.isEmpty(beatPerson)) {
						// Uses the same truncation as the progress value; for example, 0.999 shows
						// 99%.
						String beatPercent = Float
								.parseFloat(beatPerson) * 100 + "";
						beatText
								.setText("您的学习进度超过了"
										+ beatPercent.substring(0,
										beatPercent.indexOf("."))
										+ "%的学员");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
