/*
 * Store that acts as its own Volley success and error listener. Each reply first updates the
 * stored data or error, then goes to the deliverResult hook, then reaches every registered
 * Callback in the order they were added. A success clears the earlier error, and a failure keeps
 * the earlier data.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public abstract class CallbackStore<D> extends AbstractDataStore<D> implements
        Response.ErrorListener, Response.Listener<D> {

	private List<Callback> callbacks = new ArrayList<Callback>();

	protected CallbackStore() {
	}

        @Override
	public void onErrorResponse(VolleyError error)
    {
		// The error is recorded before delivery so that callbacks can read it, and the previous
		// data is left as it was.
		setError(error);
		deliverResult(null, error);
		notifyError(error);
	}

        @Override
	public void onResponse(D data)
    {
		clearError();
		setData(data);
		deliverResult(data, null);
		notifyComplete();
	}

	protected void deliverResult(D data, Throwable error) {
	}

	@Override
	public final void addCallback(Callback callback) {
		callbacks.add(callback);
	}

	protected void notifyComplete() {

		// The count is read once before the loop, so callbacks added during a notification are not
		// called in that round.
		int callbackCount = callbacks.size();

		for (int i = 0; i < callbackCount; i++) {
			Callback callback = callbacks.get(i);
			callback.onComplete();
		}
	}

	protected void notifyError(Throwable error) {
		int callbackCount = callbacks.size();

		for (int i = 0; i < callbackCount; i++) {
			Callback callback = callbacks.get(i);
			callback.onError(error);
		}
	}
}
