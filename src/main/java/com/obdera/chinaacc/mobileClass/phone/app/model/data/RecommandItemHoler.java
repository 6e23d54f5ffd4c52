/*
 * Row view holder for one recommended app. initView inflates the item layout and keeps its icon
 * and name views, and refreshView fills them from the MoreAppInfo group data.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.RecommandListAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.model.ViewHolder;
import com.obdera.frame.recommand.MoreAppInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RecommandItemHoler extends ViewHolder<MoreAppInfo, Object> {
	ImageView icon;
	TextView appName;

	public RecommandItemHoler(Context context) {
		super(context);
	}

	@Override
	protected View initView(Context context) {
		View view = View.inflate(context, R.layout.recomment_item, null);
		icon = (ImageView) view.findViewById(R.id.app_icon);
		appName = (TextView) view.findViewById(R.id.app_name);
		return view;
	}

	@Override
	public void refreshView() {
		MoreAppInfo info = getGroupData();
		// With no group data, the views keep whatever they last showed.
		if (info != null) {
			// The name is trimmed and rendered as HTML, so markup in it shows as formatting.
			appName.setText(Html.fromHtml(info.getAppName().trim()));
			String url = info.getAppUrl();
			if (!TextUtils.isEmpty(url)) {
				// The icon loads through the image loader with the adapter's shared options and
				// first-display listener.
				ImageLoader.getInstance().displayImage(url, icon, RecommandListAdapter.options, RecommandListAdapter.animateFirstListener);
			} else {
				// Without a URL the launcher icon is set, replacing any earlier image in the view.
				icon.setImageResource(R.drawable.ic_launcher);
			}
		}
	}
}
