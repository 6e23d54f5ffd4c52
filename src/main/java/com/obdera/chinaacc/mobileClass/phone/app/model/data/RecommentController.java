/*
 * Builds the app-recommendation panel. The constructor inflates the layout and finds the loading
 * view and horizontal list. When the network is available, getAppInfo starts a
 * RecommandListAdapter for the Recommend request, hides the loading view on error or on change,
 * and then attaches the adapter. The click handler reads that same adapter field and hands the
 * chosen MoreAppInfo to the shared installer, so clicks depend on getAppInfo having run first.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.RecommandListAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.model.AsyncObserver;
import com.obdera.chinaacc.mobileClass.phone.app.widget.HorizontalListView;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoadingView;
import com.obdera.frame.recommand.AppRecommandInstaller;
import com.obdera.frame.recommand.MoreAppInfo;
import com.obdera.frame.util.NetUtil;

/**
 * 功能：推荐控制器
 * 
 */
public class RecommentController {
	LoadingView loading;
	HorizontalListView appList;
	AppRecommandInstaller installer;
	RecommandListAdapter adapter;
	View root;
	Context context;

	public RecommentController(Context context) {
		this.context=context;
		init(context);
	}

	private void init(Context context) {
		root = View.inflate(context, R.layout.setting_recommend, null);
		loading = (LoadingView) root.findViewById(R.id.loadingview);
		loading.setTextColor(Color.GRAY);
		appList = (HorizontalListView) root.findViewById(R.id.app_list);
		installer = new AppRecommandInstaller(context);
	}

	public View getView() {
		return this.root;
	}

	/**
	 * 获取应用推荐信息
	 */
	public void getAppInfo() {

		// With no network, onLoading is not called, no adapter is created and no click listener is
		// set.
		if (NetUtil.detectAvailable(this.context)) {
			loading.onLoading();
			adapter = new RecommandListAdapter(RequestApi.RequestType.Recommend, this.context);
			adapter.registerDataObserver(new AsyncObserver() {
				@Override
				public void onError(Throwable paramThrowable) {
					loading.onFinish();
				}

				@Override
				public void onChanged() {
					loading.onFinish();
					// The adapter is attached only after its first data change, so the list stays
					// empty until data arrives or stays empty on error.
					appList.setAdapter(adapter);
				}
			});
			adapter.start();
			setListeners();
		}
	}

	private void setListeners() {
		appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MoreAppInfo myAppInfo = (MoreAppInfo) adapter.getItem(position);
				if (myAppInfo != null) {
					installer.setItem(myAppInfo);
					installer.installerApp();
				}
			}
		});
	}
}
