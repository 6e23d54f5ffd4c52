/*
 * List adapter over a RequestSource whose rows are CwareItemHolder views. The first construction
 * sets up the Universal Image Loader instance and display options in static fields, and later
 * instances reuse them. The options show the launcher icon as the placeholder, for empty URIs and
 * on failure. They also cache in memory and on disk, scale exactly, and reset the view before each
 * load.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.request.ItemView;
import com.obdera.chinaacc.mobileClass.phone.app.request.ListAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestSource;
import com.obdera.chinaacc.mobileClass.phone.app.api.CwareItemHolder;

public class ImageAwareAdapter extends ListAdapter<Object> {
    /**
     * Static and public, so it is shared by all instances and readable elsewhere once any adapter
     * has been built. It stays null before that.
     */
    public static DisplayImageOptions displayOptions;
    public static ImageLoader imageLoader;

    public ImageAwareAdapter(RequestSource dataSource, Context context) {
        super(dataSource, context);
        initImageOptions();
    }

    @Override
    protected ItemView createView() {
        return new CwareItemHolder(context);
    }

    /**
     * The null checks make each setup run only once per process, however many adapters are
     * created.
     */
    private void initImageOptions() {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.ic_launcher)
                    .showImageForEmptyUri(R.drawable.ic_launcher)
                    .showImageOnFail(R.drawable.ic_launcher).cacheInMemory().cacheOnDisc()
                    .imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading().build();
        }
    }
}
