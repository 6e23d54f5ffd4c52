package com.obdera.frame.activity;

import android.text.TextUtils;

import com.obdera.frame.widget.SplashAdView;

/**
 * 启动页的基类：显示启动画面（可带广告），停留showTime毫秒后进入下一步onSplashFinished()。
 * 子类设置adInfo（广告图片地址）和adTime（广告停留秒数）即显示广告；没有广告时按默认时长停留。
 */
public abstract class BaseSplashActivity extends BaseActivity {

    /**
     * 停留时长（毫秒），广告加载成功后按adTime改写
     */
    public static int showTime = 3000;

    /**
     * 广告停留秒数
     */
    protected String adTime;
    /**
     * 广告图片地址
     */
    protected String adInfo;
    /**
     * 广告页
     */
    protected SplashAdView adView;
    /**
     * 停留时间是否已到
     */
    protected boolean isTimeout;

    private boolean gone;

    /**
     * Sets up the handler and reports whether an ad is shown: message 1 when adInfo is set,
     * 0 otherwise. Either way the delay starts from the handler.
     */
    @Override
    protected void initViews() {
        isTimeout = false;
        gone = false;
        uiHandler = new SplashHandler(this);
        uiHandler.sendEmptyMessage(TextUtils.isEmpty(adInfo) ? 0 : 1);
    }

    /**
     * 开始计时，showTime毫秒后进入下一步
     */
    protected void startDelay() {
        if (uiHandler != null) {
            uiHandler.postDelayed(new SplashTimeoutTask(this), showTime);
        }
    }

    /**
     * 进入下一步，只执行一次
     */
    protected void goNext() {
        if (!isTimeout || gone || isFinishing()) {
            return;
        }
        gone = true;
        onSplashFinished();
    }

    /**
     * 启动页停留结束后的操作（认证、登录、打开下一个页面）
     */
    protected abstract void onSplashFinished();
}
