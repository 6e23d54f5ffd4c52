/*
 * Base for app screens: onCreate fixes the order of the subclass setup hooks and registers the
 * activity with the application's activity manager. onResume and onPause drive analytics, push and
 * a shake-to-upload-logs feature, and add each visible period to a stored usage total. Log upload
 * is set up lazily: onResume creates a LogUploadHandler and a ShakeListener whose
 * LogUploadCallback reads the package-private handler and logUploader fields. onDestroy clears
 * pending handler messages and drops references.
 */
package com.obdera.frame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.obdera.DebugConfig;
import com.obdera.frame.common.ShakeListener;
import com.obdera.frame.config.Preference;
import com.obdera.frame.config.PropertiesConfig;
import com.obdera.frame.log.LogUploader;
import com.obdera.frame.log.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.Properties;

/**
 *
 *         页面容器的基类<br>
 *         本类中提供了常用的变量，方法
 *         <ul>
 *         <li>BaseActivity activity</li>
 *         <li>String tag</li>
 *         <li>Properties properties</li>
 *         <li>Handler handler</li>
 *         <li>Handler uiHandler</li>
 *         </ul>
 *
 *
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * tag
     */
    protected String tag = "BaseActivity";
    /**
     * Properties对象
     */
    protected Properties properties;

    /**
     * uiHandler
     */
    protected Handler uiHandler;
    /**
     * 当前Activity的引用
     */
    public BaseActivity activity;
    /**
     * 上次显示时的时间
     */
    protected long resumeTime = 0;

    /**
     * handler对象
     */
    Handler handler;
    /**
     * 摇一摇监听
     */
    private ShakeListener shakeListener;

    /**
     * 日志上传
     */
    LogUploader logUploader;

    /**
     * Hooks run in a fixed order: initVariables, then initContentView, initViews, initData,
     * initHandler, initListeners, initOthers, so a subclass's views exist before its data and
     * listeners are wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initVariables runs before tag and activity are assigned, so an override still sees tag
        // as "BaseActivity" and activity as null.
        initVariables();

        // 获取当前TAG
        tag = getClass().getName();
        // 获取当前Activity的引用
        activity = this;

        // 加入到Activity管理中
        ((BaseApplication) getApplication()).getActivityManager().addActivity(this);
        // 获取Properties
        properties = PropertiesConfig.getInstance().getProperties();
        // 设置布局
        initContentView();
        // 初始化UI
        initViews();
        // 初始化数据
        initData();
        initHandler();
        // 初始化监听器
        initListeners();
        // 其他变量
        initOthers();

        Logger.info(tag, "创建");
    }

    /**
     * 初始化变量
     */
    protected void initVariables() {
    }

    /**
     * 设置布局，在initViews之前
     */
    protected void initContentView() {
    }

    /**
     * 初始化Handler，在initData之后
     */
    protected void initHandler() {
    }

    /**
     * 初始化UI
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听器
     */
    protected abstract void initListeners();

    /**
     * 其他变量初始化
     */
    protected void initOthers() {
    }

    /**
     * 释放资源
     */
    protected void releaseResources() {
        // Passing a null token removes every pending callback and message, so queued work cannot
        // run against the fields nulled below.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        uiHandler = null;
        properties = null;
        shakeListener = null;
        activity = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(tag, "重新显示");
        // Analytics is reported only when the debug flag is off; onPause uses the same check, so
        // resume and pause reports stay paired.
        if (!DebugConfig.isDebug)
            MobclickAgent.onResume(activity);
        // Shake listening starts only while LogUploader.enabled is true; onPause stops it whenever
        // a listener exists.
        if (LogUploader.enabled)
            startLogUpload();
        // jpush推送
        JPushInterface.onResume(activity);
        // 记录显示的时间
        resumeTime = System.currentTimeMillis();
    }

    /**
     * 启动日志上传
     */
    private void startLogUpload() {
        // The handler and the listener are created once, on the first resume that enables upload,
        // and reused afterwards; only start() repeats on each resume.
        if (handler == null) {
            handler = new LogUploadHandler(this);
        }
        if (shakeListener == null) {
            shakeListener = new ShakeListener(this);
            shakeListener.setOnShakeListener(new LogUploadCallback(this));
        }
        if (shakeListener != null) {
            shakeListener.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(tag, "暂停");
        if (!DebugConfig.isDebug)
            MobclickAgent.onPause(activity);
        if (shakeListener != null) {
            shakeListener.stop();
        }
        // jpush推送
        JPushInterface.onPause(activity);
        // 计算显示的时长
        long perivousUsedTime = Preference.getUsedTime();
        // Whole seconds visible since the last onResume, truncated: resumed 90,500 ms ago gives
        // 90, which is added to the stored total.
        long resumeDuration = (System.currentTimeMillis() - resumeTime) / 1000;
        Preference.setUsedTime(perivousUsedTime + resumeDuration);
        Logger.info(tag, "界面显示时长：" + String.valueOf(resumeDuration) + "秒");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the framework's onDestroy; pending messages on both handlers are dropped
        // before the references are cleared.
        releaseResources();
        Logger.info(tag, "销毁");

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {

    }

    // 关闭界面时的操作
    @Override
    public void onBackPressed() {
        // The activity leaves the application's activity manager here, after the default back
        // handling has run.
        super.onBackPressed();
        // 从管理中移除当前页面
        ((BaseApplication) getApplication()).getActivityManager().removeActivity(this);
    }

}
