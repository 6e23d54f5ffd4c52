/*
 * Holds three mastery fractions parsed from a report response; the unmastered share starts at 1,
 * the other two at 0.
 */
package com.obdera.chinaacc.mobileClass.phone.report.data;

/**
 * 掌握程度和知识点掌握情况
 */
public class MasterPointLevel {
	public double masterPointPercent;
	public double unMasterPointPercent = 1;
	public double needMasterPointPercent;
	
}
