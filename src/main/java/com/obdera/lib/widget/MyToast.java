package com.obdera.lib.widget;

import com.obdera.frame.widget.ToastUtil;

/**
 * The same toasts as ToastUtil, under the name the lib callers use.
 */
public class MyToast extends ToastUtil {

    private MyToast() {
    }
}
