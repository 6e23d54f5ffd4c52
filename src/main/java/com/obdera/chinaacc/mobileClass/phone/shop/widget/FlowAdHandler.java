/*
 * Steps the FlowAdView's viewFlow one item forward on each 12357001 message, wrapping back to the
 * start after the last URL.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

import android.os.Handler;
import android.os.Message;

class FlowAdHandler extends Handler {
    final FlowAdView flowAdView;

    FlowAdHandler(FlowAdView flowAdView) {
        this.flowAdView = flowAdView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 12357001:
                int index = flowAdView.viewFlow.getSelectedItemPosition();
                // For example, with 4 URLs and position 3 selected, index resets to -1 and
                // selection becomes 0.
                if (index >= flowAdView.imageUrls.size() - 1) {
                    index = -1;
                }
                flowAdView.viewFlow.setSelection(index + 1);
                break;
        }
    }
}
