package com.obdera.chinaacc.mobileClass.phone.report.data;

/**
 * Process-wide static counters; every reader and writer shares one copy, starting at 0.
 */
public class ReportCounters {
    // 练习结果
    public static float percent = 0;
    public static int totalNum = 0;
    public static int finishNum = 0;
}
