package com.obdera.chinaacc.mobileClass.phone.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A model that collects the loaded items in a list.
 */
@SuppressWarnings("unchecked")
public class ListModel<D> extends GenericModel<List<D>> {

	private final List<D> mItems = new ArrayList<D>();

	/**
	 * ListModel
	 * 
	 * @param type
	 */
	public ListModel(Type type) {
		super(type);
	}

	/**
	 * getCount
	 */
	@Override
	public int getCount() {
		return mItems.size();
	}

	/**
	 * getItem
	 */
	@Override
	public final Object getItem(int index) {
		// Negative indices are rejected here; indices past the end still throw from the list
		// itself.
		if (index < 0) {
			throw new IllegalArgumentException(String.format(
				"Can't return an item with a negative index: %d", index));
		}
		return mItems.get(index);
	}



	/**
	 * Appends a successfully loaded, non-empty list to the items.
	 */
	@Override
	public void onDataBack(List<D> dataList, Throwable error) {
		// Null, empty or failed results leave items and error state untouched. Successful batches
		// are appended, never replacing earlier ones.
		if (dataList != null && !dataList.isEmpty() && error == null) {
			clearErrors();
			this.mItems.addAll(dataList);
		}
	}

	@Override
	public void destory() {
		// Items are cleared before the superclass teardown.
		mItems.clear();
		super.destory();
	}

	public boolean isEmpty() {
		return mItems.isEmpty();
	}

}
