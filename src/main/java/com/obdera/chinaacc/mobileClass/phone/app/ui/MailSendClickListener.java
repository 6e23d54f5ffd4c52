/*
 * Sends a request for a course mail to the address typed in the dialog. It checks the network and
 * the address format, then builds a signed parameter set. It posts that through Volley to a URL
 * made from two config properties. MailSendSuccessListener and MailSendErrorListener report the
 * outcome with toasts. The dialog closes only after the request is queued, so a bad address or no
 * network leaves it open.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.android.volley.Request;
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

class MailSendClickListener implements View.OnClickListener {
    MailSendClickListener(CourseDownloadActivity activity, MailDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (NetUtil.isConnected(activity.context)) {
            String email = dialog.getText().toString();
            if (FileUtil.isEmail(email)) {
                ConfigManager config = ConfigManager.getInstance();
                Properties properties = config.getProperties();
                // Stays 1 when the package info can't be found.
                int versionCode = 1;
                try {
                    PackageInfo packageInfo = activity.context.getPackageManager().getPackageInfo(
                            activity.context.getPackageName(), 0);
                    versionCode = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String userID = AppSettings.getToken();
                String platformSource = "1";
                String time = DateUtil.format(new Date());
                // The pkey is a hash of the trimmed courseId, the token, the platform source "1",
                // the formatted time and the PERSONAL_KEY property, joined in that order. The
                // request carries each of these pieces except the key, so the order and the
                // trimming must stay as they are.
                String preEncrypted = activity.courseId.trim() + userID
                        + platformSource + time
                        + properties.getProperty("PERSONAL_KEY");
                String pkey = HashUtil.hash(preEncrypted);
                Map<String, String> params = new HashMap<>();
                params.put("pkey", pkey);
                params.put("time", time);
                params.put("platformSource", platformSource);
                params.put("version", versionCode + "");
                params.put("userID", userID);
                params.put("cwID", activity.courseId.trim());
                params.put("userMailbox", email);
                // The URL joins the courseapi and SEND_KCTK_MAIL properties with the params. The
                // parameters travel in this URL rather than in a request body, even though the
                // method is POST.
                String url = FileUtil.buildUrl(
                        properties.getProperty("courseapi")
                                + properties.getProperty("SEND_KCTK_MAIL"),
                        params);
                com.android.volley.Response.Listener<String> successListener = new MailSendSuccessListener(this);
                com.android.volley.Response.ErrorListener errorListener = new MailSendErrorListener(this);
                com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(Request.Method.POST, url, successListener,
                        errorListener);
                BaseApplication.getInstance().addToRequestQueue(request);
                Logger.info(activity.logTag, "SEND_KCTK_MAIL_url = " + url);
                // The toast shows as soon as the request is queued, before any reply arrives.
                ToastUtil.show(activity.context, "后台发送中");
                dialog.dismiss();
            } else {
                ToastUtil.show(activity.context, "请填写有效的邮箱地址！");
            }
        } else {
            ToastUtil.show(activity.context, "请连接网络！");
        }
    }

    final CourseDownloadActivity activity;
    final MailDialog dialog;
}
