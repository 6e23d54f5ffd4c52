/*
 * Tells whether a timestamp string in yyyy-MM-dd HH:mm:ss falls on the current calendar day. Null,
 * empty or unparseable input gives false.
 */
package com.obdera.chinaacc.mobileClass.phone.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * token 是否是今天的token验证 <br/>
 */
public class TokenValidator {
    /**判断生成时间是否在今天  时间格式必须 yyyy-MM-dd HH:mm:ss
     * @param time
     * @return
     */
    public static boolean isToday(String time) {
    	//判断空
        if (time == null || "".equals(time)) {
            return false;
        }
        //时间格式化
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        //时间
        Date someTime = null;
        //当前时间
        Date now = new Date();
        // The string is parsed in the default time zone, the same one the Calendar instances below
        // use for the comparison.
        try {
        	//生成时间解析
            someTime = format.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        //初始化日历
        Calendar someCal = Calendar.getInstance();
        Calendar nowCal = Calendar.getInstance();
        //设置日历
        someCal.setTime(someTime);
        nowCal.setTime(now);
        // Compares only year, month and day of month, so any time from midnight to 23:59:59 of
        // today counts.
        if (someCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)
                && someCal.get(Calendar.MONTH) == nowCal.get(Calendar.MONTH)
                && someCal.get(Calendar.DATE) == nowCal.get(Calendar.DATE)) {
            return true;
        }
        return false;
    }
}
