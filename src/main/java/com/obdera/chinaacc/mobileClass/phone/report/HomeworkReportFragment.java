/*
 * Shows a practice report: a two-line weekly chart of my and peers' question counts, plus
 * completion, accuracy, time and rank texts. onCreateView finds the views, fills them with zero
 * placeholders, attaches the chart touch listener and sends two Volley string requests. Each
 * request is tagged with the fragment and sent only when the network is available. The listener
 * classes pass successful responses to parseWeeklyChart and parseStats, which overwrite the
 * placeholders. userId and courseId go into every request and are saved and restored through
 * instance state. One shared DurationText builds every styled text.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
 * Homework report fragment, shows practice question statistics.
 */
public class HomeworkReportFragment extends Fragment {
    /**
     * Y position where the current chart touch began. ChartTouchListener sets it on ACTION_DOWN
     * and resets it to 0 on ACTION_UP.
     */
    protected float touchStartY;

    /**
     * Passed to both request URLs. It is restored from saved state in onCreate when the fragment
     * is recreated.
     */
    private String userId;

	private String courseId;

	/**
	 * display of complete question number
	 */
	private TextView completedCountView;

	/**
	 * my time and class comparison view
	 */
	private LinearLayout timeBlock;

	/**
	 * my and class correct rate comparison view
	 */
	private LinearLayout rateBlock;

	/**
	 * custom line chart
	 */
	RecordView recordView;

	/**
	 * styled text builder
	 */
	private DurationText textBuilder;

	/**
	 * my correct rate
	 */
	private TextView myRateView;

	/**
	 * correct rate comparison text
	 */
	private TextView rateCompareView;

	/**
	 * average accuracy
	 */
	private TextView myAverageRateView;
	/**
	 * rate description
	 */
	private TextView rateDescView;
	/**
	 * average time description
	 */
	private TextView timeDescView;

	/**
	 * my time
	 */
	private TextView myTimeRateView;

	/**
	 * mine and schoolmate's time comparison text
	 */
	private TextView timeCompareView;

	/**
	 * schoolmate's average time view
	 */
	private TextView myAverageTimeView;

	/**
	 * school-wide average question count view
	 */
	private TextView averageTimeText;
	/**
	 * rank text view
	 */
	private TextView rankText;
	/**
	 * beat text view
	 */
	private TextView beatText;

	/**
	 * data of mine
	 */
	private List<WeekScore> myWeeklyData;

	/**
	 * data of peers
	 */
	private List<WeekScore> otherWeeklyData;

	/**
	 * outer scroll view
	 */
	ScrollView scrollView;

	/**
	 * title view
	 */
	private TextView titleView;

	/**
	 * The framework uses this no-argument constructor when it recreates the fragment; the ids then
	 * come from savedInstanceState in onCreate.
	 */
	public HomeworkReportFragment() {
	}

