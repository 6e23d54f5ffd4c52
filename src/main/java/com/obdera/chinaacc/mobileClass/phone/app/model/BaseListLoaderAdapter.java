/*
 * A flat-list adapter that reads its count and items from a Loader and draws each row through a
 * ViewHolder supplied by the subclass. Once subscribed, it redraws on every change or error the
 * loader reports. Call start to begin loading; onDestory invalidates the list before destroying
 * the loader.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseListLoaderAdapter<D> extends BaseAdapter implements AsyncObserver {
    private Loader mLoader;
    protected Context mContext;

    public BaseListLoaderAdapter(Type type, Context context) {
        initLoader(type);
        mContext = context;
    }

    /**
     * Subscribes this adapter to the given loader, so the loader's changes refresh the list.
     */
    public BaseListLoaderAdapter(Loader loader) {
        this.mLoader = loader;
        this.mLoader.registerDataSetObserver(this);
    }

    public void registerDataObserver(AsyncObserver obs) {
        mLoader.registerDataSetObserver(obs);
    }

    public void setArg(Arg arg) {
        this.mLoader.setArg(arg);
    }


    private void initLoader(Type type) {
        this.mLoader = new ListModel(type);
    }

    public void resetLoader(Type type) {
        this.mLoader.unregisterDataSetObserver(this);
        initLoader(type);
    }


    @Override
    public int getCount() {
        return mLoader.getCount();
    }


    @Override
    public Object getItem(int position) {
        return mLoader.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the items before it change.
        return position;
    }

    @Override
    public void onChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable t) {
        notifyDataSetChanged();
    }

    public void start() {
        mLoader.start();
    }

    public Object getData() {
        return mLoader.getData();
    }

    public void onDestory() {
        notifyDataSetInvalidated();
        mLoader.destory();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder<D, Object> holder = null;
        // A recycled view that carries a ViewHolder tag keeps its holder. Any other view gets a
        // new holder from getHolder.
        if (convertView != null && convertView.getTag() != null
                && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder<D, Object>) convertView.getTag();
        } else {
            holder = getHolder();
        }
        // The second coordinate is always 0 in a flat list; for example, position 4 gives the
        // holder (4, 0).
        holder.setPosition(position, 0);
        // Special holders get the loader's whole data instead of a single item.
        if (holder.specialHandling()) {
            holder.setData(getData());
        } else {
            holder.setDataAtPosition((D) getItem(position), null);
        }


        return holder.getView();
    }

    protected abstract ViewHolder getHolder();


}
