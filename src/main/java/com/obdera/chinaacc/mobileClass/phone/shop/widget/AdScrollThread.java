package com.obdera.chinaacc.mobileClass.phone.shop.widget;

import android.os.SystemClock;

/**
 * Loops while adView.autoScroll is true and the thread is not interrupted. Each pass posts a step
 * to the handler, then sleeps autoScrollTime milliseconds.
 */
class AdScrollThread extends Thread {
    final ADView adView;

    AdScrollThread(ADView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        while (adView.autoScroll && !isInterrupted()) {
            adView.handler.sendEmptyMessage(12357001);
            SystemClock.sleep(adView.autoScrollTime);
        }
    }
}
