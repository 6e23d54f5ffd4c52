/*
 * Builds a course list from local storage and ignores the argument: all courseware for the current
 * user comes first, followed by all centers for that user and token, in one combined list.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;
import com.obdera.chinaacc.mobileClass.phone.bean.Center;

import java.util.ArrayList;
import java.util.List;

class CourseVideoParser implements DataLoaderFactory.DataLoader {
    final DataLoaderFactory dispatcher;

    CourseVideoParser(DataLoaderFactory dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Object load(Context context, RequestConfig request, Object argument) {
        return parse(context, request, argument);
    }

    public List<Object> parse(Context context, RequestConfig request, Object argument) {
        List<Object> list = new ArrayList<Object>();
        List<Cware> wares = LocalDataStore.getCwaresBySubject(AppSettings.getUserId());
        List<Center> centers = LocalDataStore.getCenters(AppSettings.getUserId(), AppSettings.getToken());
        // A null or empty result from the store is skipped, so the list may be empty but is not
        // null, and courseware always comes before centers.
        if (null != wares && !wares.isEmpty()) {
            list.addAll(wares);
        }
        if (null != centers && !centers.isEmpty()) {
            list.addAll(centers);
        }
        return list;
    }
}
