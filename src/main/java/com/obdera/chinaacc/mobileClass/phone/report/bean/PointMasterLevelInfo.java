package com.obdera.chinaacc.mobileClass.phone.report.bean;

/**
 * 掌握情况
 */
public class PointMasterLevelInfo {
	/**
	 * 已经掌握
	 */
    public double masterPointPercent;
    /**
     * 未已经掌握
     */
    public double unMasterPointPercent = 1;
    /**
     * 需要达到的百分比
     */
    public double needMasterPointPercent;

}
