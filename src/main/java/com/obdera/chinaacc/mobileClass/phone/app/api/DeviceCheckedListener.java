/*
 * Handles a tap on one device checkbox in the unbind dialog. The view's tag holds the row index,
 * which picks the device that the confirm button will unbind and marks that row in the widget.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.view.View;
import android.widget.CheckBox;

import com.obdera.chinaacc.mobileClass.phone.app.widget.AlertWidget;
import com.obdera.frame.entity.Device;
import com.obdera.frame.log.Logger;

import java.util.List;

class DeviceCheckedListener implements View.OnClickListener {

	final LoginController owner;
	final List devices;
	final AlertWidget dialog;

	DeviceCheckedListener(LoginController loginController, List deviceList,
			AlertWidget widget) {
		owner = loginController;
		devices = deviceList;
		dialog = widget;
	}

	@Override
	public void onClick(View v) {
		try {
			// The tag is the list index set when the dialog was built, so a tag of 2 maps to
			// devices.get(2). A missing or non-numeric tag lands in the catch, which clears the
			// selection.
			int id = Integer.valueOf(v.getTag().toString());
			if (((CheckBox) v).isChecked()) {
				owner.selectedDevice = (Device) devices.get(id);
			} else {
				owner.selectedDevice = null;
			}
			dialog.selectItem(Integer.parseInt(v.getTag().toString()));
		} catch (Exception e) {
			owner.selectedDevice = null;
			Logger.error(owner.TAG, e.toString());
		}

	}

}