	/**
	 * Construct a HomeworkReportFragment.
	 * @param userId	user ID
	 * @param courseId	course ID
	 */
	public HomeworkReportFragment(String userId, String courseId){
		// Ids set here live only in fields until onSaveInstanceState writes them to the bundle.
		this.userId = userId;
		this.courseId = courseId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here because onCreate runs before onCreateView, and initDefaultViews uses the
		// builder right away.
		textBuilder = new DurationText();
		// On first creation the bundle is null, so the ids passed to the constructor are kept.
		if (savedInstanceState != null) {
			userId = savedInstanceState.getString("userId");
			courseId = savedInstanceState.getString("courseId");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate.
		outState.putString("userId", userId);
		outState.putString("courseId", courseId);
	}

	@Override
	public void onDestroy() {
		// Both request methods tag their requests with this same fragment object, and that object
		// is passed here as the key to cancel by.
		BaseApplication.getInstance().cancelPendingRequests(this);
		super.onDestroy();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.report_zuoti_fragment, null);
		// Density is stored only while the shared value is still 0. After that it is kept across fragment
		// instances.
		if (ReportCounters.density == 0)
			ReportCounters.density = getResources().getDisplayMetrics().density;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Each time the view is created, screenHeight is overwritten with the screen height and
		// screenWidth with the screen width, both in pixels.
		ReportCounters.screenHeight = dm.heightPixels;
		ReportCounters.screenWidth = dm.widthPixels;
		/**
		 * init view
		 */
		completedCountView = (TextView) view
				.findViewById(R.id.tv_com_count);

		timeBlock = (LinearLayout) view.findViewById(R.id.ll_atime);

		rateBlock = (LinearLayout) view.findViewById(R.id.ll_rrate);

		recordView = (RecordView) view
				.findViewById(R.id.rv_doubleline);

		// The rate and time blocks reuse the same child ids. Lookups are therefore scoped to each
		// block rather than the whole view, so each field gets the child inside its own block.
		myRateView = (TextView) rateBlock
				.findViewById(R.id.tv_right_rate);

		rateCompareView = (TextView) rateBlock
				.findViewById(R.id.tv_less_or_great);

		myAverageRateView = (TextView) rateBlock
				.findViewById(R.id.tv_average);

		rateDescView = (TextView) rateBlock
				.findViewById(R.id.tv_desc);

		timeDescView = (TextView) timeBlock.findViewById(R.id.tv_desc);

		myTimeRateView = (TextView) timeBlock
				.findViewById(R.id.tv_right_rate);

		timeCompareView = (TextView) timeBlock
				.findViewById(R.id.tv_less_or_great);

		myAverageTimeView = (TextView) timeBlock
				.findViewById(R.id.tv_average);

		averageTimeText = (TextView) view
				.findViewById(R.id.tv_otheraverage_time);

		rankText = (TextView) view.findViewById(R.id.tv_mytime_sort);

		beatText = (TextView) view.findViewById(R.id.tv_beat);

		scrollView = (ScrollView) view.findViewById(R.id.sv_out_rotate);

		titleView = (TextView) view.findViewById(R.id.tv_title);

		// Every field must be assigned before this call, which writes into them. The placeholders
		// are set before the requests so zeroes show until the responses arrive.
		initDefaultViews();

		bindChartTouch();
		// The two requests are independent and can finish in either order, because they update
		// different views. The exception is the chart's title-free summary texts, which only the
		// weekly response touches.
		requestWeeklyChart();
		requestStats();
		return view;
	}

