/*
 * Forwards a click on a note row's delete button to the adapter's action listener, passing the
 * row's cware and video ids that were captured at bind time.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final NoteAdapter adapter;
    final String cwareId;
    final String videoId;

    ItemClickListener(NoteAdapter adapter, String cwareId, String videoId) {
        this.adapter = adapter;
        this.cwareId = cwareId;
        this.videoId = videoId;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onAction(adapter, v, cwareId, videoId);
        }
    }

}
