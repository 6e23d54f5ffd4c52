package com.obdera.frame.util;

/**
 * Name under which some callers reach the network state; see {@link NetUtil}.
 */
public class NetworkUtil extends NetUtil {
}
