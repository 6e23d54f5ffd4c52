/*
 * Handles taps on the recommendation list: it looks up the tapped position in the owning section's
 * loader and, when an entry exists there, hands it to the section's helper and launches it.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.frame.bean.RecommendApp;

class RecommendItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final RecommendSection owner;

    RecommendItemClickListener(RecommendSection owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecommendApp item = (RecommendApp) owner.loader.getItem(position);
        if (item != null) {
            owner.helper.setApp(item);
            owner.helper.launch();
        }
    }
}
