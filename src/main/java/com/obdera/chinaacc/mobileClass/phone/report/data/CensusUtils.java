/*
 * Builds a fixed 15-week timeline ending with the current week and fills it from a sparse list.
 * getTempList starts from getMiddleList's zeroed weeks and copies in matching values, and
 * getMaxValue gives the largest value.
 */
package com.obdera.chinaacc.mobileClass.phone.report.data;

import com.obdera.chinaacc.mobileClass.phone.report.bean.OneObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class CensusUtils {

    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    public static final int TEXT_UP_SIZE = 10;
    public static final int TEXT_DOWN_SIZE = 15;

    /**
     * 获得中间列表
     */
    public static List<OneObject> getMiddleList() {
        List<OneObject> middleList = new ArrayList<OneObject>();
        // 获得今天日期
        Calendar c = Calendar.getInstance();
        // This moves to the Monday of the current week as the default locale's week defines it.
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // 向前14周
        long difference = 1000L * 60 * 60 * 24 * (14) * 7;
        // Fourteen weeks back, then 15 iterations, give weeks 14 back through the current one.
        c.setTimeInMillis(c.getTimeInMillis() - difference);

        for (int i = 0; i < 15; i++) {
            OneObject oneObject = new OneObject();
            oneObject.setStartDay(format.format(c.getTime()));
            oneObject.setPointValue(0);
            // Six days ends the week on Sunday; the extra day starts the next week on the
            // following Monday.
            c.add(Calendar.DAY_OF_MONTH, 6);
            oneObject.setEndDay(format.format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
            middleList.add(oneObject);
        }
        return middleList;
    }

    public static List<OneObject> getTempList(List<OneObject> temp) {

        List<OneObject> middleList = getMiddleList();
        for (int i = 0; i < temp.size(); i++) {
            // Zero values are skipped, start dates must match the yyyy-MM-dd text exactly, and for
            // duplicate start dates the last nonzero value wins.
            if (temp.get(i).getPointValue() !=0){
                for (int j = 0; j < middleList.size(); j++) {
                    if (temp.get(i).getStartDay().equals(middleList.get(j).getStartDay())) {
                        middleList.get(j).setPointValue(temp.get(i).getPointValue());
                    }
                }
            }
        }
        return middleList;
    }
    
    /**
     * 根据列表获得最大值
     * @param list
     * @return
     */
    public static int getMaxValue(List<OneObject> list) {
    	// The array is fixed at 15, so a longer list throws ArrayIndexOutOfBoundsException; with
    	// fewer items the leftover zeros keep the result at least 0. E.g. [3, 9, 1] sorts to end
    	// in 9, giving 9.
    	int[] allDay = new int[15];
        if(list==null || list.size()==0){
        	return 0;
        }else{
        	for(int i = 0;i < list.size();i++) {
        		allDay[i] = list.get(i).getPointValue();
        	}
        	Arrays.sort(allDay);
        	return allDay[14];
        }
    }
}
