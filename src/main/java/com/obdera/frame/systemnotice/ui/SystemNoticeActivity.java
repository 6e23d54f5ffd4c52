/*
 * Builds its views in code and fires one signed GET for the notices as soon as the content view is
 * set. The reply fills a two-line list, while a network error, a code other than "1" or an empty
 * list each ends in a text shown below the list. The request is queued under TAG, so onDestroy can
 * cancel it before the screen goes away. Subclasses supply the type, the title bar and the loading
 * calls.
 */
package com.obdera.frame.systemnotice.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyErrorHelper;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.PhoneUtil;
import com.obdera.frame.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the notices of one type (getNoticeType) that the course service publishes
 * (courseapi + SYSTEM_NOTICE → {code:"1", noticeList:[{title, content, createTime}]}), newest
 * first as the service sends them. The content view is a vertical LinearLayout: the title bar
 * slot (setTitleBar), then the list; a subclass may put its loading view at index 1.
 */
public abstract class SystemNoticeActivity extends Activity {

	private static final String TAG = "SystemNoticeActivity";

	private FrameLayout titleContainer;
	private ListView listView;
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleContainer = new FrameLayout(this);
		root.addView(titleContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		listView = new ListView(this);
		// Height 0 with weight 1 gives the list all height left after the title bar and the
		// message text.
		root.addView(listView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		emptyView = new TextView(this);
		emptyView.setPadding(30, 30, 30, 30);
		// Stays hidden until showMessage sets a text; it sits below the list rather than replacing
		// it.
		emptyView.setVisibility(View.GONE);
		root.addView(emptyView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		// Loading starts inside this onCreate, so a subclass's showLoading runs before the code
		// after its super.onCreate call and must not depend on it.
		loadNotices();
	}

	/** the notice type asked for */
	protected abstract String getNoticeType();

	protected abstract void showLoading();

	protected abstract void hideLoading();

	/**
	 * Replaces any earlier title bar; titleContainer exists only once this class's onCreate has
	 * run.
	 */
	protected void setTitleBar(View titleBar) {
		titleContainer.removeAllViews();
		titleContainer.addView(titleBar);
	}

	private void loadNotices() {
		String time = String.valueOf(System.currentTimeMillis());
		String appKey = PhoneUtil.getAppKey(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", getNoticeType());
		params.put("appkey", appKey);
		params.put("time", time);
		// The hash joins type, app key, time and PERSONAL_KEY in that order with no separator, and
		// the time param carries the same value that was hashed.
		params.put("pkey", HashUtil.hash(getNoticeType() + appKey + time
				+ ConfigManager.getInstance().getProperty("PERSONAL_KEY")));
		params.put("platformsource", "1");
		String url = FileUtil.buildUrl(ConfigManager.getInstance().getProperty("courseapi")
				+ ConfigManager.getInstance().getProperty("SYSTEM_NOTICE"), params);
		showLoading();
		// Both callbacks hide the loading view first, so it goes away on success and on failure
		// alike.
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				hideLoading();
				showNotices(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoading();
				showMessage(VolleyErrorHelper.getMessage(error, SystemNoticeActivity.this));
			}
		});
		BaseApplication.getInstance().addToRequestQueue(request, TAG);
	}

	private void showNotices(String response) {
		List<Map<String, String>> notices = new ArrayList<Map<String, String>>();
		try {
			JSONObject json = new JSONObject(response);
			// A missing code counts as failure too, since optString gives "" for it.
			if (!"1".equals(json.optString("code"))) {
				showMessage("获取通知失败");
				return;
			}
			JSONArray list = json.optJSONArray("noticeList");
			// A missing noticeList gives null, which leaves the list empty and ends in the
			// no-notices message.
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				Map<String, String> notice = new HashMap<String, String>();
				notice.put("title", item.optString("title"));
				notice.put("content", item.optString("createTime") + "  "
						+ item.optString("content"));
				notices.add(notice);
			}
		} catch (Exception e) {
			showMessage("获取通知失败");
			return;
		}
		if (notices.isEmpty()) {
			showMessage("暂无通知");
			return;
		}
		listView.setAdapter(new SimpleAdapter(this, notices, android.R.layout.simple_list_item_2,
				new String[] { "title", "content" }, new int[] { android.R.id.text1,
						android.R.id.text2 }));
	}

	private void showMessage(String message) {
		emptyView.setText(message);
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		BaseApplication.getInstance().cancelPendingRequests(TAG);
		super.onDestroy();
	}
}
