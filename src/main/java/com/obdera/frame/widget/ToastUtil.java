/*
 * Shows one toast for a piece of text or a string resource, with short or long duration and
 * optional centering, and every public method ends in the private toast method. A call from a
 * thread other than the main one is posted to the main looper through a shared handler that is
 * created on first need, so callers may use any thread. In that case the toast appears only once
 * the main looper runs the message. The many public names beyond show, showLong and showAtCenter
 * only forward to show. A null context or null text shows nothing.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示信息。所有方法都显示一条Toast：文字或字符串资源id；showLong显示较长时间，showAtCenter显示在屏幕中间。
 * 不在主线程调用时转到主线程显示。
 */
public class ToastUtil {

    /**
     * Handler on the main looper, created by the first call from another thread and reused
     * afterwards; calls made on the main thread never create it.
     */
    private static Handler mainHandler;

    /**
     * Protected rather than private so that subclasses such as MyToast can exist; every member is
     * static, so no instance is needed.
     */
    protected ToastUtil() {
    }

    /**
     * The only place a Toast is built; duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG as the
     * public method passes it, and center picks Gravity.CENTER.
     */
    private static void toast(final Context context, final CharSequence text, final int duration,
            final boolean center) {
        // Drops the call without a message, which also happens when a resource overload got null
        // text from a null context.
        if (context == null || text == null) {
            return;
        }
        // A thread with no looper gets null from myLooper, so it also takes the posting path.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread, so this second pass skips the looper branch and
                    // reaches the Toast code.
                    toast(context, text, duration, center);
                }
            });
            return;
        }
        // Uses the application context when it is not null and falls back to the given context.
        Toast toast = Toast.makeText(context.getApplicationContext() != null
                ? context.getApplicationContext() : context, text, duration);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * Returns null for a null context so that toast() ignores the call; an unknown resId makes
     * getText throw instead.
     */
    private static CharSequence text(Context context, int resId) {
        return context == null ? null : context.getText(resId);
    }

    public static void show(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT, false);
    }

    public static void show(Context context, int resId) {
        show(context, text(context, resId));
    }

    public static void showLong(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_LONG, false);
    }

    public static void showLong(Context context, int resId) {
        showLong(context, text(context, resId));
    }

    public static void showAtCenter(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT, true);
    }

    public static void showAtCenter(Context context, int resId) {
        showAtCenter(context, text(context, resId));
    }

    /**
     * Like every alias below it, this only forwards to show: short duration, default position.
     */
    public static void alert(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showError(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showHint(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessageRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showNotice(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showResource(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTextRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showTextToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTip(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTip(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showWarning(Context context, CharSequence text) {
        show(context, text);
    }
}
