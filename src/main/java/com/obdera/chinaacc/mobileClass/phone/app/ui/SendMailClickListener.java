/*
 * Click handler for the mail dialog's send button that checks the network and the address, builds
 * a signed request to mail the course handout and queues it on the app's Volley queue. The
 * signature hashes course id, user id, platform, current time and a key from the config
 * properties. Replies go to the response and error listeners, which hold this listener to reach
 * the activity's context. The dialog closes as soon as the request is queued, before any reply
 * arrives.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.pm.PackageManager;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.mobileClass.phone.app.widget.MailDialog;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Sends the course handout of {@link CourseDownloadActivity} to the
 * mailbox entered in the mail dialog.
 */
class SendMailClickListener implements View.OnClickListener {
	final CourseDownloadActivity activity;
	final MailDialog dialog;

	SendMailClickListener(CourseDownloadActivity activity, MailDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (NetUtil.isNetworkAvailable(activity.context)) {
			// 网络可用的情况下
			String mail = dialog.getText().toString();
			// An invalid address keeps the dialog open with a toast so the user can correct it.
			if (FileUtil.isEmail(mail)) {

				Properties properties = ConfigManager.getInstance().getProperties();
				// Falls back to 1 if the package lookup fails, so the request still carries a
				// version.
				int version = 1;
				try {
					version = activity.context.getPackageManager().getPackageInfo(
							activity.context.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				String uid = AppSettings.getUid();
				String plat = "1";
				String time = DateUtil.format(new Date());
				// Concatenation order matters: trimmed course id, uid, plat, time, then the key.
				// For example course 12 and user 34 give "12341", followed by the time and the
				// key, before hashing.
				String temp = activity.courseId.trim() + uid + plat + time
						+ properties.getProperty("PERSONAL_KEY");
				String pkey = HashUtil.hash(temp);
				// The key itself is not a parameter; only its hash pkey and the inputs time, plat,
				// uid and course id are sent.
				Map<String, String> params = new HashMap<String, String>();
				params.put("pkey", pkey);
				params.put("time", time);
				params.put("platformSource", plat);
				params.put("version", version + "");
				params.put("userID", uid);
				params.put("cwID", activity.courseId.trim());
				params.put("userMailbox", mail);
				// The address is the courseapi base joined with the SEND_KCJY_MAIL path, with the
				// parameters appended by buildUrl.
				final String url = FileUtil.buildUrl(
						properties.getProperty("courseapi")
								+ properties.getProperty("SEND_KCJY_MAIL"),
						params);

				// The method is POST, but the parameters travel in the URL built above.
				StringRequest mailRequest = new StringRequest(Request.Method.POST, url,
						new SendMailResponseListener(this),
						new SendMailErrorListener(this));
				BaseApplication.getInstance().addToRequestQueue(mailRequest);
				Logger.info(activity.logTag, "SEND_KCJY_MAIL_url = " + url);

				ToastUtil.show(activity.context, "后台发送中");
				// Dismissed right after queuing, so the result arrives only as a later toast.
				dialog.dismiss();
			} else {
				ToastUtil.show(activity.context, "请填写有效的邮箱地址！");
			}
		} else {
			ToastUtil.show(activity.context, "请连接网络！");
		}
	}
}
