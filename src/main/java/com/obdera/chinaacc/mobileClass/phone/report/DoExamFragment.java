/*
 * Shows a practice report: overall situation text, the share of time spent, a chapter pie chart, a
 * shaded score view, bars comparing own accuracy with the average, a sentence saying which is
 * higher, and a proficiency gauge. onCreateView binds every view. An observed ExamFragmentBean
 * then calls update, which stores the bean and posts updateView to the UI thread, where the fields
 * are copied into the views and the custom charts are redrawn.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.report.bean.ExamFragmentBean;
import com.obdera.chinaacc.mobileClass.phone.report.widget.BarChart;
import com.obdera.chinaacc.mobileClass.phone.report.widget.PieChartView;
import com.obdera.chinaacc.mobileClass.phone.report.widget.ProficiencyView;
import com.obdera.chinaacc.mobileClass.phone.course.view.ShadeView;

import java.util.Observable;
import java.util.Observer;

public class DoExamFragment extends Fragment implements Observer {

	private PieChartView pcv;
	private TextView tv_correct_rate_desc;
	private ShadeView shadeView;
	private BarChart mBarChart;
	private ExamFragmentBean bean;
	private ProficiencyView proficiencyView1;
	private TextView tv_occupy_percent;
	private TextView tv_percent_state;
	private TextView tv_whole_condition;
	private TextView tv_arrange_desc;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.doexam_layout, container,
				false);
		pcv = (PieChartView) rootView.findViewById(R.id.pie);
		shadeView = (ShadeView) rootView.findViewById(R.id.shade);
		mBarChart = (BarChart) rootView.findViewById(R.id.all_report_barchart);
		tv_whole_condition = (TextView) rootView.findViewById(R.id.tv_whole_condition);
		tv_correct_rate_desc = (TextView) rootView.findViewById(R.id.tv_correct_rate_desc);
		tv_arrange_desc = (TextView) rootView.findViewById(R.id.tv_arrange_desc);
		tv_occupy_percent = (TextView) rootView
				.findViewById(R.id.tv_occupy_percent);
		tv_percent_state = (TextView) rootView
				.findViewById(R.id.tv_percent_state);
		proficiencyView1 = (ProficiencyView) rootView
				.findViewById(R.id.proficiencyView1);
		return rootView;
	}

	// 当前的正确率跟平均的正确率进行比较
	private void compareCorrectRate(float currentCorrectRate,
			float averageCorrectRate) {
		if (currentCorrectRate > averageCorrectRate) {
			tv_correct_rate_desc.setText(getResources().getString(
					R.string.report_morethan_rate));
		} else if (currentCorrectRate < averageCorrectRate) {
			tv_correct_rate_desc.setText(getResources().getString(
					R.string.report_lessthan_rate));
		} else {
			tv_correct_rate_desc.setText(getResources().getString(
					R.string.report_equalto_rate));
		}
	}

	public void setBean(ExamFragmentBean bean) {
		this.bean = bean;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Same flow as the other report fragments: ignore the call when detached, accept only
		// ExamFragmentBean, and do view work on the UI thread.
		if (this == null || getActivity() == null)
			return;
		if (observable instanceof ExamFragmentBean) {
			bean = (ExamFragmentBean) observable;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (getActivity() == null)
						return;
					updateView();
				}
			});
		}
	}

	protected void updateView() {
		if (bean != null) {
			// When the bean carries an error, it is only logged and every view keeps its previous
			// content.
			if (bean.error != null) {
				Log.e("DoExamFragment", bean.error);
			} else {

				tv_whole_condition.setText(bean.getSituation());
				// The fraction is scaled and truncated, so 0.456 shows as "45%".
				tv_occupy_percent.setText((int) (bean.getCurrentpercent() * 100)
						+ "%");
				tv_percent_state.setText(bean.getTimePercentState());
				tv_arrange_desc.setText(bean.getQuestionPrompt());
				pcv.setUpView(bean.getChapterPieItems());
				shadeView.setScoreWithDesc(bean.getDoQuestionPercent(),
						bean.getBeatPeoplepPercent(),
						bean.getDoQuestionPercentDesc());
				// The green bar is the user's accuracy and the red bar is the average; unlike the
				// overall report, neither value is capped here. An accuracy of 0.8 gets the label
				// "80%".
				BarChart.BarItem[] bar = new BarChart.BarItem[] {
						new BarChart(getActivity()).new BarItem(bean.getAccuracy(),
								Color.parseColor("#A2E280"),
								(int) ((100 * bean.getAccuracy())) + "%"),
						new BarChart(getActivity()).new BarItem(bean
								.getAvgaccuracy(), Color.parseColor("#F25258"),
								(int) ((100 * bean.getAvgaccuracy())) + "%") };
				mBarChart.setBar(bar);
				compareCorrectRate(bean.getAccuracy(), bean.getAvgaccuracy());
				// Proficiency is handed over on a 0 to 100 scale, so 0.65 becomes 65.
				proficiencyView1.setUpView(bean.getProficiency() * 100);
				pcv.invalidate();// 通知界面更新

				// The bar chart and proficiency view are redrawn after their data is set, so the
				// new values appear at once.
				mBarChart.invalidate();

				proficiencyView1.invalidate();
			}
		}
	}

}
