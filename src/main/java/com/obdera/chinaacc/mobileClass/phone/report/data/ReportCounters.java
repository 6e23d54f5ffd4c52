package com.obdera.chinaacc.mobileClass.phone.report.data;

/**
 * Process-wide static screen metrics; every reader and writer shares one copy, starting at 0.
 */
public class ReportCounters {
    // Display density, then screen width and height in pixels, as the report fragments last set them.
    public static float density = 0;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
}
