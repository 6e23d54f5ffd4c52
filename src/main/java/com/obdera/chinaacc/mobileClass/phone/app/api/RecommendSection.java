/*
 * Builds the app-recommendation panel and drives its loading. The constructor inflates the layout
 * and creates the launch helper. When the network is up, load shows the indicator, creates a fresh
 * loader and registers a callback on it. That callback later hides the indicator and sets the
 * loader as list adapter; load then starts the request and binds item taps. The callback and click
 * listener read this object's package-private fields, so they rely on load having assigned loader.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.ImageLoadingHelper;
import com.obdera.chinaacc.mobileClass.phone.app.widget.HorizontalListView;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoadingView;
import com.obdera.frame.util.NetUtil;

public class RecommendSection {

    ImageLoadingHelper loader;
    Context context;
    HorizontalListView listView;
    LoadingView loadingView;
    View rootView;
    com.obdera.frame.tool.RecommendAppHelper helper;

    public RecommendSection(Context context) {
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        rootView = View.inflate(context, R.layout.setting_recommend, null);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingview);
        loadingView.setTextColor(Color.GRAY);
        listView = (HorizontalListView) rootView.findViewById(R.id.app_list);
        helper = new com.obdera.frame.tool.RecommendAppHelper(context);
    }

    public View getView() {
        return rootView;
    }

    public void load() {
        boolean networkAvailable = NetUtil.isNetworkAvailable(context);
        // Without network nothing happens: no new loader is created and the indicator is not
        // shown.
        if (networkAvailable) {
            loadingView.show();
            loader = new ImageLoadingHelper(RequestApi.RequestType.Recommend, context);
            loader.addCallback(new RecommendLoadCallback(this));
            loader.load();
            bindItemClick();
        }
    }

    private void bindItemClick() {
        listView.setOnItemClickListener(new RecommendItemClickListener(this));
    }
}
