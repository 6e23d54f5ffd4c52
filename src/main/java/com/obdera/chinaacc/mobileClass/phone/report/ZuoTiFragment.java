/*
 * Shows a student's weekly question-count curve beside the school average, plus accuracy and
 * average answer time compared with the school averages. onCreateView binds the views and fills
 * them with zero placeholders through initData. It then fires two independent Volley requests: the
 * weekly-stat response rebuilds both curve lists, rescales the RecordView axis and fills the rank
 * texts, while the question-count response fills completion, accuracy and time. Both requests are
 * tagged with the fragment, and onDestroy cancels by that tag. The uID and courseID fields come
 * from the two-argument constructor and are kept in the saved instance state.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;
import com.obdera.chinaacc.mobileClass.phone.report.bean.Globe;
import com.obdera.chinaacc.mobileClass.phone.report.bean.OneObject;
import com.obdera.chinaacc.mobileClass.phone.report.service.ReportApi;
import com.obdera.chinaacc.mobileClass.phone.report.data.CensusUtils;
import com.obdera.chinaacc.mobileClass.phone.report.widget.RecordView;
import com.obdera.chinaacc.mobileClass.phone.report.widget.TextWidget;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.util.NetUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.widget.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作题量分析中的每周做题量曲线的fragment
 */
public class ZuoTiFragment extends Fragment {
	/** 外层滚动视图;总正确率、完成量和对应百分比&平均做题时间和对应百分比的布局 */
	private ScrollView mRoot;
	private LinearLayout rRate, aTime;
	/** 中间的自定义双线控件,显示每周做题量 */
	private RecordView recordView;
	/**
	 * The user's weekly counts; filled with zeros in initData and replaced by getList when a
	 * successful weekly response arrives.
	 */
	private List<OneObject> myWeeklyList;
	/**
	 * The school-average weekly counts, built the same way as myWeeklyList but from the
	 * average-count field.
	 */
	private List<OneObject> netWeeklyList;
	/** 总正确率、等于、网校平均正确率,对应百分比 */
	private TextView right, tvRateDesc, less, average;
	/** 平均答题时间、高于/等于/低于、网校平均答题时间,对应描述 */
	private TextView myTime, tvTimeDesc, great, netTime;
	/** 网校学员平均做题量、自己的做题数和排名、做题速度超过了_的学员 */
	private TextView myAverage, mySort, myBeat;
	/** 标题和题目完成量 */
	private TextView tvTitle, comCount;
	/**
	 * Set only by the two-argument constructor or restored in onCreate; both request URLs are
	 * built from them, so they stay null if neither path ran.
	 */
	private String uID, courseID;

	/**
	 * Y of the last ACTION_DOWN on the chart, reset to 0 on ACTION_UP; ACTION_MOVE measures
	 * vertical travel from it.
	 */
	protected float yDistance;

	/**
	 * Fragment recreation uses this no-argument constructor, so the ids then come only from the
	 * saved Bundle.
	 */
	public ZuoTiFragment() {
	}

	public ZuoTiFragment(String uID, String courseID) {
		this.uID = uID;
		this.courseID = courseID;
	}

	/**
	 * One instance is reused for every two-part label: each use sets the text, then both styles,
	 * then reads the span, so every label must set both styles itself.
	 */
	private TextWidget textWidget;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before onCreateView, because initData uses it straight away.
		textWidget = new TextWidget();
		// A non-null Bundle means the fragment was recreated, where the no-argument constructor
		// left the ids unset.
		if (savedInstanceState != null) {
			uID = savedInstanceState.getString("uID");
			courseID = savedInstanceState.getString("courseID");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("uID", uID);
		outState.putString("courseID", courseID);
	}

	@Override
	public void onDestroy() {
		// Both requests are added with setTag(this), so passing this fragment here matches them.
		BaseApplication.getInstance().cancelPendingRequests(this);
		super.onDestroy();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.report_zuoti_fragment, null);

