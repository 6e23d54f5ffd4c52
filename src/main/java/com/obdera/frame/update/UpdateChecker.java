/*
 * check queues one GET to the address from PhoneUtil.getUpdateInfo, and the reply flows through
 * onUpdateInfo either to offer, which shows a dialog, or to tell, which shows a toast only when
 * not silent. With an empty address check returns with no request and no message, even when not
 * silent. Network errors, unreadable JSON and an up-to-date app all go to tell.
 */
package com.obdera.frame.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.util.PhoneUtil;

import org.json.JSONObject;

/**
 * Asks the update address of the settings (UPDATE_INFO_URL) for the newest version
 * ({versionCode, versionName, downloadUrl, info}); when it is newer than this app, offers to
 * download it. A check that is not silent also says when the app is up to date or the check failed.
 */
public class UpdateChecker {

	private final Context context;
	private final boolean silent;

	public UpdateChecker(Context context, boolean silent) {
		this.context = context;
		this.silent = silent;
	}

	public void check() {
		String url = PhoneUtil.getUpdateInfo(context);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				onUpdateInfo(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				tell("检查更新失败，请稍后重试");
			}
		});
		// Queued under the tag "UpdateChecker", so pending checks can be cancelled by that tag.
		BaseApplication.getInstance().addToRequestQueue(request, "UpdateChecker");
	}

	private void onUpdateInfo(String response) {
		try {
			JSONObject json = new JSONObject(response);
			int versionCode = json.optInt("versionCode");
			String downloadUrl = json.optString("downloadUrl");
			// optInt gives 0 for a missing versionCode, so such a reply, or one without
			// downloadUrl, is reported as up to date; remote 12 against local 11 offers the
			// update, 11 against 11 does not.
			if (versionCode > PhoneUtil.getVersionCode(context) && !TextUtils.isEmpty(downloadUrl)) {
				offer(json.optString("versionName"), json.optString("info"), downloadUrl);
			} else {
				tell("当前已是最新版本");
			}
		} catch (Exception e) {
			tell("检查更新失败，请稍后重试");
		}
	}

	private void offer(String versionName, String info, final String downloadUrl) {
		// A finishing activity gets neither a dialog nor a toast.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		new AlertDialog.Builder(context).setTitle("发现新版本 " + versionName).setMessage(info)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
						// NEW_TASK lets the link open when the context is not an activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void tell(String message) {
		if (!silent) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}
}
