/*
 * Shows the result of a delete started from the note list as a short toast on the fragment's
 * activity: the Object overload reports success, the String overload failure.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.shop.cart.ResultCallback;

class DeleteResultCallback implements ResultCallback {

	final NoteDeleteCallback parent;

	DeleteResultCallback(NoteDeleteCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(Object result) {
		Toast.makeText(parent.fragment.getActivity(), "删除成功", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onResult(String msg) {
		Toast.makeText(parent.fragment.getActivity(), "删除失败", Toast.LENGTH_SHORT)
				.show();
	}
}
