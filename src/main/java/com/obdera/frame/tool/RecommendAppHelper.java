/*
 * Holds a context and one app set with setApp; launch does nothing until an app is set. It prefers
 * the package's launch intent, falls back to viewing the download link, and shows a toast when
 * neither exists or no activity can open the intent.
 */
package com.obdera.frame.tool;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdera.frame.bean.RecommendApp;

/**
 * Opens a recommended app: starts it when installed, else opens its download link.
 */
public class RecommendAppHelper {

	private final Context context;
	private RecommendApp app;

	public RecommendAppHelper(Context context) {
		this.context = context;
	}

	public void setApp(RecommendApp app) {
		this.app = app;
	}

	public void launch() {
		if (app == null) {
			return;
		}
		Intent intent = null;
		if (!TextUtils.isEmpty(app.getAppPackageName())) {
			intent = context.getPackageManager().getLaunchIntentForPackage(
					app.getAppPackageName());
		}
		if (intent == null && !TextUtils.isEmpty(app.getDownloadLink())) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getDownloadLink()));
		}
		if (intent == null) {
			Toast.makeText(context, "暂无下载地址", Toast.LENGTH_SHORT).show();
			return;
		}
		// NEW_TASK lets startActivity work when the context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "无法打开该应用", Toast.LENGTH_SHORT).show();
		}
	}
}
