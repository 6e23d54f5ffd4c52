/*
 * A singleton, created on first use, that stops push or resumes it for the given context.
 */
package com.obdera.frame.jpush.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送的开关
 */
public class JPushManager {
	private static JPushManager instance;

	public static synchronized JPushManager getInstance() {
		if (instance == null) {
			instance = new JPushManager();
		}
		return instance;
	}

	public void resumePush(Context context) {
		// Resumes only when the SDK reports push as stopped, so a call while push is running does
		// nothing.
		if (JPushInterface.isPushStopped(context)) {
			JPushInterface.resumePush(context);
		}
	}

	public void stopPush(Context context) {
		JPushInterface.stopPush(context);
	}
}
