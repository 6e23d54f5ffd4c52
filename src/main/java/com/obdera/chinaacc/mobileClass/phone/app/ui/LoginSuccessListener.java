/*
 * Login callback for a completed login. It shows a success toast, starts the sync service when the
 * network is connected, and then moves on through enterCourseOrHome. A non-empty failure message
 * is shown as a toast.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;

import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController;
import com.obdera.chinaacc.mobileClass.phone.course.sync.SyncService;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * 登录成功监听器
 */
class LoginSuccessListener implements LoginController.LoginCallback {

    final LoginActivity activity;

    LoginSuccessListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        handleSuccess((String) result);
    }

    public void handleSuccess(String msgStr) {
        ToastUtil.showMessage(activity.context, "\u767b\u5f55\u6210\u529f");

        // Sync starts only with a connection, but the navigation below happens either way.
        if (NetUtil.isConnected(activity.context)) {
            Intent intent = new Intent(activity.context, SyncService.class);
            activity.startService(intent);
        }

        // This runs after the service start is requested, whether or not sync was started.
        activity.enterCourseOrHome();
    }

    @Override
    public void onFailure(String msgStr) {
        // A null or empty failure message shows no toast.
        if (FileUtil.isNotEmpty(msgStr)) {
            ToastUtil.showMessage(activity.context, msgStr);
        }
    }
}
