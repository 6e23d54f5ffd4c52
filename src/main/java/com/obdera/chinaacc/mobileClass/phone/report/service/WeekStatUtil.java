/*
 * Builds the fixed 15-week timeline for the weekly score chart and fills it with scores keyed by
 * week start date. createWeekList makes zero-score weeks. mergeScores copies each nonzero incoming
 * score onto the week whose start date string matches exactly. getMaxScore returns the highest
 * score in a list of at most 15 weeks.
 */
package com.obdera.chinaacc.mobileClass.phone.report.service;

import com.obdera.chinaacc.mobileClass.phone.report.data.WeekScore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class WeekStatUtil {
	/**
	 * Start and end dates use this zero-padded year-month-day form, and mergeScores compares
	 * incoming start dates with it as plain strings, so they must use the same form.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * Returns 15 consecutive Monday-to-Sunday weeks, from 14 weeks back through the current week.
	 * Weeks are taken to start on Monday, so a Sunday belongs to the week of the Monday before it.
	 */
	public static List<WeekScore> createWeekList() {
		List<WeekScore> weekList = new ArrayList<WeekScore>();
		Calendar cal = Calendar.getInstance();
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		// 14周之前
		long fourteenWeeksMillis = 98 * 24 * 60 * 60 * 1000L;
		// 98 days is 14 weeks; subtracting milliseconds keeps the time of day, which the date-only
		// format ignores.
		cal.setTimeInMillis(cal.getTimeInMillis() - fourteenWeeksMillis);
		for (int i = 0; i < 15; i++) {
			WeekScore week = new WeekScore();
			week.setStartDate(dateFormat.format(cal.getTime()));
			week.setScore(0);
			// Six days after the Monday is the Sunday that ends the week; the extra day below
			// moves on to the next Monday.
			cal.add(Calendar.DATE, 6);
			week.setEndDate(dateFormat.format(cal.getTime()));
			cal.add(Calendar.DATE, 1);
			weekList.add(week);
		}
		return weekList;
	}

	public static List<WeekScore> mergeScores(List<WeekScore> scoreList) {
		List<WeekScore> weekList = createWeekList();
		for (int i = 0; i < scoreList.size(); i++) {
			// Zero scores are skipped, so they never overwrite a week and unmatched weeks stay at
			// 0; getScore here applies the incoming item's select type.
			if(scoreList.get(i).getScore() != 0){
				for (int j = 0; j < weekList.size(); j++) {
					if (scoreList.get(i).getStartDate()
							.equals(weekList.get(j).getStartDate())) {
						// Entries whose start date falls outside the 15 weeks are dropped; if two
						// share a start date, the later one wins.
						weekList.get(j).setScore(scoreList.get(i).getScore());
					}
				}
			}
		}
		return weekList;
	}

	public static int getMaxScore(List<WeekScore> scoreList) {
		int maxScore = 0;
		// Expects at most 15 entries, as mergeScores returns; unused slots stay 0.
		int[] scoreArray = new int[15];
		if (null != scoreList && scoreList.size() != 0) {
			for (int i = 0; i < scoreList.size(); i++) {
				scoreArray[i] = scoreList.get(i).getScore();
			}
			Arrays.sort(scoreArray);
			// After the ascending sort the last slot holds the maximum; the zero padding keeps the
			// result at or above 0 when fewer than 15 entries are given.
			maxScore = scoreArray[14];
		}
		return maxScore;
	}
}
