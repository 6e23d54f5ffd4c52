/*
 * Moves the ADView gallery forward one item on each 12357001 message, wrapping from the last URL
 * back to the first.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

import android.os.Handler;
import android.os.Message;

class AdGalleryHandler extends Handler {
    final ADView adView;

    AdGalleryHandler(ADView adView) {
        this.adView = adView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 12357001:
                int index = adView.gallery.getSelectedItemPosition();
                // With 3 URLs and item 2 selected, index becomes -1, so the gallery selects item
                // 0.
                if (index >= adView.imageUrls.size() - 1) {
                    index = -1;
                }
                adView.gallery.setSelection(index + 1, true);
                break;
        }
    }
}
