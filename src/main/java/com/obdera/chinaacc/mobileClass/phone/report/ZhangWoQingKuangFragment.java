/*
 * Shows a pie chart of how much of a course's knowledge points a user has mastered, still needs to
 * consolidate, or has not mastered. Once the activity exists, the user and course ids are checked
 * and, when the network is available, the percentages are fetched with a Volley string request.
 * The parsed response goes to updateView, which builds an AChartEngine renderer and a LegendSeries
 * and swaps a fresh GraphicalView into the container. Loading and error layers are toggled around
 * the request. The pending request is held in mRequest so a new fetch or onDestroy can cancel it,
 * and the ids are kept across recreation in the saved state bundle.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.report.bean.PointMasterLevelInfo;
import com.obdera.chinaacc.mobileClass.phone.note.Util;
import com.obdera.chinaacc.mobileClass.phone.report.data.Parser;
import com.obdera.chinaacc.mobileClass.phone.report.service.ReportApi;
import com.obdera.chinaacc.mobileClass.phone.report.widget.ChartRenderer;
import com.obdera.chinaacc.mobileClass.phone.report.widget.LegendSeries;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.util.NetUtil;

import java.text.NumberFormat;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class ZhangWoQingKuangFragment extends Fragment {
	protected static final boolean DEBUG = false;
	protected static final String TAG = "report";
	/**
	 * COLORS, icons, values and downTexts are parallel by index: 0 for mastered, 1 for needs
	 * consolidation, 2 for not mastered, matching how updateView fills values. The chart loop runs
	 * over COLORS.length, so all four arrays must keep the same length.
	 */
	private static int[] COLORS = { Color.parseColor("#ffcc00"),
			Color.parseColor("#ff9900"), Color.parseColor("#ff6666") };
	private Bitmap[] icons = new Bitmap[3];
	private double[] values = new double[3];
	private String[] downTexts = { "已掌握知识点", "需巩固知识点", "未掌握知识点" };
	private float mLabelTextSize; // 标签文字大小
	private float mDownTextSize; // 下面文字的大小
	private String uid;
	private String courseId;

	private LinearLayout vContainer;
	private StringRequest mRequest;
	private View layerLoading;
	private TextView layerErr;

	public ZhangWoQingKuangFragment() {
	}

	/**
	 * Ids set here are lost if the framework later recreates the fragment through the empty
	 * constructor, which is why onCreate reads them back from the saved bundle.
	 */
	public ZhangWoQingKuangFragment(String uid, String courseId) {
		this.uid = uid;
		this.courseId = courseId;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so the layers exist. Empty ids end here with an error
		// message and no request.
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(courseId)) {
			showErrLayer("参数为空");
			return;
		}
		if (NetUtil.detectAvailable(getActivity())) {
			showLoadingLayer("正在加载...");
			getDate();
		} else {
			showErrLayer("请连接网络!");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		icons[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.chart_ic_done);
		icons[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.chart_ic_needtodo);
		icons[2] = BitmapFactory.decodeResource(getResources(),
				R.drawable.chart_ic_notdo);
		// Text sizes are converted from dp to pixels once and reused for every label drawn in
		// updateView.
		mLabelTextSize = Util.dip2px(getActivity(), 14);
		mDownTextSize = Util.dip2px(getActivity(), 11);
		// On recreation the saved ids replace whatever the constructor set.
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

	// ------------------------logic start ----------------
	private void getDate() {
		String url = ReportApi.getMasterPointLevel(uid, courseId);
		Log.v(TAG, url);
		// Any earlier request is cancelled first, so only the newest response can update the view.
		if (mRequest != null) {
			mRequest.cancel();
		}
		mRequest = null;
		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String resp) {
				Log.v(TAG, resp);
				hideLoadingLayer();
				PointMasterLevelInfo info = Parser
						.parseGetMyPointMasterLevel(resp);
				// A null parse result is treated as a failed load and shown on the error layer.
				if (info == null) {
					showErrLayer("数据获取错误");
					return;
				}
				updateView(info);
			}
		};
		Response.ErrorListener erroListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError resp) {
				Log.e(TAG, resp.toString());
				hideLoadingLayer();
				showErrLayer("数据获取错误");
			}
		};
		// The request is built from the URL and the two listeners only, and it runs once it is
		// added to the shared application queue.
		mRequest = new StringRequest(url, listener, erroListener);
		BaseApplication.getInstance().getRequestQueue().add(mRequest);
	}

	// ------------------------logic end---------------------

	// ------------------------life start---------------------
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps the listeners from touching views after the fragment is gone.
		if (mRequest != null) {
			mRequest.cancel();
		}
		mRequest = null;
	}

	// ------------------------life end-----------------------

	// --------------------- loading or err start--------------------------------
	protected void hideLoadingLayer() {
		// The null checks let the layer helpers run safely before onCreateView has assigned the
		// views.
		if(layerLoading != null)
		layerLoading.setVisibility(View.GONE);
	}

	private void showLoadingLayer(String msg) {
		if(layerErr != null)
			layerErr.setVisibility(View.GONE);
		if(layerLoading != null)
		layerLoading.setVisibility(View.VISIBLE);
	}

	private void showErrLayer(String err) {
		if(layerLoading != null)
		layerLoading.setVisibility(View.GONE);
		if(layerErr != null){
			layerErr.setVisibility(View.VISIBLE);
			layerErr.setText(err);
		}
	}

	private void hideErrLayer() {
		if(layerErr != null)
		layerErr.setVisibility(View.GONE);
	}

	// --------------------- loading or err end--------------------------------

	// --------------------- ui update start--------------------------------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = View.inflate(getActivity(), R.layout.fragment_zhangwo,
				null);
		vContainer = (LinearLayout) rootView.findViewById(R.id.container);
		layerLoading = rootView.findViewById(R.id.layerLoading);
		layerErr = (TextView) rootView.findViewById(R.id.layerErr);
		return rootView;
	}

	private void updateView(PointMasterLevelInfo info) {
		hideErrLayer();
		hideLoadingLayer();
		// A null info is swapped for a default instance, so the chart still draws with its default
		// percentages rather than failing.
		if (info == null) {
			info = new PointMasterLevelInfo();
		}
		// The fields hold percentages on a 0 to 100 scale; they are divided by 100 below before
		// formatting.
		values[0] = info.masterPointPercent;
		values[1] = info.needMasterPointPercent;
		values[2] = info.unMasterPointPercent;
		DefaultRenderer mRenderer = new DefaultRenderer();
		mRenderer.setShowLegend(false);
		mRenderer.setClickEnabled(false);
		mRenderer.setShowLabels(true);
		mRenderer.setAntialiasing(true);
		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setStartAngle(180); // 设置向右旋转180度，从左开始画起
		mRenderer.setDisplayValues(false); // 关键注解：不在内部显示百分比标签
		mRenderer.setLabelsTextSize(20);
		// Scale 0.5 draws the pie at half its default size, which leaves room for the outside
		// labels.
		mRenderer.setScale(0.5f);
		mRenderer.setZoomEnabled(false);
		mRenderer.setPanEnabled(false);
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.WHITE);

		LegendSeries mSeries = new LegendSeries("");
		// The loop index is one-based, so every array access uses i - 1.
		for (int i = 1; i <= COLORS.length; i++) {
			// With at most two fraction digits, a value of 37.5 becomes 0.375 and is formatted as
			// 37.5%.
			NumberFormat nf = NumberFormat.getPercentInstance();
			nf.setMaximumFractionDigits(2);
			mSeries.add(nf.format(values[i - 1] / 100), values[i - 1] / 100,
					mLabelTextSize, downTexts[i - 1], mDownTextSize,
					icons[i - 1]);
			SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
			renderer.setColor(COLORS[i - 1]);
			mRenderer.addSeriesRenderer(renderer);
		}
		// Each pass adds one series item and one renderer, so the check passes with three of each;
		// a length mismatch throws before any chart is built.
		checkParameters(mSeries, mRenderer);

		ChartRenderer chart = new ChartRenderer(mSeries, mRenderer);
		GraphicalView mChartView = new GraphicalView(getActivity(), chart);
		// The old chart is removed first, so repeated loads replace the chart instead of stacking
		// several.
		vContainer.removeAllViews();
		vContainer.addView(mChartView);
	}

	private static void checkParameters(CategorySeries dataset,
			DefaultRenderer renderer) {
		// Item count and renderer count must match, because each slice takes its colour from the
		// renderer at the same position.
		if (dataset == null
				|| renderer == null
				|| dataset.getItemCount() != renderer.getSeriesRendererCount()) {
			throw new IllegalArgumentException(
					"Dataset and renderer should be not null and the dataset number of "
							+ "items should be equal to the number of series renderers");
		}
	}

	// --------------------- ui update end--------------------------------
}
