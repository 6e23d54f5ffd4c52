/*
 * Forwards each content change to the handler as the same empty message code. Both onChange
 * overloads send it, so older and newer API levels behave alike.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.annotation.TargetApi;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

/**
 * 监听内容变化，并通知Handler
 * 
 * 
 */
public class NoteChangeObserver extends ContentObserver {
	private Handler handler;

	public NoteChangeObserver(Handler handler) {
		super(handler);
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		handler.sendEmptyMessage(123570012);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onChange(boolean selfChange, Uri uri) {
		handler.sendEmptyMessage(123570012);
	}
}
