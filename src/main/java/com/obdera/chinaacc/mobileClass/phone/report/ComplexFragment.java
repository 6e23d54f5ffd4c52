/*
 * Shows an overall report: a ring whose progress follows the score, the score as text with a large
 * number and a smaller unit character, the teacher's name, icon and prompt, and a two-bar chart of
 * course and question beat percentages. onCreateView binds the views once. Data then arrives
 * through update when an observed ComplexFragmentBean notifies, and update posts updateView to the
 * UI thread. updateView assumes the views are bound and that the bean's score parses as a float.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.report.bean.ComplexFragmentBean;
import com.obdera.chinaacc.mobileClass.phone.report.widget.BarChart;
import com.obdera.chinaacc.mobileClass.phone.report.widget.CircleProgressBar;
import com.obdera.frame.log.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Observable;
import java.util.Observer;

public class ComplexFragment extends Fragment implements Observer {
	private CircleProgressBar mCircleBar;
	private BarChart mBarChart;
	private TextView tvFen;
	private ImageView ivTechIcon;
	private TextView tvTechName;
	private TextView tvTechWord;
	private static final String TAG = ComplexFragment.class.getSimpleName();
	private ComplexFragmentBean bean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.i(TAG, "onCreateView");
		View rootView = inflater.inflate(R.layout.layout_all_report, container,
				false);
		mCircleBar = (CircleProgressBar) rootView
				.findViewById(R.id.all_report_circle);
		mBarChart = (BarChart) rootView.findViewById(R.id.all_report_barchart);
		tvFen = (TextView) rootView.findViewById(R.id.all_report_fen);
		ivTechIcon = (ImageView) rootView.findViewById(R.id.all_report_techicon);
		tvTechName = (TextView) rootView.findViewById(R.id.all_report_techname);
		tvTechWord = (TextView) rootView.findViewById(R.id.all_report_techword);
		mCircleBar.setDownTextColor("#8c8c8c");
		return rootView;
	}

	public void setBean(ComplexFragmentBean bean) {
		this.bean = bean;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Observers may be notified off the main thread, so this only stores the bean and hands
		// view work to the UI thread; it is skipped while the fragment is not attached to an
		// activity.
		if (this == null || getActivity() == null)
			return;
		if (observable instanceof ComplexFragmentBean) {
			bean = (ComplexFragmentBean) observable;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The fragment can detach between posting and running, so the activity is
					// checked again before touching views.
					if (getActivity() == null)
						return;
					updateView();
				}
			});
		}
	}

	protected void updateView() {

		// A score that is null or not numeric makes parseFloat throw. Example: "85.5" gives a ring
		// of (0.855 * 360) = 307 after truncation and the text "85分".
		float fScore = Float.parseFloat(bean.getScore());
		int seepAngle = (int) ((fScore / 100) * 360);
		mCircleBar.setProgress(seepAngle);
		CharSequence text = (int) Math.floor(fScore) + "分";
		SpannableString ss = new SpannableString(text);
		int numberSize = getActivity().getResources().getDimensionPixelSize(
				R.dimen.allreport_circle_numbersize);
		int fenSize = getActivity().getResources().getDimensionPixelSize(
				R.dimen.allreport_circle_fensize);
		// The number part takes the large size and only the final unit character takes the small
		// size; for "85分" (length 3) that is 0 to 2 and then 2 to 3.
		ss.setSpan(new AbsoluteSizeSpan(numberSize), 0, text.length() - 1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(fenSize), text.length() - 1,
				text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvFen.setText(ss);
		String tName = bean.getTeacherName();
		// A null or empty teacher name is replaced by a fixed default name.
		if (tName == null || "".equals(tName)) {
			tName="网校老师";
		}
		tvTechName.setText(tName);
		tvTechWord.setText(bean.getPrompt());

		ImageLoader.getInstance().displayImage(bean.getImgurl(), ivTechIcon);
		float courseBeatPercent = bean.getCourseBeatPeoplepPercent();
		float quesBeatPercent = bean.getQuesBeatPeoplepPercent();
		// Percentages are capped at 1 so neither bar nor label goes past 100%; values below 1 pass
		// unchanged.
		if(courseBeatPercent>=1){
			courseBeatPercent=1;
		}
		if(quesBeatPercent>=1){
			quesBeatPercent=1;
		}
		// BarItem is an inner class, so each item needs an enclosing BarChart instance; a fresh
		// one is built only for that. A percent of 0.73 gets the label "73%".
		BarChart.BarItem[] bar = new BarChart.BarItem[] {
				new BarChart(getActivity()).new BarItem(courseBeatPercent,
						Color.parseColor("#A2E280"),
						(int) ((100 * courseBeatPercent)) + "%"),
				new BarChart(getActivity()).new BarItem(quesBeatPercent,
						Color.parseColor("#F25258"),
						(int) ((100 * quesBeatPercent)) + "%") };

		mBarChart.setBar(bar);

		mBarChart.invalidate();
	}
}
