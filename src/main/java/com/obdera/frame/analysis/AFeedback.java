/*
 * Sends a user's feedback text, and optionally an email, as a POST through the application's
 * shared Volley queue, tagged with TAG so that release() can cancel it. The caller may set an
 * OnExecuteListener before calling upload; otherwise DefaultListener is used, which shows a
 * progress dialog before queuing and hides it when any response arrives. On success with
 * DefaultListener, the activity is finished and a toast is shown. Errors are logged and reported
 * with a failure message. After release() clears the activity, upload returns at once.
 */
package com.obdera.frame.analysis;

import android.app.Activity;
import android.app.ProgressDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyErrorHelper;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.R;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.PhoneUtil;
import com.obdera.frame.widget.ProgressDialogUtil;
import com.obdera.lib.widget.MyToast;

import java.util.Date;
import java.util.Map;

public class AFeedback implements IAnalysis {
	private static final String TAG = "AFeedback";
	private final String API = "/uploadFeedback.shtm";
	private Activity context;
	private OnExecuteListener prepareListener;
	private ProgressDialog progressDialog;

	public AFeedback(Activity context) {
		this.context = context;
	}

	/**
	 * 业务监听
	 */
	public interface OnExecuteListener {
		public void onPreExecute();

		public void onPostExecute(String msg);
	}

	public void setOnExecuteListener(OnExecuteListener prepareListener) {
		this.prepareListener = prepareListener;
	}

	/**
	 * This does nothing when no dialog was ever shown, or after release() has cleared context.
	 */
	public void hideLoadingDialog() {
		if (this.context != null && progressDialog != null)
			progressDialog.cancel();
	}

	/**
	 * A finishing activity gets no dialog, so progressDialog keeps its previous value or stays
	 * null.
	 */
	private void showLoadingDialog(String text) {
		if (context != null && context instanceof Activity
				&& !context.isFinishing()) {
			progressDialog = ProgressDialogUtil.create(context, text);
			progressDialog.show();
		}
	}

	@Override
	public void upload(String... params) {
		// params[0] is the feedback content and params[1] an optional email; any later entries are
		// ignored.
		if (params == null || params.length == 0) {
			return;
		}
		try {
			// Returning here also covers calls made after release(). Without a network, nothing is
			// queued and no listener method runs.
			if (context == null || !NetUtil.detectAvailable(context)) {
				return;
			}

			// 上传意见
			// start sending feedback!

			StringRequestWithBody uploadRequest = new StringRequestWithBody(
					"http://manage.example/analysisApi" + API,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// The listener always gets this fixed success text; DefaultListener
							// ignores it and only hides the dialog.
							prepareListener.onPostExecute("反馈成功，谢谢支持");
							if (prepareListener instanceof DefaultListener) {
								if (context instanceof Activity) {
									context.finish();
								}
								MyToast.show(context.getApplicationContext(),
										context.getString(R.string.feedback_success));
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							String errorInfo = VolleyErrorHelper.getMessage(error, context);
							Logger.e(TAG, errorInfo);
							prepareListener.onPostExecute("提交失败");
						}
					});

			// Fields go into the request's own parameter map after construction and before the
			// request is queued.
			Map<String, String> requestParams = uploadRequest.getParams();

			String timestamp = DateUtil.getDateString(new Date());

			requestParams.put("time", timestamp); // 时间戳
			// pkey is built from the same timestamp sent as "time" plus a fixed suffix, so both
			// must come from this one DateUtil call.
			String pkey = MD5.getMD5(timestamp + "<pkey-salt>");
			requestParams.put("pkey", pkey); // 秘匙
			requestParams.put("deviceid",
					PhoneUtil.getDeviceUniqueID(context)); // 手机序列号
			requestParams.put("appkey", PhoneUtil.getAppKey(context)); // 应用标识
			requestParams.put("version", PhoneUtil.getVerName(context)); // 应用版本
			requestParams.put("content", params[0]); // 意见内容

			if (params.length > 1) {
				// 邮箱
				requestParams.put("email", params[1]);
			}

			// The callbacks above read prepareListener when a response arrives, not when they are
			// created. A listener set later replaces this default.
			if (prepareListener == null)
				prepareListener = new DefaultListener();
			prepareListener.onPreExecute();
			BaseApplication.getInstance().addToRequestQueue(uploadRequest, TAG);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, e.toString());
		}

	}

	/**
	 * This is an inner, non-static class so it can reach the enclosing instance's context and
	 * dialog methods.
	 */
	public class DefaultListener implements OnExecuteListener {

		@Override
		public void onPreExecute() {
			showLoadingDialog(context.getString(R.string.global_uploading));
		}

		@Override
		public void onPostExecute(String msg) {
			hideLoadingDialog();
		}

	}

	@Override
	public void release() {
		BaseApplication.getInstance().cancelPendingRequests(TAG);
		hideLoadingDialog();
		// With context null, later upload calls return at the context check.
		context = null;
	}
}
