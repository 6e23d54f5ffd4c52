/*
 * Loader that reads from local storage the chapters, with their videos, of the courseware named by
 * the request key.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;

import java.util.ArrayList;
import java.util.List;

class CwareListParser implements DataLoaderFactory.DataLoader {
    final DataLoaderFactory dispatcher;

    CwareListParser(DataLoaderFactory dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Object load(Context context, RequestConfig request, Object argument) {
        return parse(context, request, argument);
    }

    public List<VideoChapter> parse(Context context, RequestConfig request, Object argument) {
        List<VideoChapter> videos = new ArrayList<VideoChapter>();
        try {
            // A null request or a failing store call is caught, and the empty list created above
            // is returned instead.
            videos = LocalDataStore.getChaptersWithVideos(request.getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videos;
    }
}
