/*
 * A support Fragment that shows a user's weekly study report for one course: two curves in a
 * RecordView plus text summaries. onCreateView inflates the layout and stores screen metrics in
 * Globe. It then fills zero placeholders, installs touch handling on the chart, and sends two
 * Volley requests tagged with this fragment so onDestroy can cancel them. The curve response is
 * parsed into the user's list and the others' list, scaled to an axis maximum, drawn, and then its
 * summary fields fill the average and ranking text. The second response fills the watch duration,
 * listening progress and beat percentage. uID and courseID come from the two-argument constructor
 * and survive recreation through the saved-state bundle.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;
import com.obdera.chinaacc.mobileClass.phone.faq.util.Logger;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KanKeFragment extends Fragment {
	private TextView tvLookTimeLength;
	private TextView tvListenProgress;
	private TextView myBeat;
	private String uID;
	private String courseID;
	private RecordView recordView;
	private TextView myAverage;
	private TextView mySort;
	private TextView tvTitle;
	private static final String TAG = "KanKeFragment";
	private RelativeLayout mRoot;
	private TextWidget textWidget;
	/**
	 * Y position of the last ACTION_DOWN on the chart, reset to 0 on ACTION_UP.
	 */
	protected float yDistance;
	/**
	 * The user's weekly points, drawn against netWeeklyList, which holds the other students'
	 * weekly averages.
	 */
	private List<OneObject> myWeeklyList;
	private List<OneObject> netWeeklyList;


	public KanKeFragment() {
	}

	/**
	 * When the framework recreates the fragment it uses the no-argument constructor, so these two
	 * values are saved in onSaveInstanceState and read back in onCreate.
	 */
	public KanKeFragment(String uID, String courseID) {
		this.uID = uID;
		this.courseID = courseID;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		textWidget = new TextWidget();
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
		// Cancels the requests added with setTag(this), so their callbacks do not touch views
		// after the fragment is destroyed.
		BaseApplication.getInstance().cancelPendingRequests(this);
		super.onDestroy();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setListener() {
		recordView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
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
					if (Math.abs(currentY - yDistance) >= 80) {
						mRoot.requestDisallowInterceptTouchEvent(false);
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_kanke, null);
		// Density is read only while Globe still holds 0, but the screen size below is refreshed
		// on every view creation.
		if (Globe.density == 0) {
			Globe.density = getResources().getDisplayMetrics().density;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		Globe.fullScreenHeight = dm.heightPixels;
		Globe.fullScreenWidth = dm.widthPixels;

		tvLookTimeLength = (TextView) view.findViewById(R.id.tvLookTimeLength);
		tvListenProgress = (TextView) view.findViewById(R.id.tvListenProgress);
		recordView = (RecordView) view.findViewById(R.id.rv_doubleline);
		myAverage = (TextView) view.findViewById(R.id.tv_otheraverage_time);
		mySort = (TextView) view.findViewById(R.id.tv_mytime_sort);
		myBeat = (TextView) view.findViewById(R.id.tv_beat);
		mRoot = (RelativeLayout) view.findViewById(R.id.rl_out_layout);

		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		// initData and setListener need the views found above. The placeholders are shown before
		// the two requests can return.
		initData();
		setListener();

		getCensusNetData();
		// 第二部分，其他数据
		getOtherNetData();
		return view;
	}

	/**
	 * textWidget is reused for each label: set the text, set both styles, then read the span, in
	 * that order. Each curve list is reset so its first 15 points are type "1" with time 0, which
	 * requires getMiddleList to return at least 15 items. The 1200 axis maximum with 300 per step
	 * matches the default in handleCensusNetData.
	 */
	private void initData() {
		tvTitle.setText("每周学习时长曲线");
		textWidget.setSpanStr("看课时长", "0");
		textWidget.setDownStyle((int) (15 * ActivityLayoutHelper.density), 0xff0099ff);
		textWidget.setUpStyle((int) (10 * ActivityLayoutHelper.density), 0x77000000);
		tvLookTimeLength.setText(textWidget.getSpanStr());
		textWidget.setSpanStr("听课进度", "0%");
		textWidget.setDownStyle((int) (15 * ActivityLayoutHelper.density), 0xff0099ff);
		textWidget.setUpStyle((int) (10 * ActivityLayoutHelper.density), 0x77000000);
		tvListenProgress.setText(textWidget.getSpanStr());
		myAverage.setText("本周网校学员平均学习时间0小时");
		myBeat.setText("您的学习进度超过了0%的学员");

		myWeeklyList = CensusUtils.getMiddleList();
		for (int i = 0; i < 15; i++) {
			OneObject oo = myWeeklyList.get(i);
			oo.setType("1");
			oo.setExeTime(0);
		}
		netWeeklyList = CensusUtils.getMiddleList();
		for (int i = 0; i < 15; i++) {
			OneObject oo = netWeeklyList.get(i);
			oo.setType("1");
			oo.setExeTime(0);
		}
		recordView.setData(myWeeklyList, netWeeklyList, 1200, 300, "1");
	}

	/**
	 * 网络请求曲线图的数据
	 */
	public void getCensusNetData() {
		// With no network, a toast is shown and no request is queued.
		boolean net = NetUtil.detectAvailable(getActivity());
		if (net) {
			StringRequest sr = new StringRequest(
					ReportApi.getWeekCourse(uID, courseID, getActivity()),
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
			BaseApplication.getInstance().getRequestQueue().add(sr.setTag(this));
		} else {
			MyToast.show(getActivity(), "请连接网络");
		}
	}

	/**
	 * Reads the array under jsonlist and takes each item's value from the jsondata key. For
	 * example, an item with weekStartTime set and allStudyTime 90 yields a point with exeTime 90.
	 * Items without weekStartTime are dropped, and a missing array falls back to getMiddleList.
	 * Both paths pass the result through CensusUtils.getTempList.
	 */
	private List<OneObject> getList(JSONObject obj, String jsonlist,
			String jsondata) {
		JSONArray myList = obj.optJSONArray(jsonlist);
		List<OneObject> tempList = new ArrayList<OneObject>();
		if (myList != null) {
			for (int i = 0; i < myList.length(); i++) {
				OneObject oneObject = new OneObject();
				JSONObject item = myList.optJSONObject(i);
				String weekStartDay = item.optString("weekStartTime");
				String weekEndDay = item.optString("weekEndTime");
				int data = item.optInt(jsondata);

				if (!StringUtil.isEmpty(weekStartDay)) {
					oneObject.setStartDay(weekStartDay);
					oneObject.setEndDay(weekEndDay);
					oneObject.setExeTime(data);
					oneObject.setType("1");
					tempList.add(oneObject);
				}
			}
		} else {
			tempList = CensusUtils.getMiddleList();
		}
		return CensusUtils.getTempList(tempList);
	}

	/**
	 * Only a response whose code is "1" is used; any other response, or a JSONException, leaves
	 * the placeholders in place. The axis maximum is 1200, or above that the next multiple of
	 * 1200, split into four. For max 2500: div is 2 and the remainder is 100, so sjdmax is 3600
	 * and ddivision is 900. For max 2400 the value stays at 2400 and ddivision is 600.
	 */
	protected void handleCensusNetData(String response) {
		if (!StringUtil.isEmpty(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				String code = obj.optString("code");
				if ("1".equals(code)) {
					myWeeklyList = getList(obj, "myWeeklyCourseList",
							"allStudyTime");
					netWeeklyList = getList(obj, "otherWeeklyCourseList",
							"avgStudyTime");
					int myMax = CensusUtils.getMaxValue(myWeeklyList);
					int netMax = CensusUtils.getMaxValue(netWeeklyList);

					int max = myMax >= netMax ? myMax : netMax;
					int div, sjdmax, ddivision;
					if (max > 1200) {
						div = max / 1200;
						if (max % 1200 != 0) {
							sjdmax = 1200 + div * 1200;
						} else {
							sjdmax = max;
						}
						ddivision = sjdmax / 4;
					} else {
						sjdmax = 1200;
						ddivision = 300;
					}
					recordView.setData(myWeeklyList, netWeeklyList, sjdmax,
							ddivision, "1");
					// The summary texts are updated only after the curve data is drawn, and only
					// on the success path.
					handlerCencusOtherData(obj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void handlerCencusOtherData(JSONObject obj) {
		String oneselfAllStydyTime = obj.optString("oneselfAllStydyTime");// 自己本周的学习时长
		String studentAvgStudyTime = obj.optString("studentAvgStudyTime");// 网校学员本周平均学习时长
		String totalUserCount = obj.optString("totalUserCount");// 本周学员总人数
		String orderNum = obj.optString("orderNum");// 排名
		// The average is divided by 60 and shown with two decimals, so 150 becomes "2.50".
		if (!StringUtil.isEmpty(studentAvgStudyTime)) {
			myAverage.setText("本周网校学员平均学习时间"
					+ String.format("%.2f",
							Double.parseDouble(studentAvgStudyTime) / 60) + "小时");

		}
		// All three fields must be present. oneselfAllStydyTime goes through Integer.parseInt, so
		// it must be an integer string. For example, 300, rank 5 and total 120 show 5.00 hours
		// with "排名5/120".
		if (!StringUtil.isEmpty(oneselfAllStydyTime)
				&& !StringUtil.isEmpty(totalUserCount)
				&& !StringUtil.isEmpty(orderNum)) {
			mySort.setText("本周看课"
					+ String.format("%.2f",
							Integer.parseInt(oneselfAllStydyTime) / 60.0)
					+ "小时，排名" + orderNum + "/" + totalUserCount);
		}
	}

	public void getOtherNetData() {
		boolean net = NetUtil.detectAvailable(getActivity());
		if (net) {
			StringRequest sr = new StringRequest(
					ReportApi.getCourseInfoAndBeatPerson(uID, courseID, getActivity()),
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
			BaseApplication.getInstance().getRequestQueue().add(sr.setTag(this));
		} else {
			MyToast.show(getActivity(), "请连接网络");
		}
	}

	/**
	 * Uses the same code "1" gate as the curve response. courseDuration is shown as received,
	 * while the two fractions are turned into whole percentages.
	 */
	protected void handleOtherNetData(String response) {
		if (!StringUtil.isEmpty(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				String code = obj.optString("code");
				if ("1".equals(code)) {
					String courseDuration = obj.optString("courseDuration");// 看课时长
					String courseProgress = obj.optString("courseProgress");// 听课进度
					String beatPerson = obj.optString("beatPerson");// 打败人数百分比
					if (!StringUtil.isEmpty(courseDuration)) {
						textWidget.setSpanStr("看课时长", courseDuration);
						textWidget.setDownStyle(
								(int) (15 * ActivityLayoutHelper.density), 0xff0099ff);
						textWidget.setUpStyle(
								(int) (10 * ActivityLayoutHelper.density), 0x77000000);
						tvLookTimeLength.setText(textWidget.getSpanStr());
					}
					if (!StringUtil.isEmpty(courseProgress)) {
						// The fraction times 100 is turned into a string and cut at the decimal
						// point, which truncates rather than rounds: "0.5" gives "50.0" and then
						// "50%".
						String cp = Float.parseFloat(courseProgress) * 100 + "";
						textWidget.setSpanStr("听课进度",
								cp.substring(0, cp.indexOf(".")) + "%");
						textWidget.setDownStyle(
								(int) (15 * ActivityLayoutHelper.density), 0xff0099ff);
						textWidget.setUpStyle(
								(int) (10 * ActivityLayoutHelper.density), 0x77000000);
						tvListenProgress.setText(textWidget.getSpanStr());
					}

					if (!StringUtil.isEmpty(beatPerson)) {
						String bp = Float.parseFloat(beatPerson) * 100 + "";
						myBeat.setText("您的学习进度超过了"
								+ bp.substring(0, bp.indexOf(".")) + "%的学员");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null on every path; a malformed response only logs a message under TAG.
	 */
	protected Map<String, List<OneObject>> parseJson(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			String code = obj.optString("code");
			boolean isOk = "1".equals(code);
		} catch (Exception e) {
			Logger.i(TAG, "json解析异常");
		}
		return null;
	}
}
