/*
 * Renders one recommended app as a list cell. createView inflates the layout and keeps its icon
 * and name views, and refresh fills them from the bound RecommendApp, fetching the icon by URL
 * through the shared image loader or falling back to the launcher icon.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.ImageLoadingHelper;
import com.obdera.chinaacc.mobileClass.phone.app.request.ItemView;
import com.obdera.frame.bean.RecommendApp;

public class RecommendItemView extends ItemView<RecommendApp, Object> {

    ImageView appIcon;
    TextView appName;

    public RecommendItemView(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        View view = View.inflate(context, R.layout.recomment_item, null);
        appIcon = (ImageView) view.findViewById(R.id.app_icon);
        appName = (TextView) view.findViewById(R.id.app_name);
        return view;
    }

    @Override
    public void refresh() {
        // With no bound item nothing is reset, so the cell keeps whatever it showed before.
        RecommendApp recommend = getGroup();
        if (recommend != null) {
            String name = recommend.getDisplayName().trim();
            // The display name is trimmed, then parsed as HTML, so markup or entities in it are
            // rendered rather than shown as raw text.
            appName.setText(Html.fromHtml(name));
            String appIconUrl = recommend.getIconUrl();
            if (!TextUtils.isEmpty(appIconUrl)) {
                ImageLoader.getInstance().displayImage(appIconUrl, appIcon, ImageLoadingHelper.displayOptions, ImageLoadingHelper.imageLoadingListener);
            } else {
                appIcon.setImageResource(R.drawable.ic_launcher);
            }
        }
    }
}
