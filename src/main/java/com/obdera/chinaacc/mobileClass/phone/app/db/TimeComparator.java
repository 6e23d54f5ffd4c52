package com.obdera.chinaacc.mobileClass.phone.app.db;

import com.obdera.chinaacc.mobileClass.phone.bean.History;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * 按时间倒序排序
 * 
 */
final class TimeComparator implements Comparator<Object> {
	@Override
	public int compare(Object o1, Object o2) {

		History paper1 = (History) o1;
		History paper2 = (History) o2;
		return compareByTime(paper1, paper2);
	}

	public int compareByTime(History paper1, History paper2) {
		// A new formatter per call, because SimpleDateFormat is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// Returns a negative value when paper1 is later, so newer papers sort first, and 0 for
		// equal times. Times that fail to parse sort last.
		Date date1 = parseTime(sdf, paper1.getUpdateTime());
		Date date2 = parseTime(sdf, paper2.getUpdateTime());
		if (date1 == null || date2 == null) {
			return (date1 == null ? 1 : 0) - (date2 == null ? 1 : 0);
		}
		return date2.compareTo(date1);
	}

	private Date parseTime(SimpleDateFormat sdf, String time) {
		try {
			return sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