	/**
	 * Binds touch listeners to the chart.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void bindChartTouch() {
		recordView.setOnTouchListener(new ChartTouchListener(this));
	}

	/**
	 * Initialize default chart view.
	 */
	private void initDefaultViews() {
		// Both series are filled with 15 zero-count weeks. The loops expect createWeekList to
		// return at least 15 entries; with fewer, get(i) throws.
		titleView.setText("每周做题量曲线");
		myWeeklyData = WeekStatUtil.createWeekList();
		for(int i = 0; i < 15; i++){
			WeekScore score = myWeeklyData.get(i);
			score.setSelectType("0");
			score.setValueZero(0);
		}
		otherWeeklyData = WeekStatUtil.createWeekList();
		for(int i = 0; i < 15; i++){
			WeekScore score = otherWeeklyData.get(i);
			score.setSelectType("0");
			score.setValueZero(0);
		}
		// Max 100 and unit 25 are the same scale parseWeeklyChart uses when no week exceeds 100,
		// so the axis keeps its steps after real data loads.
		recordView.setData(myWeeklyData, otherWeeklyData, 100, 25, "0");

		averageTimeText.setText("本周网校学员平均做题0道");
		rankText.setText("本周做题0题，排名0/0");

		// The builder is reused for every text: setData, both style calls, then getSpanned. Each
		// block restyles because the previous text's colors and sizes would otherwise carry over.
		// Sizes are density times 15 or 10 pixels; with density 2 that gives 30 and 20. Colors are
		// ARGB integers.
		textBuilder.setData("题目完成量", "0道");
		textBuilder.styleDuration((int) (ActivityLayoutHelper.density * 15),
				0xff2e7ef6);
		textBuilder.styleTitle((int) (ActivityLayoutHelper.density * 10),
				0xff999999);
		completedCountView.setText(textBuilder.getSpanned());
		textBuilder.setData("正确率", "0%");
		textBuilder.styleTitle((int) (ActivityLayoutHelper.density * 10),
				0xff333333);
		textBuilder.styleDuration((int) (ActivityLayoutHelper.density * 15),
				0xffFF9900);
		myRateView.setText(textBuilder.getSpanned());
		rateCompareView.setText("等于");
		textBuilder.setData("网校平均正确率", "0%");
		textBuilder.styleTitle((int) (ActivityLayoutHelper.density * 10),
				0xff333333);
		textBuilder.styleDuration((int) (ActivityLayoutHelper.density * 15),
				0xff0099ff);
		myAverageRateView.setText(textBuilder.getSpanned());
		// These descriptions are rebuilt in parseStats with the peers' average in place of the
		// literal 0.
		rateDescView.setText("正确率高于" + 0 + "%，更容易在考试中取得良好成绩。请继续努力。");

		textBuilder.setData("平均答题时间", "0S");
		textBuilder.styleTitle((int) (ActivityLayoutHelper.density * 10),
				0xff333333);
		textBuilder.styleDuration((int) (ActivityLayoutHelper.density * 15),
				0xffFF9900);
		myTimeRateView.setText(textBuilder.getSpanned());
		timeCompareView.setText("等于");
		textBuilder.setData("网校平均答题时间", "0S");
		textBuilder.styleTitle((int) (ActivityLayoutHelper.density * 10),
				0xff333333);
		textBuilder.styleDuration((int) (ActivityLayoutHelper.density * 15),
				0xff0099ff);
		myAverageTimeView.setText(textBuilder.getSpanned());
		timeDescView.setText("平均答题时间低于" + "0S" + "，可在考试中赢得更充分的时间。");
	}

    /**
     * Request weekly chart data.
     */
    public void requestWeeklyChart(){
        // When offline, a toast is shown, no request is queued, and the placeholders stay.
        if(NetUtil.isNetworkAvailable(getActivity())){
            StringRequest request = new StringRequest(ReportApi
                    .getWeeklyStat(userId, courseId, getActivity()), new WeeklyResponseListener(this),
                    new WeeklyErrorListener(this));
            // setTag returns the request itself, so it can be tagged and queued in one expression.
            BaseApplication.getInstance().getRequestQueue().add(request.setTag(this));
        }else {
			ToastUtil.showToast(getActivity(), "请连接网络");
        }
    }

