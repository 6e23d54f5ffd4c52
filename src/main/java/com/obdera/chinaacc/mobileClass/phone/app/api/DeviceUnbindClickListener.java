/*
 * Confirm button of the unbind dialog. If a device was chosen through the checkbox listeners, it
 * closes the dialog and queues an unbind request whose outcome reaches the controller's
 * resultCallback. Otherwise it only shows a prompt and leaves the dialog open.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.app.widget.AlertWidgetDialog;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.Logger;
import com.obdera.frame.request.UnbindDeviceRequest;

class DeviceUnbindClickListener implements View.OnClickListener {
	private final String uid;
	private final Context context;
	private final AlertWidgetDialog dialog;

	final LoginController owner;

	DeviceUnbindClickListener(LoginController loginController,
			AlertWidgetDialog deviceDialog, Context context, String uid) {
		owner = loginController;
		dialog = deviceDialog;
		this.context = context;
		this.uid = uid;
	}

	@Override
	public void onClick(View v) {
		try {
			// selectedDevice is shared state written by DeviceCheckedListener, so the request is
			// sent only after a row has been ticked.
			if (owner.selectedDevice != null) {
				dialog.dismiss();
				UnbindDeviceRequest unbindRequest = new UnbindDeviceRequest(context, uid,
						owner.selectedDevice.getId(),
						new UnbindErrorListener(this),
						new UnbindResponseListener(this));
				BaseApplication.getInstance().addToRequestQueue(unbindRequest);
			} else {
				Toast.makeText(context, "请选取需要解除绑定的设备",
						Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			Logger.error(owner.TAG, e.getMessage()
					.toString());
			// Any exception while building or queuing the request is reported as a failure with an
			// empty message.
			owner.resultCallback.onFailure("");
		}
	}
}
