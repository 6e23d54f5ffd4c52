/*
 * Reacts to the splash ad load result on a BaseSplashActivity. Code 0, a failed load, only starts
 * the delay. Code 1 sets the shared showTime, builds and shows a SplashAdView with the activity's
 * ad info, then starts the delay.
 */
package com.obdera.frame.activity;

import android.os.Handler;
import android.os.Message;

import com.obdera.frame.log.Logger;
import com.obdera.frame.widget.SplashAdView;

class SplashHandler extends Handler {
    final BaseSplashActivity activity;

    SplashHandler(BaseSplashActivity baseSplashActivity) {
        activity = baseSplashActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.startDelay();
                Logger.info(activity.tag, "广告页加载失败");
                break;
            case 1:
                try {
                    // adTime is in seconds: "5" gives 5000 ms. A null or non-numeric value throws
                    // NumberFormatException and falls back to 3000 ms.
                    BaseSplashActivity.showTime = Integer
                            .parseInt(activity.adTime) * 1000;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    BaseSplashActivity.showTime = 3000;
                }
                activity.adView = new SplashAdView(activity.activity,
                        activity.adInfo);
                activity.adView.show();
                activity.startDelay();
                Logger.info(activity.tag, "广告页加载成功");
                break;
        }

    }
}
