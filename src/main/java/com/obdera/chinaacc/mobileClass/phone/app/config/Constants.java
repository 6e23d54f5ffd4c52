package com.obdera.chinaacc.mobileClass.phone.app.config;

public class Constants {
	/**
	 * Not final, so it stays null until something assigns it at runtime.
	 */
	public static String ANDROID_ID;// 用户手机ID

	/** 页面加载 **/
	// 课件
	public final static String CWARE_CLOSE = "0"; // 0 关闭
	public final static String CWARE_OPEN = "1"; // 开启
	// 视频加载
	public final static String VIDEO_CLOSE = "0"; // 0 关闭
	public final static String VIDEO_OPEN = "1"; // 开启
	// 是否免费视频
	public final static String VIDEO_FREE = "1"; // 1 免费
	public final static String VIDEO_CHARGE = "0"; // 0 收费
	// 视频类型
	public final static String VIDEO_TYPE_HD = "0"; // 视频默认类型 高清
	public final static String VIDEO_TYPE_STANDARD = "1"; // 标清
	// 课程问题默认加载类型
	public final static int TYPE_VIDEO = 0; // 视频问题
	public final static int TYPE_AUDIO = 1; // 音频问题
	// 登录类型
	public final static int LOGIN_LOCAL = 0; // 本地登录
	public final static int LOGIN_ONLINE = 1; // 网络登录
	// 是否强制更新
	public final static String UPDATE_NOT_FORCE = "0";// 0 不需要
	public final static String UPDATE_FORCE = "1";// 1 needed
	// 课程
	public final static String COURSE_CLOSE_FLAG = "notwrite";
	// 考试截图
	public final static int RGBA_8888 = 1;
	public final static int RGB_565 = 0;
	// 支付宝
	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_20120428msp.apk";

	//下载页面的刷新时间间隔
	public final static int DOWNLOAD_UPDATE_FREQUENCY = 4;
	/** 下载 **/
	// 下载是否开启
	public final static int DOWNLOAD_NOT_OPEN = 0;
	/**
	 * Same 0/1 values that DBDownloadService.selectDownloadOpen returns.
	 */
	public final static int DOWNLOAD_OPEN = 1;
	/**
	 * 个人key
	 */
	public static final String PERSONKEY = "YOUR_PERSON_KEY";
	/**
	 * 会员id
	 */
	public static final String MEMBERKEY = "YOUR_MEMBER_KEY";
	/*
	 * 会员类型
	 */
	public static final String MEMBERLEVEL = "android";
	public static final String FAQ_INIT_DATE = "2012-06-07 00:00";

}
