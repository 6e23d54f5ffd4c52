/*
 * Shared player constants: load timeouts, a buffer size, UI delays, a retry limit, and the suffix
 * that NewPaperThread appends to its key string before MD5 hashing.
 */
package com.obdera.chinaacc.mobileClass.phone.player.model;

/**
 * 播放器配置 页面、网络相关
 */
public class PlayerConfig {

	/***** 连接超时时间、BUFFER大小、试卷、工具栏延时时间 *****/
	public static final int LOAD_TIMEOUT = 60;
	public static final int LOAD_TIME_AUDIO = 40;
	public static final int BUFFER_SIZE = 128 * 1024;
	/**
	 * Passed to Handler.sendMessageDelayed, so the unit is milliseconds: 3000 means the paper and
	 * time list arrive three seconds after parsing.
	 */
	public static final int PAPER_DELAYED_TIME = 3000;
	public static final int TOOLBAR_DELAYED_TIME = 6000;
	public static final int MOTION_TIME = 200;

	/** 验证KEY最大尝试次数 */
	public static final int SERVER_KEY_MAX = 10;

	/** MD5计算用KEY */
	public static final String M_KEY_END = "MD5_KEY_PLACEHOLDER";

}
