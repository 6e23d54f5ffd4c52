/*
 * Ends the recommendation load for its section: both outcomes hide the loading indicator, but only
 * a completed load installs the loader as the list's adapter.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import com.obdera.chinaacc.mobileClass.phone.app.request.Callback;

class RecommendLoadCallback implements Callback {

    final RecommendSection owner;

    RecommendLoadCallback(RecommendSection owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Throwable t) {
        owner.loadingView.hide();
    }

    @Override
    public void onComplete() {
        owner.loadingView.hide();
        owner.listView.setAdapter(owner.loader);
    }
}
