/*
 * Shows a pie chart of the three knowledge-point percentages that a MasterPointLevel holds for one
 * user and course. Once the activity is created, the fragment checks the uid, the course id and
 * the network, then sends one Volley string request. MasteryResponseListener parses the reply and
 * calls showChart, and MasteryErrorListener calls showError. The loading and error layers found in
 * onCreateView are switched by the show and hide helpers. The uid and course id are saved in the
 * instance state bundle so that a recreated fragment can load again.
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

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.note.Util;
import com.obdera.chinaacc.mobileClass.phone.report.data.MasterPointLevel;
import com.obdera.chinaacc.mobileClass.phone.report.service.ReportApi;
import com.obdera.chinaacc.mobileClass.phone.report.widget.ChartRenderer;
import com.obdera.chinaacc.mobileClass.phone.report.widget.LegendSeries;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.util.NetUtil;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MasteryChartFragment extends Fragment {
	/**
	 * Slice colours in slice order: index i pairs with percentages[i], icons[i] and
	 * legendLabels[i], and the length of this array sets how many slices showChart builds.
	 */
	private static int[] chartColors = new int[] {
			Color.parseColor("#ffcc00"), // 已掌握知识点
			Color.parseColor("#ff9900"), // 需巩固知识点
			Color.parseColor("#ff6666") // 未掌握知识点
	};
	private LinearLayout chartContainer;
	/**
	 * Both arrays have three slots in slice order: the icons are filled in onCreate and the
	 * percentages in showChart.
	 */
	private Bitmap[] icons;
	private double[] percentages;
	private String[] legendLabels = { "已掌握知识点", "需巩固知识点", "未掌握知识点" };
	/**
	 * Pixel sizes converted from 14 and 11 dip in onCreate, and passed to every slice of the
	 * series.
	 */
	private float labelTextSize;
	private float valueTextSize;
	private String uid;
	private String courseId;
	/**
	 * The request currently in flight, if any; loadData and onDestroy cancel it before dropping
	 * it.
	 */
	private StringRequest request;
	private View loadingLayer;
	private TextView errorView;

	/**
	 * The no-argument form leaves the uid and course id null. They are set later only if onCreate
	 * finds them in a saved bundle; otherwise onActivityCreated shows the empty-parameter error.
	 */
	public MasteryChartFragment() {
		this(null, null);
	}

	public MasteryChartFragment(String uid, String courseId) {
		this.icons = new Bitmap[3];
		this.percentages = new double[3];
		this.uid = uid;
		this.courseId = courseId;
	}

	/**
	 * Runs after onCreate and onCreateView, so the restored ids and both layers are available
	 * here. Empty ids show an error and send no request; otherwise a request goes out only when
	 * the network is connected.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(courseId)) {
			showError("参数为空");
		} else {
			if (NetUtil.isConnected(getActivity())) {
				showLoading("正在加载...");
				this.loadData();
			} else {
				showError("请连接网络!");
			}
		}
	}

	/**
	 * Decodes the three slice icons and the text sizes once per instance. It then replaces the
	 * constructor's ids with the ones written by onSaveInstanceState whenever a saved bundle
	 * exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.icons[0] = BitmapFactory.decodeResource(getResources(), R.drawable.chart_ic_done);
		this.icons[1] = BitmapFactory.decodeResource(getResources(), R.drawable.chart_ic_needtodo);
		this.icons[2] = BitmapFactory.decodeResource(getResources(), R.drawable.chart_ic_notdo);
		this.labelTextSize = Util.dip2px(getActivity(), 14.0f);
		this.valueTextSize = Util.dip2px(getActivity(), 11.0f);
		if (savedInstanceState != null) {
			this.uid = savedInstanceState.getString("paramA");
			this.courseId = savedInstanceState.getString("paramB");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("paramA", this.uid);
		outState.putString("paramB", this.courseId);
	}

	/**
	 * Builds the mastery URL from the uid and course id and queues a string request on the
	 * application's shared Volley queue. Replies go to MasteryResponseListener and failures to
	 * MasteryErrorListener, and both hold this fragment.
	 */
	private void loadData() {
		String url = ReportApi.getMasterPointLevel(uid, courseId);
		Log.v("report", url);
		// Any earlier request is cancelled and dropped, so at most one is held at a time.
		if (this.request != null) {
			this.request.cancel();
		}
		this.request = null;
		this.request = new StringRequest(url, new MasteryResponseListener(this), new MasteryErrorListener(this));
		BaseApplication.getInstance().getRequestQueue().add(this.request);
	}

	/**
	 * Cancelling here stops a late reply from reaching the listeners after the fragment has been
	 * destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.request != null) {
			this.request.cancel();
		}
		this.request = null;
	}

	/**
	 * The null checks in these helpers let the listeners call them before onCreateView has looked
	 * up the views.
	 */
	protected void hideLoading() {
		if (this.loadingLayer != null) {
			this.loadingLayer.setVisibility(View.GONE);
		}
	}

	private void showLoading(String message) {
		if (this.errorView != null)
			this.errorView.setVisibility(View.GONE);
		if (this.loadingLayer != null) {
			this.loadingLayer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * This is package-visible so that both listeners can swap the loading layer for the error
	 * text.
	 */
	void showError(String message) {
		if (this.loadingLayer != null)
			this.loadingLayer.setVisibility(View.GONE);
		if (this.errorView != null) {
			this.errorView.setVisibility(View.VISIBLE);
			this.errorView.setText(message);
		}
	}

	private void hideError() {
		if (this.errorView != null) {
			this.errorView.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = View.inflate(getActivity(), R.layout.fragment_zhangwo, null);
		this.chartContainer = (LinearLayout) rootView.findViewById(R.id.container);
		this.loadingLayer = rootView.findViewById(R.id.layerLoading);
		this.errorView = (TextView) rootView.findViewById(R.id.layerErr);

		return rootView;
	}

	/**
	 * MasteryResponseListener calls this with a parsed level. A null level is replaced by a newly
	 * constructed MasterPointLevel, so a chart is still drawn.
	 */
	void showChart(MasterPointLevel level) {
		this.hideError();
		this.hideLoading();
		if (level == null) {
			level = new MasterPointLevel();
		}
		this.percentages[0] = level.masterPointPercent;
		this.percentages[1] = level.needMasterPointPercent;
		this.percentages[2] = level.unMasterPointPercent;

		// Chart-wide settings: a fixed pie starting at 180 degrees, with no built-in legend, value
		// text, zoom or panning, drawn on a white background.
		DefaultRenderer r = new DefaultRenderer();
		r.setShowLegend(false);
		r.setClickEnabled(false);
		r.setShowLabels(true);
		r.setAntialiasing(true);
		r.setZoomButtonsVisible(false);
		r.setStartAngle(180.0f);
		r.setDisplayValues(false);
		r.setLabelsTextSize(20.0f);
		r.setScale(0.5f);
		r.setZoomEnabled(false);
		r.setPanEnabled(false);
		r.setApplyBackgroundColor(true);
		r.setBackgroundColor(Color.WHITE);

		// Each loop step adds one slice and one matching renderer, which keeps the item count
		// equal to the renderer count that checkDataset requires.
		LegendSeries series = new LegendSeries("");
		NumberFormat format;
		SimpleSeriesRenderer sr;
		// i runs from 1 to 3, and every array is read at i - 1.
		for (int i = 1; i <= chartColors.length; i++) {
			format = DecimalFormat.getPercentInstance();
			format.setMaximumFractionDigits(2);
			// Percentages arrive on a 0 to 100 scale and are divided by 100 for both the slice
			// value and its text. For example, 37.5 becomes 0.375, which is formatted as a percent
			// with at most two fraction digits, such as 37.5%.
			series.add(format.format((this.percentages[i - 1]) / 100.0),
					(this.percentages[i - 1]) / 100.0, this.labelTextSize,
					this.legendLabels[i - 1], this.valueTextSize,
					this.icons[i - 1]);

			sr = new SimpleSeriesRenderer();
			sr.setColor(chartColors[i - 1]);
			r.addSeriesRenderer(sr);
		}
		// Throws IllegalArgumentException before any view is built if the slice and renderer
		// counts differ.
		checkDataset(series, r);
		ChartRenderer renderer = new ChartRenderer(series, r);
		GraphicalView v = new GraphicalView(getActivity(), renderer);
		// Earlier chart views are removed first, so repeated calls leave only the newest chart in
		// the container.
		this.chartContainer.removeAllViews();
		this.chartContainer.addView(v);

	}

	/**
	 * Check if the dataset and the renderer are not null and if their non-null
	 * values match
	 * 
	 * @param dataset
	 *            the dataset
	 * @param renderer
	 *            the renderer
	 */
	private static void checkDataset(CategorySeries dataset,
			DefaultRenderer renderer) {
		if (dataset == null || renderer == null
				|| dataset.getItemCount() != renderer.getSeriesRendererCount()) {
			throw new IllegalArgumentException(
					"Dataset and renderer should be not null and the "
							+ "dataset number of items should be equal to the number of series renderers");
		}
	}
}
