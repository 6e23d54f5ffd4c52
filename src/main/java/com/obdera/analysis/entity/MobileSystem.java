package com.obdera.analysis.entity;

/**
 * 类说明：设备类型；getValues() 是记录中保存的编号
 */
public enum MobileSystem {
	ANDROID_MOBILE(1); // 安卓手机

	private final int values;

	private MobileSystem(int values) {
		this.values = values;
	}

	public int getValues() {
		return values;
	}
}
