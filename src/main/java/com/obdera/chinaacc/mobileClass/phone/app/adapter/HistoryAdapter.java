/*
 * Shows a list of study History records under one course name, either as video progress or as
 * paper results depending on displayMode. getView binds each record through a recycled holder.
 * formatRelativeDate turns the record's update time into a label for today, yesterday, the day
 * before, some number of days ago, or a formatted date.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.bean.History;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.FormatUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 课程学习记录Adapter
 */
public class HistoryAdapter extends BaseAdapter {
	static class HistoryViewHolder {
		TextView dateText;
		TextView titleText;
		TextView courseTitleText;
		TextView statusText;
	}

	private Context context;
	private String courseName;
	private ArrayList<History> records;
	/**
	 * Mode 0 shows the video name and time-formatted position and length. Any other value shows the
	 * paper name and answer counts.
	 */
	private int displayMode;
	private LayoutInflater inflater;

	public HistoryAdapter(Context context, String courseName,
			ArrayList<History> records, int displayMode) {
		this.context = context;
		this.courseName = courseName;
		this.records = records;
		this.displayMode = displayMode;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null record list shows as empty; getItem and getView assume a non-null list.
		return (records != null) ? records.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		History history = records.get(position);
		HistoryViewHolder holder = null;

		// The holder is made only with a new view and is read back from the tag on reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.course_history_item, null);
			holder = new HistoryViewHolder();
			holder.dateText = (TextView) convertView
					.findViewById(R.id.studyDate);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.titleText);
			holder.courseTitleText = (TextView) convertView
					.findViewById(R.id.courseTitleText);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.studyStatus);
			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}

		if (displayMode == 0) {
			holder.titleText.setText(history.getVideoName());
		} else {
			holder.titleText.setText(history.getPaperName());
		}
		holder.courseTitleText.setText(courseName);

		// Length and last position both go through formatTime. A position of 0 or less shows length/length.
		if (displayMode == 0) {
			String lengthText = FormatUtil.formatTime(history.getVideoLength());
			int lastPosition = history.getLastPlayPosition();
			if (lastPosition > 0) {
				String positionText = FormatUtil.formatTime(lastPosition);
				holder.statusText.setText(positionText + "/" + lengthText);
			} else {
				holder.statusText.setText(lengthText + "/" + lengthText);
			}
		} else {
			// A record type of exactly 1 shows the totals line, built from the question, right and error
			// counts in that order. Any other type shows "未完成".
			if (history.getRecordType() == 1) {
				holder.statusText
						.setText("共" + history.getQuesNum() + "道，对"
								+ history.getRightNum() + "错"
								+ history.getErrorNum());
			} else {
				holder.statusText.setText("未完成");
			}
		}

		// The visibility flag decides whether the date is shown. The date is parsed from getUpdateTime().
		if (history.getIsVisibility()) {
			String dateText = formatRelativeDate(DateUtil.parseDate(history
					.getUpdateTime()));
			holder.dateText.setVisibility(View.VISIBLE);
			holder.dateText.setText(dateText);
		} else {
			holder.dateText.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * @param source
	 * @return 计算日期
	 */
	public static String formatRelativeDate(Date source) {
		// Compares year, then month, then day of month against now, and moves to the finer field
		// only when the coarser difference is zero or less. E.g. with today 10 March and a source
		// of 7 March in the same year, the year and month differences are 0 and the day difference
		// is 3, giving "3天前"; a source later in the same month gives "今天".
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		// Date.getYear counts from 1900, hence the added offset; getMonth is zero-based like
		// Calendar.MONTH, so the two compare directly.
		int yearDiff = calendar.get(java.util.Calendar.YEAR)
				- (source.getYear() + 1900);
		if (yearDiff > 0) {
			return DateUtil.formatDate(source);
		} else {
			int monthDiff = calendar.get(java.util.Calendar.MONTH)
					- source.getMonth();
			if (monthDiff > 0) {
				return DateUtil.formatDate(source);
			} else {
				int dayDiff = calendar.get(java.util.Calendar.DAY_OF_MONTH)
						- source.getDate();
				if (dayDiff > 0) {
					// Differences of 1 and 2 get their own words; larger ones use the count.
					if (dayDiff == 1) {
						return "昨天";
					} else if (dayDiff == 2) {
						return "前天";
					} else {
						return dayDiff + "天前";
					}
				} else {
					return "今天";
				}
			}
		}
	}
}
