/*
 * Shows study history rows in a flat list. When updateType is 0, rows are video entries with name
 * and progress; any other value shows paper entries with the paper name and either answer counts
 * or an unfinished label. Every row also shows the course name given to the constructor. A
 * relative date label, built by getCreateAt, appears only on entries whose visibility flag is set.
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
import com.obdera.lib.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CourseHistoryListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<History> listenHistorys;
	private String courseName;
	/**
	 * 0 selects video history; any other value selects paper history.
	 */
	private int updateType;
	
	static class ViewHolder {

		TextView titleText;
		TextView courseTitleText;
		TextView studyStatus;
		TextView studyDate;
	}

	public CourseHistoryListAdapter(Context context,
			String courseName, ArrayList<History> listenHistorys, int updateType) {
		this.context = context;
		this.courseName = courseName;
		this.listenHistorys = listenHistorys;
		this.updateType = updateType;
		this.inflater = LayoutInflater.from(this.context);
		
	}

	@Override
	public int getCount() {
		// A null history list shows as an empty list.
		return listenHistorys != null ? listenHistorys.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listenHistorys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		History h = listenHistorys.get(position);
		ViewHolder vh;
		// The holder is built only when a view is inflated and is read back from the tag on reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.course_history_item, null);
			vh = new ViewHolder();
			vh.studyDate = (TextView) convertView.findViewById(R.id.studyDate);
			vh.titleText = (TextView) convertView.findViewById(R.id.titleText);
			vh.courseTitleText = (TextView) convertView
					.findViewById(R.id.courseTitleText);
			vh.studyStatus = (TextView) convertView.findViewById(R.id.studyStatus);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();

		}
		if(updateType == 0){
			vh.titleText.setText(h.getVideoName());	
		}else{
			vh.titleText.setText(h.getPaperName());
		}
		vh.courseTitleText.setText(courseName);
		if(updateType == 0){
			int length = h.getVideoLength();
			String time = TimeUtil.getString(length);
			int progress = h.getStudyProgress();
			// With no saved progress the length is shown on both sides, so 300 becomes the same
			// time twice around the slash.
			if (progress > 0) {
				String progressTime = TimeUtil.getString(progress);
				vh.studyStatus.setText(progressTime + "/" + time);
			} else {
				vh.studyStatus.setText(time + "/" + time);
			}
		}else{
			// Finish type 1 shows the total, right and wrong question counts; any other value
			// shows the unfinished label.
			if (h.getFinishType() == 1) {
				vh.studyStatus.setText("共" + h.getQuesNum() + "道，对" + h.getRightNum()
						+ "错" + h.getErrorNum());
			} else {
				vh.studyStatus.setText("未完成");
			}
		}
		if (h.getIsVisibility()) {
			String dateTime = getCreateAt(DateUtil.getDate(h.getStudyTime()));
			vh.studyDate.setVisibility(View.VISIBLE);
			vh.studyDate.setText(dateTime);
		} else {
			vh.studyDate.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Compares the year, then the month, then the day of month against now. The deprecated Date
	 * getters need 1900 added to the year, while their months are 0-based like Calendar.MONTH. A
	 * positive year or month difference gives the full date. A day difference of 1 gives
	 * yesterday, 2 the day before, and more gives "N天前", so the 12th seen on the 15th is "3天前". A
	 * day difference of zero or less keeps 今天.
	 */
	public static String getCreateAt(Date date) {

		String now = "今天";
		Calendar c = Calendar.getInstance();
		int y_interval = c.get(Calendar.YEAR) - (date.getYear() + 1900);
		if (y_interval > 0) {
			now = DateUtil.getDateString(date);
		} else {
			int m_interval = c.get(Calendar.MONTH) - date.getMonth();
			if (m_interval > 0) {
				now = DateUtil.getDateString(date);
			} else {
				int d_interval = c.get(Calendar.DATE) - date.getDate();
				if (d_interval > 0) {
					String dString = d_interval == 1 ? "昨天" : (d_interval == 2 ? "前天"
							: d_interval + "天前");
					now = dString;
				}
			}
		}
		return now;
	}
}