    /**
     * Parse weekly chart JSON string.
     * @param result JSON string
     */
    protected void parseWeeklyChart(String result) {
        // An empty body is ignored, and so is any reply whose code is not the string "1"; in those
        // cases the chart and texts keep their current content.
        if (!FileUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                String code = json.optString("code");
                if ("1".equals(code)) {
                    myWeeklyData = parseWeeklyList(json, "myWeeklyDoQuesList", "doQuesCount");
                    otherWeeklyData = parseWeeklyList(json,"otherWeeklyDoQuesList", "avgDoQuesCount");
                    // The larger peak of the two series sets the y-axis. Above 100 it is rounded
                    // up to the next hundred and split into 4 steps: 250 gives zheng 2 and yu 50,
                    // so max becomes 300 and unit 75. An exact hundred such as 200 stays 200 with
                    // unit 50. A peak of 100 or less uses 100 with unit 25.
                    int mMax = WeekStatUtil.getMaxScore(myWeeklyData);
                    int oMax = WeekStatUtil.getMaxScore(otherWeeklyData);
                    int max = mMax >= oMax ? mMax : oMax;
                    int unit = 25;
                    if (max > 100) {
                        int zheng = max / 100;
                        int yu = max % 100;
                        if (yu != 0) {
                            max = 100 + 100 * zheng;
                        }
                        unit = max / 4;
                    } else {
                        max = 100;
                    }
                    recordView.setData(myWeeklyData, otherWeeklyData, max, unit, "0");

                    // Runs only for a code "1" reply, after the chart has been updated.
                    updateSummaryTexts(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Parse weekly stat list from JSON.
	 * @param json	JSON object
	 * @param weeklyName	name of the weekly list
	 * @param countName	key of the count in each list item
	 */
	private List<WeekScore> parseWeeklyList(JSONObject json, String weeklyName, String countName) {
		// If the array is missing, default weeks are used. Items with an empty weekStartDay are
		// dropped. A missing count reads as 0. In every case the list passes through
		// mergeScores.
		JSONArray weeklyArray = json.optJSONArray(weeklyName);
		List<WeekScore> list = new ArrayList<>();
		if (weeklyArray != null) {
			for (int i = 0; i < weeklyArray.length(); i++) {
				WeekScore week = new WeekScore();
				JSONObject jsonItem = weeklyArray.optJSONObject(i);
				// optString gives an empty string for a missing key, so a missing start day drops
				// the week through the check below.
				String weekStartDay = jsonItem.optString("weekStartDay");
				String weekEndDay = jsonItem.optString("weekEndDay");
				int doQuesCount = jsonItem.optInt(countName);
				if(!FileUtil.isEmpty(weekStartDay)){
					week.setStartDate(weekStartDay);
					week.setEndDate(weekEndDay);
					week.setValueZero(doQuesCount);
					week.setSelectType("0");
					list.add(week);
				}
			}
		} else {
			list = WeekStatUtil.createWeekList();
		}
		return WeekStatUtil.mergeScores(list);
	}

    /**
     * Update summary texts from JSON.
     * @param json	JSON object
     */
    private void updateSummaryTexts(JSONObject json) {
        // Every value is read as a string, so a number in the JSON is shown in its textual form
        // and a missing key gives an empty string.
        String userDoQuesCount = json.optString("userDoQuesCount");
        String userAvgQuesCount = json.optString("userAvgQuesCount");
        String orderNum = json.optString("orderNum");
        String totalUserCount = json.optString("totalUserCount");
        String beatOtherPencent = json.optString("beatOtherPencent");
        // Each text is replaced on its own, so a partial reply updates only the texts whose values
        // are present.
        if(!FileUtil.isEmpty(userAvgQuesCount)){
            averageTimeText.setText("本周网校学员平均做题" + userAvgQuesCount + "道");
        }
        // This text is replaced only if the count, the order number and the beat percentage are
        // all non-empty. totalUserCount is inserted as read.
        if(!FileUtil.isEmpty(userDoQuesCount) && !FileUtil.isEmpty(orderNum) && !FileUtil.isEmpty(beatOtherPencent)){
            rankText.setText("本周做题" + userDoQuesCount+"题,排名" + orderNum + "/" + totalUserCount);
        }
        if(!FileUtil.isEmpty(beatOtherPencent)){
            beatText.setText("您的做题速度超过了" + beatOtherPencent + "%的学员");
        }
    }

	/**
	 * Request question stats from server.
	 */
	public void requestStats(){
		// Same offline handling as requestWeeklyChart; the statistics placeholders stay when there
		// is no network.
		if(NetUtil.isNetworkAvailable(getActivity())){
			StringRequest request = new StringRequest(
					ReportApi.getQuestionCount(userId, courseId, getActivity()),
					new HomeworkStatsResponseListener(this), new StatsErrorListener(this));
			BaseApplication.getInstance().getRequestQueue().add(request.setTag(this));
		}else {
			ToastUtil.showToast(getActivity(), "请连接网络");
		}
	}

	/**
	 * Parse stats JSON string.
	 * @param result	JSON string
	 */
	protected void parseStats(String result) {
		// As in parseWeeklyChart, nothing changes unless the body is non-empty and its code is
		// "1".
		if (!FileUtil.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				String code = json.optString("code");
				if ("1".equals(code)) {
					String userQuesCount = json.optString("userQuesCount");
					String courseQuesCount = json.optString("courseQuesCount");
					String doQuesPercent = json.optString("doQuesPercent");
					// All three values must be present, but only userQuesCount appears in the
					// text; the other two act as presence checks.
					if (!FileUtil.isEmpty(userQuesCount)
							&& !FileUtil.isEmpty(courseQuesCount)
							&& !FileUtil.isEmpty(doQuesPercent)) {
						textBuilder.setData("题目完成量", userQuesCount + "道");
						textBuilder.styleDuration(
								(int) (15 * ActivityLayoutHelper.density),
								0xff0099ff);
						textBuilder.styleTitle(
								(int) (10 * ActivityLayoutHelper.density),
								0x77000000);
						completedCountView.setText(textBuilder.getSpanned());
					}
					String myAccuracy = json.optString("myAccuracy");
					String otherAccuracy = json.optString("otherAccuracy");
					if (!FileUtil.isEmpty(myAccuracy)
							&& !FileUtil.isEmpty(otherAccuracy)) {
						// The accuracies are compared numerically, so "80" against "75.5" selects
						// the greater-than word. Equality needs an exact float match.
						float f_m = Float.parseFloat(myAccuracy);
						float f_o = Float.parseFloat(otherAccuracy);
						if (f_m > f_o) {
							rateCompareView.setText("高于");
						} else if (f_m == f_o) {
							rateCompareView.setText("等于");
						} else {
							rateCompareView.setText("低于");
						}
						// The raw strings, not the parsed floats, are shown, each with a percent
						// sign appended.
						textBuilder.setData("正确率", myAccuracy + "%");
						textBuilder.styleTitle(
								(int) (10 * ActivityLayoutHelper.density),
								0xaa000000);
						textBuilder.styleDuration(
								(int) (15 * ActivityLayoutHelper.density),
								0xffFF9900);
						myRateView.setText(textBuilder.getSpanned());
						textBuilder.setData("网校平均正确率",
								otherAccuracy + "%");
						textBuilder.styleTitle(
								(int) (10 * ActivityLayoutHelper.density),
								0xaa000000);
						textBuilder.styleDuration(
								(int) (15 * ActivityLayoutHelper.density),
								0xff0099ff);
						myAverageRateView.setText(textBuilder.getSpanned());
						// Unlike the placeholder, which shows 0, this description quotes the
						// peers' average accuracy.
						rateDescView.setText("正确率高于" + otherAccuracy
								+ "%，更容易在考试中取得良好成绩。请继续努力。");
					}
					String myAvgSpendTime = json
							.optString("myAvgSpendTime");
					String otherAvgSpendTime = json
							.optString("otherAvgSpendTime");
					if (!FileUtil.isEmpty(myAvgSpendTime)
							&& !FileUtil.isEmpty(otherAvgSpendTime)) {
						// Same three-way choice as for accuracy: a longer average time than the
						// peers' selects the greater-than word.
						float f_m = Float.parseFloat(myAvgSpendTime);
						float f_o = Float.parseFloat(otherAvgSpendTime);
						if (f_m > f_o) {
							timeCompareView.setText("高于");
						} else if (f_m == f_o) {
							timeCompareView.setText("等于");
						} else {
							timeCompareView.setText("低于");
						}
						// Times are shown as received with an "S" suffix; no unit conversion
						// happens here.
						textBuilder.setData("平均答题时间", myAvgSpendTime + "S");
						textBuilder.styleTitle(
								(int) (10 * ActivityLayoutHelper.density),
								0xaa000000);
						textBuilder.styleDuration(
								(int) (15 * ActivityLayoutHelper.density),
								0xffFF9900);
						myTimeRateView.setText(textBuilder.getSpanned());
						textBuilder.setData("网校平均答题时间",
								otherAvgSpendTime + "S");
						textBuilder.styleTitle(
								(int) (10 * ActivityLayoutHelper.density),
								0xaa000000);
						textBuilder.styleDuration(
								(int) (15 * ActivityLayoutHelper.density),
								0xff0099ff);
						myAverageTimeView.setText(textBuilder.getSpanned());
						timeDescView.setText("平均答题时间低于"
								+ otherAvgSpendTime + "S，可在考试中赢得更充分的时间。");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
