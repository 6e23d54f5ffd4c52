/*
 * A dialog listener for the activity. On confirm it stores the current token and user id through a
 * new CartRepository, then starts ShoppingCartActivity from the activity's context. Cancel does
 * nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;

import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCartActivity;
import com.obdera.chinaacc.mobileClass.phone.shop.repository.CartRepository;

class ShoppingCartActionCallback implements DialogUtil.DialogListener {
    ShoppingCartActionCallback(CourseDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        CartRepository cartRepository = new CartRepository(activity.context);
        cartRepository.put(AppSettings.getToken(), AppSettings.getUserId());
        Intent shopCartIntent = new Intent(activity.context, ShoppingCartActivity.class);
        activity.context.startActivity(shopCartIntent);
    }

    @Override
    public void onCancel() {
    }

    final CourseDownloadActivity activity;
}
