/*
 * Runs when the splash wait ends: marks the activity as timed out, hides the ad view if one was
 * shown, and moves on through goNext.
 */
package com.obdera.frame.activity;

class SplashTimeoutTask implements Runnable {
    final BaseSplashActivity activity;

    SplashTimeoutTask(BaseSplashActivity baseSplashActivity) {
        activity = baseSplashActivity;
    }

    @Override
    public void run() {
        activity.isTimeout = true;
        if (activity.adView != null) {
            activity.adView.hide();
        }
        activity.goNext();
    }
}
