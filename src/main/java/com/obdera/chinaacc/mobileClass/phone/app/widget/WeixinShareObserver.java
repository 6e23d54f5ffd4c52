/*
 * Content observer that closes its SharePopup when the observed URI changes. A change is ignored
 * if the popup is no longer showing, and the popup's dismiss in turn unregisters this observer.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.database.ContentObserver;
import android.os.Handler;

class WeixinShareObserver extends ContentObserver {
    final SharePopup popup;

    WeixinShareObserver(SharePopup sharePopup, Handler handler) {
        super(handler);
        popup = sharePopup;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
