/*
 * Shows a lecture-listening report: prompt texts, a shaded view of study-time share, a pie of each
 * course's share, and a line chart per chapter of listening time, average listening time and
 * course length. update stores the observed ListenFragmentBean and posts updateView, which runs
 * handleData. The chart comes from ViewHelper and is swapped into a LinearLayout on every refresh.
 * buildYDatas sets the yMax field that getCurveView reads, so it must run first. A touch listener
 * on the chart shares vertical drags with the enclosing ScrollView.
 */
package com.obdera.chinaacc.mobileClass.phone.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.report.bean.Chapter;
import com.obdera.chinaacc.mobileClass.phone.report.bean.CwareStudy;
import com.obdera.chinaacc.mobileClass.phone.report.bean.ListenFragmentBean;
import com.obdera.chinaacc.mobileClass.phone.report.bean.PieItem;
import com.obdera.chinaacc.mobileClass.phone.report.widget.PieChartView;
import com.obdera.chinaacc.mobileClass.phone.course.view.ShadeView;
import com.obdera.chinaacc.mobileClass.phone.report.widget.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.achartengine.GraphicalView;

public class ListenFragment extends Fragment implements Observer {
	private PieChartView  mPieChartView;
	private LinearLayout mContent;
	private ViewHelper mViewHelper;
	private ShadeView mShadeView;
	private GraphicalView mCurveView;
	private TextView tv_percent;
	private TextView tv_desc;
	private ListenFragmentBean bean;
	private TextView tv_listen_state;
	private ScrollView rootView;

	/**
	 * Needs a bound view tree and a non-null bean. The studies list must not be null because the
	 * pie builder calls size on it; a null chapter list is allowed.
	 */
	private void handleData() {
		tv_listen_state.setText(bean.getLecturePrompt());
		float percentage = bean.getStudyTimePercent();
		float beat = bean.getBeatPeoplepPercent();
		String message = bean.getPrompt();
		mShadeView.setScoreWithDesc(percentage, beat, message);
		float percent = bean.getCurrentPercent();
		String desc = bean.getCurrentPrompt();

		tv_pie_desc.setText(bean.getCoursePrompt());
		List<CwareStudy> studies = bean.getStudies();
		initPieChartView(studies);
		List<Chapter> chapters = bean.getChapters();
		initCurveView(chapters);
		// The current share is scaled and truncated, so 0.378 shows as "37%".
		tv_percent.setText((int) (percent * 100) + "%");
		tv_desc.setText(desc);

	}

