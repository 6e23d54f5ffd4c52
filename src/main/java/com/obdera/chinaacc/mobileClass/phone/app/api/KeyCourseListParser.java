/*
 * Loader that hands a raw course-list string to the shared course data parser and returns the
 * parsed Major list.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.app.db.CourseDataParser;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.chinaacc.mobileClass.phone.bean.Major;

import java.util.List;

class KeyCourseListParser implements DataLoaderFactory.DataLoader {
    final DataLoaderFactory dispatcher;

    KeyCourseListParser(DataLoaderFactory dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Object load(Context context, RequestConfig request, Object argument) {
        return parse(context, request, argument);
    }

    public List<Major> parse(Context context, RequestConfig request, Object argument) {
        // The argument must be the response string; any other type fails this cast with a
        // ClassCastException.
        String response = (String) argument;
        return CourseDataParser.getInstance(context).parseCourseList(response);
    }
}
