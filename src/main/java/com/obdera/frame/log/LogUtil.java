package com.obdera.frame.log;

/**
 * Name under which some callers reach the log; see {@link Logger}.
 */
public class LogUtil extends Logger {
}
