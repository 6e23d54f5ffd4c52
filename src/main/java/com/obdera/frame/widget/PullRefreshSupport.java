/*
 * The owning list adds the header and footer views and forwards each touch event here, and the
 * header's height in visibleHeight is the only drag state. Releasing past readyHeight sets
 * refreshing and calls onRefresh, and the caller must end each phase with stopRefresh or
 * stopLoadMore. Last-refresh times are kept in a private SharedPreferences file keyed by
 * refreshKey; they are written on stopRefresh and shown under the hint.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The pull-to-refresh header and the load-more footer shared by XListView and EListView. Pulling
 * the list down past the header height and letting go starts a refresh; clicking the footer
 * loads more. The time of the last refresh is kept per refresh key.
 */
class PullRefreshSupport {

    /**
     * Finger travel is divided by this ratio, so a 90 px pull grows the header by 50 px.
     */
    private static final float PULL_RATIO = 1.8f;

    private final AbsListView list;
    private final LinearLayout header;
    private final TextView hintView;
    private final TextView timeView;
    private final LinearLayout footer;
    private final TextView footerView;
    /**
     * A release starts a refresh only when the header is taller than this. It is 60 dp, for
     * example 120 px at density 2.0.
     */
    private final int readyHeight;
    private final SharedPreferences times;

    /**
     * These fields have package access, and EListView assigns callback directly.
     */
    XListView.IXListViewListener callback;
    String refreshKey = "";
    boolean pullRefreshEnabled = true;
    boolean pullLoadEnabled = true;
    boolean refreshing;
    boolean loadingMore;
    /**
     * A value of -1 means no drag is being tracked. It is set on ACTION_DOWN and reset by any
     * action other than down or move.
     */
    private float lastY = -1;
    private int visibleHeight;

    PullRefreshSupport(AbsListView list) {
        this.list = list;
        Context context = list.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        readyHeight = (int) (60 * density);
        times = context.getSharedPreferences("xlistview_refresh_time", Context.MODE_PRIVATE);

        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        hintView = new TextView(context);
        hintView.setTextColor(Color.GRAY);
        timeView = new TextView(context);
        timeView.setTextColor(Color.GRAY);
        timeView.setTextSize(12);
        header.addView(hintView);
        header.addView(timeView);
        // A height of 0 keeps the header hidden until a pull sets it.
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footerView = new TextView(context);
        footerView.setTextColor(Color.GRAY);
        footerView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        footerView.setPadding(pad, pad, pad, pad);
        footerView.setText("查看更多");
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibleHeight(0);
    }

    View getHeader() {
        return header;
    }

    View getFooter() {
        return footer;
    }

    void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable) {
            setVisibleHeight(0);
        }
    }

    void setRefreshKey(String key) {
        refreshKey = key == null ? "" : key;
        // Updates the time line at once so it shows the stored time for the new key.
        showTime();
    }

    /** 显示正在刷新，不回调 */
    void startRefresh() {
        refreshing = true;
        hintView.setText("正在加载...");
        setVisibleHeight(readyHeight);
    }

    void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            // The time is stored only when a refresh was actually running, so a bare stopRefresh
            // call leaves it unchanged. commit writes synchronously.
            times.edit().putLong(refreshKey, System.currentTimeMillis()).commit();
        }
        setVisibleHeight(0);
    }

    void stopLoadMore() {
        loadingMore = false;
        footerView.setText("查看更多");
    }

    private void startLoadMore() {
        // Clicks are ignored while loading is running or disabled, so onLoadMore fires once per
        // stopLoadMore.
        if (!pullLoadEnabled || loadingMore) {
            return;
        }
        loadingMore = true;
        footerView.setText("正在加载...");
        if (callback != null) {
            callback.onLoadMore();
        }
    }

    /**
     * @return true when the event moved the header and must not scroll the list
     */
    boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            return false;
        case MotionEvent.ACTION_MOVE:
            // A move with no preceding down starts tracking here, which gives a delta of 0.
            if (lastY < 0) {
                lastY = ev.getRawY();
            }
            float delta = (ev.getRawY() - lastY) / PULL_RATIO;
            lastY = ev.getRawY();
            // The header moves only when the list is at its top and is either already partly open
            // or being pulled down. An upward swipe on a closed header therefore scrolls the list.
            if (pullRefreshEnabled && !refreshing && list.getFirstVisiblePosition() == 0
                    && (visibleHeight > 0 || delta > 0)) {
                // An upward move shrinks the header; setVisibleHeight clamps the height at 0.
                setVisibleHeight(visibleHeight + (int) delta);
                hintView.setText(visibleHeight > readyHeight ? "松开刷新数据" : "下拉刷新");
                return true;
            }
            return false;
        default:
            lastY = -1;
            // A release or cancel past readyHeight starts the refresh and consumes the event.
            // Otherwise, when no refresh is running, a partly pulled header snaps closed.
            if (pullRefreshEnabled && !refreshing && visibleHeight > readyHeight) {
                startRefresh();
                if (callback != null) {
                    callback.onRefresh();
                }
                return true;
            }
            if (!refreshing && visibleHeight > 0) {
                setVisibleHeight(0);
            }
            return false;
        }
    }

    private void setVisibleHeight(int height) {
        visibleHeight = Math.max(0, height);
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = visibleHeight;
        header.setLayoutParams(lp);
        showTime();
    }

    private void showTime() {
        long time = times.getLong(refreshKey, 0);
        // A time of 0 means no refresh has been recorded for this key, so the line is left blank.
        timeView.setText(time == 0 ? "" : "最后更新："
                + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time)));
    }
}
