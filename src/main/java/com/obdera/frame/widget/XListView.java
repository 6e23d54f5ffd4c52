/*
 * A ListView whose header and footer views come from a PullRefreshSupport helper, which also sees
 * every touch event first and holds the listener and a key string. The setters turn an int id or a
 * key array into that string, and the start and stop calls go straight to the helper.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import java.util.Arrays;

/**
 * 下拉刷新、点击加载更多的列表。setXListViewListener / setRefreshListener 设置回调和记录刷新时间用的键。
 */
public class XListView extends ListView {

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final PullRefreshSupport support;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must exist before the two add calls below, which take the helper's views.
        support = new PullRefreshSupport(this);
        // Added as not selectable, so the header takes list position 0 and shifts item positions
        // by one, but cannot be chosen as an item.
        addHeaderView(support.getHeader(), null, false);
        addFooterView(support.getFooter(), null, false);
    }

    /**
     * Same effect as setRefreshListener(listener, id): both store String.valueOf(id), so 12
     * becomes "12".
     */
    public void setXListViewListener(final IXListViewListener listener, int id) {
        setListener(listener, String.valueOf(id));
    }

    public void setRefreshListener(IXListViewListener listener, int id) {
        setListener(listener, String.valueOf(id));
    }

    /**
     * Arrays.toString joins the keys, so {"a", "b"} becomes "[a, b]" and a null array becomes
     * "null".
     */
    public void setRefreshListener(IXListViewListener listener, String[] keys) {
        setListener(listener, Arrays.toString(keys));
    }

    private void setListener(IXListViewListener listener, String key) {
        support.setRefreshKey(key);
        // Replaces any earlier listener; null leaves the helper with no callback.
        support.callback = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        support.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        support.setPullLoadEnable(enable);
    }

    /** 显示刷新中的表头（不回调） */
    public void startRefresh() {
        support.startRefresh();
    }

    public void stopRefresh() {
        support.stopRefresh();
    }

    public void stopLoadMore() {
        support.stopLoadMore();
    }

    /** 结束刷新和加载更多 */
    public void stopLoading() {
        // Ends both states in one call, refresh first.
        support.stopRefresh();
        support.stopLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the helper consumes the event, ListView's own scrolling never sees it.
        if (support.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
