/*
 * Flat list adapter over a private ListStore, with count and items taken from the store and item
 * ids equal to positions. Each row is an ItemView reused from the recycled view's tag or created
 * by the subclass. It implements Callback so that, once added with addCallback, store events call
 * notifyDataSetChanged.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ListAdapter<D> extends BaseAdapter implements Callback{

	private DataStore store;

	protected Context context;

	public ListAdapter(RequestSource source, Context context)
	{
		initStore(source);
		this.context = context;
	}
	
	public void addCallback(Callback callback)
	{
		store.addCallback(callback);
	}
	
	private void initStore(RequestSource source)
	{
		store = new ListStore(source);
	}
	
	@Override
	public int getCount()
	{
		return store.getCount();
	}

	@Override
	public Object getItem(int position) {
		return store.getItem(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	protected abstract ItemView createView();
	
	@Override
	public void onComplete()
	{
		notifyDataSetChanged();
	}
	
	@Override
	public void onError(Throwable error)
	{
		notifyDataSetChanged();
	}
	
	public void load()
	{
		store.load();
	}
	
	public Object getData()
	{
		return store.getData();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ItemView view = null;
		
		if(convertView != null 
				&& convertView.getTag() != null 
				&& (convertView.getTag() instanceof ItemView))
		{
			view = (ItemView) convertView.getTag();
		}
		else
		{
			view = createView();
		}
		
		// A flat list has no children, so the child position is always 0.
		view.setPositions(position, 0);
		
		// A selectable holder receives the whole store value through setData, and any other holder
		// is bound to the item at this position with a null child.
		if(view.isSelectable())
		{
			view.setData(getData());
		}
		else
		{
			view.bind(getItem(position), null);
		}
		
		return view.getView();
	}
}
