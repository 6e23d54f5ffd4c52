/*
 * An expandable-list adapter whose groups come from a Loader. The group count and group items are
 * read from the loader, and each row is drawn by a ViewHolder that subclasses supply for groups
 * and for children. As an AsyncObserver it refreshes the list whenever a loader it is registered
 * with reports a change or an error. Callers set an Arg and call start to begin loading. When done
 * they call onDestory, which invalidates the list before tearing the loader down.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

public abstract class BaseExpandableListLoaderAdapter<D> extends BaseExpandableListAdapter implements AsyncObserver {
    protected Loader mLoader;
    protected Context mContext;

    public BaseExpandableListLoaderAdapter(Type type, Context context) {
        initLoader(type);
        mContext = context;
    }

    public void registerDataObserver(AsyncObserver obs) {
        mLoader.registerDataSetObserver(obs);
    }

    /**
     * Wraps a ready loader and subscribes this adapter to it, so the loader's changes trigger
     * notifyDataSetChanged.
     */
    public BaseExpandableListLoaderAdapter(Loader loader) {
        this.mLoader = loader;
        this.mLoader.registerDataSetObserver(this);
    }

    private void initLoader(Type type) {
        this.mLoader = new ListModel(type);
    }

    /**
     * Unsubscribes this adapter from the old loader before a new ListModel for the type replaces
     * it.
     */
    public void resetLoader(Type type) {
        this.mLoader.unregisterDataSetObserver(this);
        initLoader(type);
    }

    public void setArg(Arg arg) {
        this.mLoader.setArg(arg);
    }

    @Override
    public int getGroupCount() {
        return mLoader.getCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mLoader.getItem(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so an item's id changes whenever items shift; this is why
        // hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable t) {
        // A failed load still redraws the rows, using whatever the loader holds at that moment.
        notifyDataSetChanged();
    }

    public void start() {
        mLoader.start();
    }

    public Object getData() {
        return mLoader.getData();
    }

    public void onDestory() {
        // Invalidates the list first, so it stops reading from the loader, and only then destroys
        // the loader.
        notifyDataSetInvalidated();
        mLoader.destory();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        ViewHolder<D, Object> holder = null;

        // Reuses the holder stored in a recycled view's tag. Otherwise the subclass builds a new
        // one.
        if (convertView != null && convertView.getTag() != null
                && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder<D, Object>) convertView.getTag();
        } else {
            holder = getGroupHolder();
        }
        holder.setExpanded(isExpanded);
        // A holder that asks for special handling gets the loader's whole data instead of the item
        // at this group position.
        if (holder.specialHandling()) {
            holder.setData(getData());
        } else {
            holder.setDataAtPosition((D) getGroup(groupPosition), null);
        }

        return holder.getView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder<D, Object> holder = null;
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder<D, Object>) convertView.getTag();
        } else {
            holder = getChildHolder();
        }
        // Children are placed by both group and child position, and the child item itself comes
        // from the subclass's getChild.
        holder.setPosition(groupPosition, childPosition);
        if (holder.specialHandling()) {
            holder.setData(getData());
        }
        else {
            // Passes the group item and the child item together. For example, group 2, child 0
            // receives getGroup(2) and getChild(2, 0).
            holder.setDataAtPosition((D) getGroup(groupPosition),
                    getChild(groupPosition, childPosition));
        }


        return holder.getView();
    }

    protected abstract ViewHolder getChildHolder();

    protected abstract ViewHolder getGroupHolder();


}
