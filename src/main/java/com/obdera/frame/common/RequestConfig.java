package com.obdera.frame.common;

/**
 * A kind of framework request: names the settings key of its endpoint path, which lies below
 * the "analysisapi" base URL.
 */
public interface RequestConfig {

	String getApiKey();
}
