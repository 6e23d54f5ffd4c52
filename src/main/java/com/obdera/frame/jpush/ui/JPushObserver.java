/*
 * Turns each change notification for the observed content into message MSG_CHANGED on the given
 * handler. Both onChange variants do the same thing, so the Uri is not used.
 */
package com.obdera.frame.jpush.ui;

import android.annotation.TargetApi;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

/**
 * 监听推送消息表的变化，并通知Handler（消息 12357001）
 */
public class JPushObserver extends ContentObserver {
	public static final int MSG_CHANGED = 12357001;
	private Handler handler;

	public JPushObserver(Handler handler) {
		// The handler passed to super is also the one on whose thread onChange runs.
		super(handler);
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		handler.sendEmptyMessage(MSG_CHANGED);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onChange(boolean selfChange, Uri uri) {
		handler.sendEmptyMessage(MSG_CHANGED);
	}
}
