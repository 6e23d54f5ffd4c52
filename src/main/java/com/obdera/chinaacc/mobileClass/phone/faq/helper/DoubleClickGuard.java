/*
 * Reports whether a click came within 800 ms of the previous call, tracked in one static timestamp
 * shared by all callers.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.helper;

/**
 * 双击保护.
 */
public class DoubleClickGuard {

	/**
	 * Updated on every call, so each check also counts as the next click.
	 */
	public static long lastClickTime;

	/**
	 * 防止双击点击
	 * 
	 * @return true 快速双击 false 非快速双击
	 */
	public static boolean isRapidClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		boolean isRapidClick = false;
		if (timeD < 800) {
			// 此时为双击，lastClickTime更新为当前时间
			lastClickTime = time;
			isRapidClick = true;
		} else {
			// 非双击，lastClickTime更新为当前时间
			lastClickTime = time;
			isRapidClick = false;
		}
		return isRapidClick;
	}

}
