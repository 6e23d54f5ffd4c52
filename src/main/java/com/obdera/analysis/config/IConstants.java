package com.obdera.analysis.config;

/**
 * 类说明：统计模块的常量
 */
public interface IConstants {
	/** Key of the record uploads' pkey (placeholder; the stand-in server reads the APP_DATA_KEY setting). */
	String APP_DATA_KEY = "YOUR_DATA_KEY";
}
