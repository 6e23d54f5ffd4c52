/*
 * Loader that extracts a single string value from a raw response by way of the course data
 * parser's static key parser.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.app.db.CourseDataParser;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;

class StringResultParser implements DataLoaderFactory.DataLoader {
    final DataLoaderFactory dispatcher;

    StringResultParser(DataLoaderFactory dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Object load(Context context, RequestConfig request, Object argument) {
        return parse(context, request, argument);
    }

    public String parse(Context context, RequestConfig request, Object argument) {
        // The argument must be the response string; any other type fails this cast with a
        // ClassCastException.
        String response = (String) argument;
        return CourseDataParser.parsePrivateKey(response);
    }
}
