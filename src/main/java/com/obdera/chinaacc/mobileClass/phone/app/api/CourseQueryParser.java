package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.app.db.CourseDataParser;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;

import java.util.List;

class CourseQueryParser implements DataLoader.ResultParser {
    final DataLoader dispatcher;

    CourseQueryParser(DataLoader dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Object load(Context context, RequestConfig request, Object argument) {
        return parse(context, request, argument);
    }

    public List<Object> parse(Context context, RequestConfig request, Object argument) {
        String response = (String) argument;
        return CourseDataParser.getInstance(context)
                .parseWareAndCenterList(AppSettings.getToken(), response, AppSettings.getUserId());
    }
}
