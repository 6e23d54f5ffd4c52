/*
 * Handles the outcome of loading a user's notes for the list fragment. Both paths hide the loading
 * indicator when the fragment is still attached. On success the list is rebuilt from a fresh
 * subject query, so the returned cursor is only closed. On failure a non-empty message is shown as
 * a toast.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.shop.BaseTitleActivity;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.ResultCallback;

class NoteQueryCallback implements ResultCallback {
	final NoteListFragment fragment;

	NoteQueryCallback(NoteListFragment owner) {
		fragment = owner;
	}

	@Override
	public void onResult(Object data) {

		if (fragment.getActivity() != null) {
			((BaseTitleActivity) fragment.getActivity()).dismissLoading();
		}

		if (data != null && data instanceof Cursor) {
			((Cursor) data).close();
			fragment.refreshAdapter();
			Log.d("note", "query all notes success");
		} else {
			Log.d("note", "query all notes ,cursor is null");
		}
		fragment.refreshAdapter();
	}

	@Override
	public void onResult(String data) {
		if (fragment.getActivity() != null) {
			((BaseTitleActivity) fragment.getActivity()).dismissLoading();
		}
		if (!TextUtils.isEmpty(data) && fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), data, Toast.LENGTH_SHORT)
					.show();
		}
		Log.v("note", "query all notes fail");
	}
}
