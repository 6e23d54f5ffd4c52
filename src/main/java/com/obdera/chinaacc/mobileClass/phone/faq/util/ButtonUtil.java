/*
 * Flags a call as a frequent click when it comes under 800 ms after the previous call; every call,
 * including the first, resets the shared static timestamp.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.util;

public class ButtonUtil {
    public static long lastTime;


    public static boolean isFrequentClick() {

        long currentTime = System.currentTimeMillis();
        boolean flag;
        if (currentTime - lastTime < 800) {
            flag = true;
        } else {
            flag = false;
        }
        lastTime = currentTime;
        return flag;
    }
}