		// Density is read from resources only once, while Globe still holds 0.
		if (Globe.density == 0) {
			Globe.density = getResources().getDisplayMetrics().density;
		}

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Unlike density, the screen size is overwritten every time the view is created.
		Globe.fullScreenHeight = dm.heightPixels;
		Globe.fullScreenWidth = dm.widthPixels;

		comCount = (TextView) view.findViewById(R.id.tv_com_count);
		// The two layouts reuse the same child ids, so each lookup below is scoped to its own
		// container.
		aTime = (LinearLayout) view.findViewById(R.id.ll_atime);
		rRate = (LinearLayout) view.findViewById(R.id.ll_rrate);
		recordView = (RecordView) view.findViewById(R.id.rv_doubleline);
		/** 总正确率、等于、网校平均正确率,对应百分比 */
		right = (TextView) rRate.findViewById(R.id.tv_right_rate);
		less = (TextView) rRate.findViewById(R.id.tv_less_or_great);
		average = (TextView) rRate.findViewById(R.id.tv_average);
		tvRateDesc = (TextView) rRate.findViewById(R.id.tv_desc);
		/** 自己的平均做题时长 */
		tvTimeDesc = (TextView) aTime.findViewById(R.id.tv_desc);
		myTime = (TextView) aTime.findViewById(R.id.tv_right_rate);
		great = (TextView) aTime.findViewById(R.id.tv_less_or_great);
		netTime = (TextView) aTime.findViewById(R.id.tv_average);
		/** 本周网校学员平均做题量 */
		myAverage = (TextView) view.findViewById(R.id.tv_otheraverage_time);
		/** 本周做题数和排名 */
		mySort = (TextView) view.findViewById(R.id.tv_mytime_sort);
		/** 自己的做题速度超过了 %的学员 */
		myBeat = (TextView) view.findViewById(R.id.tv_beat);
		/** 外层滚动视图 */
		mRoot = (ScrollView) view.findViewById(R.id.sv_out_rotate);
		/** 标题 */
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		// initData needs the bound views and textWidget; the two requests that follow may answer
		// in either order, since each updates a different set of views.
		initData();
		setListener();
		getCensusNetData();
		getOtherNetData();
		return view;
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setListener() {
		recordView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Remember where the finger went down and stop the parent from taking the
					// gesture, so horizontal drags stay on the chart.
					yDistance = event.getY();

					recordView.getParent().requestDisallowInterceptTouchEvent(
							true);
					break;
				case MotionEvent.ACTION_UP:
					yDistance = 0;
					recordView.getParent().requestDisallowInterceptTouchEvent(
							false);
					break;

				case MotionEvent.ACTION_MOVE:
					float currentY = event.getY();
					// Vertical travel of 80 pixels or more gives scrolling back: a down at y=200
					// followed by a move to y=290 gives 90, so mRoot may intercept again.
					if (Math.abs(currentY - yDistance) >= 80) {
						mRoot.requestDisallowInterceptTouchEvent(false);
					}

					break;

				default:
					break;
				}

