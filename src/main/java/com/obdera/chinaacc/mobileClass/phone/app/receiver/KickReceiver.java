/*
 * Handles a kick broadcast by logging the user out and opening LoginActivity with a KICK_LOGOUT
 * extra. This happens only when the broadcast names this app's package or names no package at all.
 */
package com.obdera.chinaacc.mobileClass.phone.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obdera.chinaacc.mobileClass.phone.app.ui.LoginActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ModelApplication;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.log.Logger;

public class KickReceiver extends BroadcastReceiver {

    private String tag = "KickReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // 1.判断被踢的是否是当前包名
            String kickedPackageName = intent.getStringExtra("pakagename");
            if (FileUtil.isNotEmpty(kickedPackageName)) {
                String packageName = ModelApplication.getInstance().getPackageName();
                Logger.info(tag, packageName);
                Logger.info(tag, kickedPackageName);
                // Package names are compared ignoring case, and a different name ends handling
                // here.
                if (!kickedPackageName.equalsIgnoreCase(packageName)) {
                    return;
                }
            } else {
                Logger.info(tag, "intent has no packagename");
            }
        } catch (Exception e) {
            // A failure while checking the package is only logged, and handling goes on to the
            // action check.
            Logger.error(tag, e.toString());
        }
        // 2. 被踢了
        if ("android.intent.action.BRAOADCAST_ACTION_KICK".equals(intent.getAction())) {
            Log.i("WatchDog", "kick onReceive");
            // 退出登陆
            LoginActivity.logout(context);
            // 访问数据
            ModelApplication mp = (ModelApplication) context.getApplicationContext();
            mp.getAnalysisAgent();
            // Reuses the received intent, extras included, to start LoginActivity. NEW_TASK is set
            // because startActivity from a context that is not an activity needs it.
            intent.setClass(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("KICK_LOGOUT", "KICK_LOGOUT");
            context.startActivity(intent);
        }
    }
}
