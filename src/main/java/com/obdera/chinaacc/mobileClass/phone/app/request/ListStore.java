/*
 * RequestStore that keeps its loaded elements in its own list for positional access, appending
 * each successful non-empty reply to the earlier items instead of replacing them.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import java.util.ArrayList;
import java.util.List;

public class ListStore<D> extends RequestStore<List<D>> {

	private final List<D> items = new ArrayList<D>();

	public ListStore(RequestSource source) {
		super(source);
	}

	/** Replaces the items with the given list. */
	public void setList(List<D> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int index) {
		// A negative index is rejected with a message, and an index at or past getCount throws
		// from the list itself.
		if (index < 0) {
			throw new IllegalArgumentException(
					String.format(
							"Can't return an item with a negative index: %d",
							index));
		}

		return items.get(index);
	}

	@Override
	public void deliverResult(List<D> data, Throwable error) {
		// A null or empty reply leaves the items unchanged. For example, two loads of 3 items give
		// a getCount of 6 unless setList resets the list.
		if ((data != null) && (!data.isEmpty()) && (error == null)) {
			clearError();
			this.items.addAll(data);
		}
	}
}
