package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.CourseInfo;
import com.obdera.chinaacc.mobileClass.phone.bean.TextInfo;

import java.util.ArrayList;
import java.util.List;

class CourseVideoParser implements DataLoader.ResultParser {
    final DataLoader dispatcher;

    CourseVideoParser(DataLoader dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Object load(Context context, RequestConfig request, Object argument) {
        return parse(context, request, argument);
    }

    public List<Object> parse(Context context, RequestConfig request, Object argument) {
        List<Object> list = new ArrayList<Object>();
        List<CourseInfo> wares = LocalDataStore.getCwaresBySubject(AppSettings.getUserId());
        List<TextInfo> centers = LocalDataStore.getCenters(AppSettings.getUserId(), AppSettings.getToken());
        if (null != wares && !wares.isEmpty()) {
            list.addAll(wares);
        }
        if (null != centers && !centers.isEmpty()) {
            list.addAll(centers);
        }
        return list;
    }
}
