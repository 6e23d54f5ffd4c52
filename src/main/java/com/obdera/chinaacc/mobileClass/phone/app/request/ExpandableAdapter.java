/*
 * Expandable list adapter backed by its own ListStore for one request source. Groups and their
 * count come from the store, and children come from the subclass through getChild. It implements
 * Callback so that, once added through addCallback, store events refresh the list, and rows reuse
 * ItemView holders found in recycled views' tags.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

public abstract class ExpandableAdapter<D> extends BaseExpandableListAdapter implements Callback{

	protected DataStore store;
	
	protected Context context;
	
	public ExpandableAdapter(RequestSource source, Context context)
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
		// Each adapter builds a new ListStore, so each loads and keeps its own items.
		store = new ListStore(source);
	}
	
	@Override
	public int getGroupCount()
	{
		return store.getCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return store.getItem(groupPosition);
	}
	
	@Override
	public long getGroupId(int groupPosition)
	{
		// Ids equal positions and hasStableIds is false, so an id follows a position, not an item.
		return groupPosition;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}
	
	@Override
	public boolean hasStableIds()
	{
		return false;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
	
	/**
	 * ItemView's constructor tags its view with the holder, and getGroupView and getChildView rely
	 * on that tag for reuse.
	 */
	protected abstract ItemView createGroupView();
	
	protected abstract ItemView createChildView();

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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		ItemView view = null;
		
		// Reuse the holder only when the recycled view's tag is an ItemView, otherwise build a new
		// one.
		if(convertView != null 
				&& convertView.getTag() != null 
				&& (convertView.getTag() instanceof ItemView))
		{
			view = (ItemView) convertView.getTag();
		}
		else
		{
			view = createGroupView();
		}
		
		// The expansion state is stored as the selectable flag. The check below then chooses
		// between setData with the whole store value and bind with this group and a null child.
		view.setSelectable(isExpanded);
		
		if(view.isSelectable())
		{
			view.setData(getData());
		}
		else
		{
			view.bind(getGroup(groupPosition), null);
		}
		
		return view.getView();
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent)
	{
		ItemView view = null;
		
		if(convertView != null 
				&& (convertView.getTag() instanceof ItemView))
		{
			view = (ItemView) convertView.getTag();
		}
		else
		{
			view = createChildView();
		}
		
		// Positions are set before binding so that refresh, which bind and setData call, can read
		// them.
		view.setPositions(groupPosition, childPosition);
		
		if(view.isSelectable())
		{
			view.setData(getData());
		}
		else
		{
			// getChild comes from the subclass, because the store only supplies groups.
			view.bind(getGroup(groupPosition), getChild(groupPosition, childPosition));
		}
		
		return view.getView();
	}
}
