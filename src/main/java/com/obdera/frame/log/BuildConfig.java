package com.obdera.frame.log;

final public class BuildConfig {
    final public static boolean DEBUG = false;
}