	// 初始化曲线
	private void initCurveView(List<Chapter> chapters) {
		// A null chapter list yields zero-length series, so an empty chart is still built.
		int len = 0;
		if (chapters == null) {
			len = 0;
		} else {
			len = chapters.size();
		}
		double[] x = buildXDatas(len);
		// This call must come before getCurveView because it also updates yMax, which sets the
		// chart's vertical range.
		List<double[]> allYDatas = buildYDatas(chapters);

		if (mCurveView != null) {
			mContent.removeView(mCurveView);
		}
		mCurveView = mViewHelper.getCurveView(allYDatas, x, len, yMax);
		// On down, the chart's parent is blocked from intercepting touches so horizontal chart
		// gestures work. A vertical drift of at least 80 pixels from the down point lets the
		// ScrollView take over. Example: down at y=100, move to y=185 gives 85, so the page
		// scrolls.
		mCurveView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {  
		             // 按下时禁止父控件拦截；竖直移动距离达到80后重新允许父scrollView拦截滑动  
		            case MotionEvent.ACTION_DOWN:  
		                yDistance = event.getY();  
		                mCurveView.getParent().requestDisallowInterceptTouchEvent(true);  
		                break;  
		              
		            case MotionEvent.ACTION_MOVE: {  
		                float moveY = event.getY();  
		                float deltaY = moveY - yDistance;
		                if(Math.abs(deltaY)>= 80) {  
		                    rootView.requestDisallowInterceptTouchEvent(false);  
		                }  
		                break;  
		            }  
		            case MotionEvent.ACTION_UP: {  
		                // The stored down position is cleared and parent interception is allowed
		                // again for the next gesture.
		                yDistance = 0.0f;  
		                mCurveView.getParent().requestDisallowInterceptTouchEvent(false);
		            }  
		                break;         	 
					default:
						break;
				}
				// Returning false leaves the event unconsumed, so the chart still handles its own
				// touch behaviour.
				return false;
			}
		});
		// Each call appends a new curve view to mContent. The previous one was removed above.
		mContent.addView(mCurveView);
	}

	//第一个点的y坐标值
	private float yDistance=0f;
	// 构建x轴数据
	private double[] buildXDatas(int len) {
		// X values are chapter ordinals starting at 1; len 3 gives [1, 2, 3].
		double[] xDatas = new double[len];
		for (int i = 0; i < len; i++) {
			xDatas[i] = i + 1;
		}
		return xDatas;
	}

	// 初始化饼形图
	private void initPieChartView(List<CwareStudy> studies) {
		List<PieItem> items = new ArrayList<PieItem>();
		// Fifteen colors, reused in order through the modulo below when there are more slices.
		String[] colors = { "#ED545B", "#2F9FD8", "#FEC11C", "#FF8C00",
				"#FF1493", "#EEC900", "#EE82EE", "#DC143C", "#B22222",
				"#9B30FF", "#912CEE", "#8B0A50", "#836FFF", "#7FFF00", "#00B2EE" };
		int colorIndex = 0;
		for (int i = 0; i < studies.size(); i++) {
			float percentage = studies.get(i).getPercentage() * 100;
			// Courses with a zero or negative share are left out and use no color, so the slices
			// shown get consecutive colors. Shares 0.5, 0, 0.5 give two slices using the first two
			// colors.
			if (percentage > 0) {
				PieItem item = new PieItem(colors[colorIndex % colors.length],
						studies.get(i).getCourseName(), percentage);
				items.add(item);
				colorIndex++;
			}

		}
		mPieChartView.setUpView(items);
	}

	private List<double[]> buildYDatas(List<Chapter> chapters) {
		int len = 0;
		if (chapters == null) {
			len = 0;
		} else {
			len = chapters.size();
		}
		List<double[]> ydatas = new ArrayList<double[]>();
		double[] y1 = new double[len];
		double[] y2 = new double[len];
		double[] y3 = new double[len];
		for (int i = 0; i < len; i++) {
			Chapter c = chapters.get(i);
			float HearTime = c.getHearCoursTime();
			y1[i] = HearTime;
		}
		ydatas.add(y1);
		// The axis maximum comes from listening times and course lengths only; average times are
		// not counted. Maxima of 40 and 60 give yMax 60.
		y1Max = getMax(y1);
		for (int i = 0; i < len; i++) {
			Chapter c = chapters.get(i);
			float avgTime = c.getHearCoursAvgTime();
			y2[i] = avgTime;
		}
		ydatas.add(y2);
		for (int i = 0; i < len; i++) {
			Chapter c = chapters.get(i);
			float coursTime = c.getCoursTime();
			y3[i] = coursTime;
		}
		ydatas.add(y3);
		y2Max = getMax(y3);
		yMax = y1Max > y2Max ? y1Max : y2Max;
		return ydatas;
	}

	public double getMax(double[] y) {
		// Starting at 0 means an empty array or all-negative values give 0.
		double max = 0;
		for (int i = 0; i < y.length; i++) {
			double tmp = y[i];
			if (tmp > max) {
				max = tmp;
			}
		}
		return max;

	}

	/**
	 * Starting values only; buildYDatas replaces all three before each getCurveView call.
	 */
	private double y1Max = 4;
	private double y2Max = 3;
	private double yMax = 5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout's root must be a ScrollView, because the touch handler asks it to resume
		// intercepting.
		rootView = (ScrollView) inflater.inflate(R.layout.listen_fragment,
				container, false);
		mViewHelper = new ViewHelper(getActivity());
		mShadeView = (ShadeView) rootView.findViewById(R.id.shade);
		mContent = (LinearLayout) rootView.findViewById(R.id.graphicalview);
		mPieChartView =  (PieChartView) rootView.findViewById(R.id.pie);
		TextView tvLecPercent = (TextView) rootView.findViewById(R.id.text);
		tvLecPercent.setText("本科目听课时间占比");
		tv_percent = (TextView) rootView.findViewById(R.id.tv_occupy_percent);
		tv_desc = (TextView) rootView.findViewById(R.id.tv_percent_state);
		tv_pie_desc = (TextView) rootView.findViewById(R.id.tv_pie_desc);
		tv_listen_state = (TextView) rootView.findViewById(R.id.tv_listen_state);
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only logs the visibility change; refreshing stays with the observer path.
		Log.d("ListenFragment", "isVisibleToUser=" + isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
	}

	public void setBean(ListenFragmentBean bean) {
		this.bean = bean;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (this == null || getActivity() == null)
			return;
		if (observable instanceof ListenFragmentBean) {
			bean = (ListenFragmentBean) observable;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateView();
				}
			});
		}
	}

	protected void updateView() {
		handleData();
	}

	/**
	 * Bound in onCreateView and filled with the course prompt in handleData.
	 */
	private TextView tv_pie_desc;
}
