/*
 * Closes the given BaseUIActivity whenever the view it is attached to is clicked, so the view acts
 * as a back button.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

class BaseBackClickListener implements View.OnClickListener {
    BaseBackClickListener(BaseUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

    final BaseUIActivity activity;
}
