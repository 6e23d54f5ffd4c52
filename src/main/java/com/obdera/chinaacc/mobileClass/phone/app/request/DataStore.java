/*
 * Contract between adapters and stores: positional item access and count, callback registration,
 * loading and the loaded value.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

public interface DataStore<D> {

	public abstract Object getItem(int position);

	public abstract void addCallback(Callback callback);

	public abstract int getCount();

	public abstract void load();

	public abstract D getData();

}
