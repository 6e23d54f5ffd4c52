/*
 * Loader that passes a raw string response, together with the current token and user id from app
 * settings, to the shared course data parser, and returns its mixed list of courseware and center
 * entries.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.app.db.CourseDataParser;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;

import java.util.List;

class CourseQueryParser implements DataLoaderFactory.DataLoader {
    final DataLoaderFactory dispatcher;

    CourseQueryParser(DataLoaderFactory dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Object load(Context context, RequestConfig request, Object argument) {
        return parse(context, request, argument);
    }

    public List<Object> parse(Context context, RequestConfig request, Object argument) {
        // The argument must be the response string; any other type fails this cast with a
        // ClassCastException.
        String response = (String) argument;
        return CourseDataParser.getInstance(context)
                .parseWareAndCenterList(AppSettings.getToken(), response, AppSettings.getUserId());
    }
}
