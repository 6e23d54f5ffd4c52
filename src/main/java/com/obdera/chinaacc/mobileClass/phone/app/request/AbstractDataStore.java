/*
 * Holds one loaded value and the last error for a data store, and starts a load by asking the
 * subclass for a request. load runs beforeLoad, then createRequest, then hands the request to a
 * queue chosen by its runtime type. Subclasses fill data and error from their own listener code,
 * and this class only keeps them.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import com.obdera.frame.activity.BaseApplication;

public abstract class AbstractDataStore<D> implements DataStore<D> {

	private D data;

	protected LoadRequest<D> request;

	protected Throwable error;

	/**
	 * Created on the first ListenerRequest load and shared by every store, so later loads reuse
	 * its already started dispatchers.
	 */
	private static RequestQueue listenerQueue;

	protected AbstractDataStore() {
	}

	protected void clearError() {
		this.error = null;
	}

        @Override
	public D getData() {
		return data;
	}

	public void setData(D data) {
		this.data = data;
	}

	protected final void setError(Throwable error) {
		this.error = error;
	}

	protected void beforeLoad() {
	}

        @Override
	public final void load()
    {
		beforeLoad();
		request = createRequest();

		// Volley requests use the shared application queue; ListenerRequest ones share one
		// started queue, and any other type is created but not queued.
		if (request instanceof BaseRequest<?>) {
			BaseApplication.getInstance().getRequestQueue().add(
					(BaseRequest) request);
		} else if (request instanceof ListenerRequest<?>) {
			if (listenerQueue == null) {
				listenerQueue = RequestQueues.newRequestQueue();
			}
			listenerQueue.add((ListenerRequest) request);
		}
	}

	protected abstract LoadRequest<D> createRequest();
}
