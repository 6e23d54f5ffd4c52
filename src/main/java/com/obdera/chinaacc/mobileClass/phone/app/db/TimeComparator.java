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

		// Returns -1 when paper1 is the same time or later, so newer papers sort first. Otherwise
		// it returns 1, including when parsing fails.
		int result = 1;
		try {
			Date date1 = sdf.parse(paper1.getUpdateTime());
			Date date2 = sdf.parse(paper2.getUpdateTime());
			if (date1.getTime() - date2.getTime() >= 0) {
				result = -1;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
}
