/*
 * A dialog listener that starts LoginActivity from the stored context when the user confirms.
 * Cancel does nothing, so the user stays where they are.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Context;
import android.content.Intent;

import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;

final class LoginActionCallback implements DialogUtil.DialogListener {
    LoginActionCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCancel() {
    }

    final Context context;
}
