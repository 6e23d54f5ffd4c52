/*
 * Shared static screen metrics, each zero until some code assigns it.
 */
package com.obdera.chinaacc.mobileClass.phone.report.bean;

public class Globe {
    public static float density = 0; // 屏幕密度
    public static int fullScreenWidth = 0;
    public static int fullScreenHeight = 0;
}
