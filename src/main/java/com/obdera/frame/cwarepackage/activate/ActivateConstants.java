package com.obdera.frame.cwarepackage.activate;

/**
 * 激活jar包需要的参数
 */
public class ActivateConstants {

	/**
	 * 获取课件key的接口路径
	 */
	public static final String GET_KEY_URL = "/Course/getCwareKey";

	/**
	 * 校验串自定义key
	 */
	public static final String PERSONAL_KEY2 = "md5CwareKey";

	/**
	 * 激活成功
	 */
	public static final int ACTIVATE_STATUS_SUCCESS = 1;

	/**
	 * 激活失败
	 */
	public static final int ACTIVATE_STATUS_FAULT = 2;

	/**
	 * 激活的时候，时间点解密失败
	 */
	public static final int ACTIVATE_STATUS_UNKNOWN = 3;

	/**
	 * 激活过程中出错
	 */
	public static final int ACTIVATE_STATUS_DOING = 4;

	/**
	 * 获取key失败
	 */
	public static final int ACTIVATE_STATUS_KEYFAULT = 5;

	/**
	 * 网络问题
	 */
	public static final int ACTIVATE_STATUS_NETWORK = 6;

	/**
	 * 该视频不存在
	 */
	public static final int ACTIVATE_STATUS_NOBUY = 7;
	/**
	 * 下载jar包的时候，MD5验证错误
	 */
	public static final int ACTIVATE_STATUS_FILEERROR = 8;
	/**
	 * 已下载，但未激活
	 */
	public static final int ACTIVATE_STATUS_DOWNLOADED = 9;
	/**
	 * 空间不足
	 */
	public final static int ACTIVATE_STATUS_NOSPACE = 10;
	/**
	 * 解压失败
	 */
	public static final int ACTIVATE_STATUS_UNZIPFAULT = 11;
	/**
	 * 加解密音视频文件失败
	 */
	public static final int ACTIVATE_STATUS_UNZIPFAULT_MEDIA = 12;
	/**
	 * 加解密时间点失败
	 */
	public static final int ACTIVATE_STATUS_UNZIPFAULT_TIME = 13;
	/**
	 * 加解密讲义文件失败
	 */
	public static final int ACTIVATE_STATUS_UNZIPFAULT_PAPER = 14;

	/**
	 * 解密的key
	 */
	public static final String key0 = "E4HD9h4D";

}