				// Returning false leaves the event unconsumed, so RecordView still handles it
				// itself.
				return false;
			}
		});
	}

	/**
	 * Shows a zeroed state until the responses arrive; the loops assume CensusUtils.getMiddleList
	 * returns at least 15 items.
	 */
	private void initData() {
		tvTitle.setText("每周做题量曲线");
		myWeeklyList = CensusUtils.getMiddleList();
		for (int i = 0; i < 15; i++) {
			OneObject oo = myWeeklyList.get(i);
			oo.setType("0");
			oo.setExeCount(0);
		}
		netWeeklyList = CensusUtils.getMiddleList();
		for (int i = 0; i < 15; i++) {
			OneObject oo = netWeeklyList.get(i);
			oo.setType("0");
			oo.setExeCount(0);
		}

		// Axis max 100 with gridlines every 25, the same scale handleCensusNetData uses when no
		// weekly value exceeds 100.
		recordView.setData(myWeeklyList, netWeeklyList, 100, 25, "0");

		// 本周网校学员平均做题
		myAverage.setText("本周网校学员平均做题0道");
		// 本周做题0题，排名0/0
		mySort.setText("本周做题0题，排名0/0");
		// 做题量
		textWidget.setSpanStr("题目完成量", "0道");
		// Sizes are scaled by ActivityLayoutHelper.density: at density 2.0 the value is drawn at
		// 30 pixels and its caption at 20.
		textWidget.setDownStyle((int) (15 * ActivityLayoutHelper.density), 0xFF2E7EF6);
		textWidget.setUpStyle((int) (10 * ActivityLayoutHelper.density), 0xFF999999);
		comCount.setText(textWidget.getSpanStr());

		// 正确率
		textWidget.setSpanStr("正确率", "0%");
		textWidget.setUpStyle((int) (10 * ActivityLayoutHelper.density), 0xFF333333);
		textWidget.setDownStyle((int) (15 * ActivityLayoutHelper.density), 0xFFFF9900);
		right.setText(textWidget.getSpanStr());
		// 等于
		less.setText("等于");
		// 网校平均正确率
		textWidget.setSpanStr("网校平均正确率", "0%");
		textWidget.setUpStyle((int) (10 * ActivityLayoutHelper.density), 0xFF333333);
		textWidget.setDownStyle((int) (15 * ActivityLayoutHelper.density), 0xFF0099FF);
		average.setText(textWidget.getSpanStr());
		// 正确率高于_%，更容易在考试中取得良好成绩。
		tvRateDesc.setText("正确率高于" + "0%" + "，更容易在考试中取得良好成绩。请继续努力。");
		// 平均做题时间
		textWidget.setSpanStr("平均答题时间", "0S");
		textWidget.setUpStyle((int) (10 * ActivityLayoutHelper.density), 0xFF333333);
		textWidget.setDownStyle((int) (15 * ActivityLayoutHelper.density), 0xFFFF9900);
		myTime.setText(textWidget.getSpanStr());
		// 等于
		great.setText("等于");
		// 网校平均作答时长
		textWidget.setSpanStr("网校平均答题时间", "0S");
		textWidget.setUpStyle((int) (10 * ActivityLayoutHelper.density), 0xFF333333);
		textWidget.setDownStyle((int) (15 * ActivityLayoutHelper.density), 0xFF0099FF);
		netTime.setText(textWidget.getSpanStr());
		// 平均答题时间低于_S，可在考试中赢得更充分的时间。
		tvTimeDesc.setText("平均答题时间低于" + "0S" + "，可在考试中赢得更充分的时间。");
	}

	/** 获取网校端每周做题量的接口 */
	public void getCensusNetData() {
		// When no network is detected, only a toast is shown and the zero placeholders stay.
		if (NetUtil.detectAvailable(getActivity())) {
			// 1.创建请求
			StringRequest request = new StringRequest(ReportApi.getWeeklyStat(
					uID, courseID, getActivity()),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							handleCensusNetData(response);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							MyToast.show(getActivity(), "曲线数据加载失败");
						}
					});

			//2.添加请求
			BaseApplication.getInstance().getRequestQueue().add(request.setTag(this));
		} else {
			MyToast.show(getActivity(), "请连接网络");
		}
	}

	/** 处理网校端每周做题量的接口返回的数据 */
	protected void handleCensusNetData(String response) {
		// Nothing changes for an empty body or a code other than "1"; the curve and rank texts
		// update only on success.
		if (StringUtil.isEmpty(response)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			String code = json.optString("code");
			if ("1".equals(code)) {
				myWeeklyList = getList(json, "myWeeklyDoQuesList",
						"doQuesCount");
				netWeeklyList = getList(json, "otherWeeklyDoQuesList",
						"avgDoQuesCount");
				// 最大刻度和间隔线
				int max;
				int timePer;
				int myMax = CensusUtils.getMaxValue(myWeeklyList);
				int netMax = CensusUtils.getMaxValue(netWeeklyList);
				// The axis has to fit the larger peak of the two curves.
				max = (myMax >= netMax ? myMax : netMax);

				if (max > 100) {
					// 向上取整到100的倍数
					timePer = max % 100 != 0 ? max / 100 * 100 + 100 : max;
					max = timePer;
					timePer = max / 4;
				} else {
					max = 100;
					timePer = 25;
				}

				recordView.setData(myWeeklyList, netWeeklyList, max, timePer,
						"0");
				handlerCencusOtherData(json);
			}
		} catch (JSONException e) {
			// On malformed JSON the views keep whatever they showed before.
			e.printStackTrace();
		}
	}

	/**
	 * 我和网校平均做题量里面的list集合的数据
	 */
	private List<OneObject> getList(JSONObject json, String jsonlist,
			String jsondata) {
		// A missing array falls back to CensusUtils.getMiddleList; either list then passes through
		// CensusUtils.getTempList before return.
		JSONArray myList = json.optJSONArray(jsonlist);
		List<OneObject> tempList = new ArrayList<OneObject>();
		if (myList != null) {
			for (int i = 0; i < myList.length(); i++) {
				OneObject oneObject = new OneObject();
				JSONObject item = myList.optJSONObject(i);
				String weekStartDay = item.optString("weekStartDay");
				String weekEndDay = item.optString("weekEndDay");
				// optInt yields 0 when the count field is absent.
				int data = item.optInt(jsondata);
				// Entries without a week start day are dropped, so the list can be shorter than
				// the array.
				if (StringUtil.isEmpty(weekStartDay)) {
					continue;
				}
				oneObject.setStartDay(weekStartDay);
				oneObject.setEndDay(weekEndDay);
				oneObject.setExeCount(data);
				oneObject.setType("0");

				tempList.add(oneObject);
			}
		} else {
			tempList = CensusUtils.getMiddleList();
		}

		return CensusUtils.getTempList(tempList);
	}

	/** 根据网络请求到的数据对网校数据进行刷新 */
	private void handlerCencusOtherData(JSONObject json) {

		// optString returns an empty string for absent keys, so each isEmpty check below leaves
		// that view's placeholder in place.
		String userDoQuesCount = json.optString("userDoQuesCount");
		String userAvgQuesCount = json.optString("userAvgQuesCount");
		String orderNum = json.optString("orderNum");
		String totalUserCount = json.optString("totalUserCount");
		String beatOtherPencent = json.optString("beatOtherPencent");
		// 本周网校学员平均做题
		if (!StringUtil.isEmpty(userAvgQuesCount)) {
			myAverage.setText("本周网校学员平均做题" + userAvgQuesCount + "道");
		}
		// The rank line needs the count, the rank and the beat percentage; totalUserCount is
		// appended as read, even when it is empty.
		if (!StringUtil.isEmpty(userDoQuesCount) && !StringUtil.isEmpty(orderNum)
				&& !StringUtil.isEmpty(beatOtherPencent)) {
			// 本周做题_题,排名_/_
			mySort.setText("本周做题" + userDoQuesCount + "题,排名" + orderNum + "/"
					+ totalUserCount);
		}
		if (!StringUtil.isEmpty(beatOtherPencent)) {
			// 做题速度超过的学员比例
			myBeat.setText("您的做题速度超过了" + beatOtherPencent + "%的学员");
		}
	}

	/** 获取网校端正确率和做题时间的接口 */
	public void getOtherNetData() {
		// Same flow as getCensusNetData, but the response fills the completion, accuracy and time
		// views.
		if (NetUtil.detectAvailable(getActivity())) {
			// 1.创建请求
			StringRequest request = new StringRequest(ReportApi.getQuestionCount(
					uID, courseID, getActivity()),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							handleOtherNetData(response);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							MyToast.show(getActivity(), "数据加载失败");
						}
					});

			// 2.添加请求
			BaseApplication.getInstance().getRequestQueue().add(request.setTag(this));
		} else {
			MyToast.show(getActivity(), "请连接网络");
		}
	}

	/** 处理网校端正确率和做题时间的接口返回的数据 */
	protected void handleOtherNetData(String response) {
		if (StringUtil.isEmpty(response)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(response);

			String code = json.optString("code");
			if ("1".equals(code)) {
				String userQuesCount = json.optString("userQuesCount");
				String courseQuesCount = json.optString("courseQuesCount");
				String doQuesPercent = json.optString("doQuesPercent");
				// Completion is shown only when all three fields are present, though only
				// userQuesCount is displayed.
				if (!StringUtil.isEmpty(userQuesCount)
						&& !StringUtil.isEmpty(courseQuesCount)
						&& !StringUtil.isEmpty(doQuesPercent)) {
					// 做题量
					textWidget.setSpanStr("题目完成量", userQuesCount + "道");
					textWidget.setDownStyle((int) (15 * ActivityLayoutHelper.density),
							0xff0099ff);
					textWidget.setUpStyle((int) (10 * ActivityLayoutHelper.density),
							0x77000000);
					comCount.setText(textWidget.getSpanStr());
				}

				String myAccuracy = json.optString("myAccuracy");
				String otherAccuracy = json.optString("otherAccuracy");
				if (!StringUtil.isEmpty(myAccuracy)
						&& !StringUtil.isEmpty(otherAccuracy)) {
					// Parsed as floats only to pick the comparison word: 80.5 against 75 gives
					// "高于"; the labels themselves show the raw strings.
					float myA = Float.parseFloat(myAccuracy);
					float otherA = Float.parseFloat(otherAccuracy);
					if (myA > otherA) {// 高于
						less.setText("高于");
					} else if (myA == otherA) {// 等于
						less.setText("等于");
					} else {// 低于
						less.setText("低于");
					}
					// 正确率
					textWidget.setSpanStr("正确率", myAccuracy + "%");
					textWidget.setUpStyle((int) (10 * ActivityLayoutHelper.density), 0xaa000000);
					textWidget.setDownStyle((int) (15 * ActivityLayoutHelper.density), 0xffff9900);
					right.setText(textWidget.getSpanStr());
					// 网校平均正确率
					textWidget.setSpanStr("网校平均正确率", otherAccuracy + "%");
					textWidget.setUpStyle((int) (10 * ActivityLayoutHelper.density), 0xaa000000);
					textWidget.setDownStyle((int) (15 * ActivityLayoutHelper.density),
							0xff0099ff);
					average.setText(textWidget.getSpanStr());
					// 正确率高于_%，更容易在考试中取得良好成绩。
					tvRateDesc.setText("正确率高于" + otherAccuracy
							+ "%，更容易在考试中取得良好成绩。请继续努力。");
				}

				String myAvgSpendTime = json.optString("myAvgSpendTime");
				String otherAvgSpendTime = json.optString("otherAvgSpendTime");
				if (!StringUtil.isEmpty(myAvgSpendTime)
						&& !StringUtil.isEmpty(otherAvgSpendTime)) {
					// Same comparison for answer time, where a larger value means slower answers
					// than the average.
					float myA = Float.parseFloat(myAvgSpendTime);
					float otherA = Float.parseFloat(otherAvgSpendTime);
					if (myA > otherA) {// 高于
						great.setText("高于");
					} else if (myA == otherA) {// 等于
						great.setText("等于");
					} else {// 低于
						great.setText("低于");
					}
					// 平均做题时间
					textWidget.setSpanStr("平均答题时间", myAvgSpendTime + "S");
					textWidget.setUpStyle((int) (10 * ActivityLayoutHelper.density), 0xaa000000);
					textWidget.setDownStyle((int) (15 * ActivityLayoutHelper.density), 0xffff9900);
					myTime.setText(textWidget.getSpanStr());
					// 网校平均作答时间
					textWidget.setSpanStr("网校平均答题时间", otherAvgSpendTime + "S");
					textWidget.setUpStyle((int) (10 * ActivityLayoutHelper.density), 0xaa000000);
					textWidget.setDownStyle((int) (15 * ActivityLayoutHelper.density),
							0xff0099ff);
					netTime.setText(textWidget.getSpanStr());
					// 平均答题时间低于_S，可在考试中赢得更充分的时间。
					tvTimeDesc.setText("平均答题时间低于" + otherAvgSpendTime
							+ "S，可在考试中赢得更充分的时间。");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
