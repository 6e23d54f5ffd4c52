/*
 * Handles only the custom-message broadcast. It copies the title, the message text and the extras
 * JSON into ContentValues and inserts them as one row through the app's content provider. The link
 * is taken from the url key of the extras.
 */
package com.obdera.frame.jpush.ui;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;

/**
 * 接收推送的自定义消息，存入推送历史（content://包名.jpush.history），未读
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action ends here, and nothing is written.
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		ContentValues values = new ContentValues();
		values.put("title", bundle.getString(JPushInterface.EXTRA_TITLE));
		values.put("content", bundle.getString(JPushInterface.EXTRA_MESSAGE));
		values.put("url", urlOf(extras));
		values.put("query", extras);
		values.put("state", 0);
		Uri uri = Uri.parse("content://" + context.getPackageName() + ".jpush.history");
		context.getContentResolver().insert(uri, values);
	}

	/**
	 * Returns an empty string when the extras are missing, are not a JSON object or have no url
	 * key, so the url column gets text rather than null.
	 */
	private static String urlOf(String extras) {
		try {
			return extras == null ? "" : new JSONObject(extras).optString("url", "");
		} catch (Exception e) {
			return "";
		}
	}
}
