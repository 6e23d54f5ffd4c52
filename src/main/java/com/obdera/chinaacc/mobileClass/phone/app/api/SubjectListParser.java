/*
 * Loader that reads from local storage the majors, each with its subjects, for the current token.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Major;

import java.util.ArrayList;
import java.util.List;

class SubjectListParser implements DataLoaderFactory.DataLoader {
    final DataLoaderFactory dispatcher;

    SubjectListParser(DataLoaderFactory dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Object load(Context context, RequestConfig request, Object argument) {
        return parse(context, request, argument);
    }

    public List<Major> parse(Context context, RequestConfig request, Object argument) {
        // When there is no token, an empty list is returned and the store is never queried.
        if (TextUtils.isEmpty(AppSettings.getToken()))
            return new ArrayList<>();
        return LocalDataStore.getMajorsWithSubjects(AppSettings.getToken());
    }
}
