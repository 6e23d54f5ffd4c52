/*
 * Handles the reply to the history upload posted by HistoryUploader.uploadHistory, updating the
 * local sync state and then starting the progress fetch and signalling SyncReceiver.
 */
package com.obdera.chinaacc.mobileClass.phone.course.sync;

import android.content.Intent;

import com.android.volley.Response;
import com.obdera.frame.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks rows synced only on code "1", but fetches progress and broadcasts done for any non-empty
 * reply.
 */
class HistorySuccessListener implements Response.Listener<String> {
	final HistoryUploader historyUploader;

	HistorySuccessListener(HistoryUploader uploader) {
		this.historyUploader = uploader;
	}

	@Override
	public void onResponse(String result) {
		// A null or empty reply does nothing, so neither the fetch nor the history-done broadcast
		// happens.
		if (TextUtil.isNotEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				String resultcode = json.getString("code");
				if ("1".equals(resultcode)) {
					historyUploader.historyStore.markHistorySynced();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This sits outside the try block, so the fetch and broadcast still run after a parse
			// failure.
			historyUploader.fetchNextBeginTime();
			Intent intent = new Intent();
			intent.setAction(SyncService.historyDoneAction);
			historyUploader.context.sendBroadcast(intent);
		}
	}

}
