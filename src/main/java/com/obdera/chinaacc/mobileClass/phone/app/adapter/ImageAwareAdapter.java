package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.content.Context;

import com.b.a.b.a.d;
import com.b.a.b.c_2;
import com.b.a.b.e_2;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.request.ItemView;
import com.obdera.chinaacc.mobileClass.phone.app.request.ListAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestSource;
import com.obdera.chinaacc.mobileClass.phone.app.api.CwareItemHolder;

/**
 * List adapter whose rows are CwareItemHolder views.
 */
public class ImageAwareAdapter extends ListAdapter<Object> {
    public static c_2 displayOptions;
    public static e_2 imageLoader;

    public ImageAwareAdapter(RequestSource dataSource, Context context) {
        super(dataSource, context);
        initImageOptions();
    }

    @Override
    protected ItemView createView() {
        return new CwareItemHolder(context);
    }

    /**
     * The loader and display options are static and built only by the first adapter. Later
     * adapters reuse them, so changes here have no effect once they are set.
     */
    private void initImageOptions() {
        if (imageLoader == null) {
            imageLoader = e_2.a();
        }
        if (displayOptions == null) {
            displayOptions = new c_2.a_2()
                    .a(R.drawable.ic_launcher)
                    .b(R.drawable.ic_launcher)
                    .c(R.drawable.ic_launcher).b().c()
                    .a(d.EXACTLY).a().d();
        }
    }
}
