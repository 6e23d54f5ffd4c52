/*
 * Reads a user's study summary from JSON into DisplayDefaults; a missing or non-"1" code returns
 * the defaults untouched, and any failure inside the try keeps the fields already set before it.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;

import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.chinaacc.mobileClass.phone.bean.DisplayDefaults;

class UserStudyParser implements DataLoaderFactory.DataLoader {

    final DataLoaderFactory parser;

    UserStudyParser(DataLoaderFactory parser) {
        this.parser = parser;
    }

    @Override
    public Object load(Context context, RequestConfig config, Object userStudyInfo) {
        return parseUserStudy(context, config, userStudyInfo);
    }

    public DisplayDefaults parseUserStudy(Context context, RequestConfig config, Object userStudyInfo) {
        DisplayDefaults info = new DisplayDefaults();
        try {
            String jsonString = (String) userStudyInfo;
            JSONObject jsonObj = new JSONObject(jsonString);
            if (!jsonObj.has("code") || !("1".equals(jsonObj.getString("code")))) {
                return info;
            }
            info.studyProgress = jsonObj.optInt("studyProgress", -1);
            info.leftDaysOfSubjectExam = jsonObj.optString("leftDaysOfSubjectExam", "");
            info.weekQuesCount = jsonObj.optString("userWeekQuesCount", "");
            String studytime = jsonObj.optString("userStudyTimeLastWeek", "0").trim();
            // Divides the value by 60, rounded to two places: "90" gives 150.0 here, 1.5 after
            // dividing by 100, formats as "1.50" and parses back, so the field reads "1.5"; "100"
            // ends as "1.67". A non-integer string throws and leaves this field unset.
            double time = Integer.parseInt(studytime) * 100.0 / 60.0;
            // Locale.US fixes the decimal point so Double.parseDouble can read the formatted text
            // back.
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            double s = Double.parseDouble(df.format(time / 100.0));
            info.studyTimeLastWeek = s + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
