package com.obdera.analysis.entity;

/**
 * 类说明：网站类型（SyncService 由 domain 设置选出）；getName() 是每条记录的 website 值
 */
public enum DoaminType {
	CHINAACC, CHINALAWEDU, CHINATAT, CNEDU, FOR68, G12E, JIANSHE99, MED66, ZIKAO, ITAT;

	/** The site name stored with every record: the constant's name in lower case. */
	public String getName() {
		return name().toLowerCase(java.util.Locale.US);
	}
}
