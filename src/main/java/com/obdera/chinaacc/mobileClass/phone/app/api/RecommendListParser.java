/*
 * Turns the recommendation response JSON into a list of RecommendApp entries. The list is created
 * before any parsing, so empty or null input, a code other than "1", a missing array and JSON
 * errors all end with the entries collected so far instead of an exception.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.frame.bean.RecommendApp;

class RecommendListParser implements DataLoaderFactory.DataLoader {

    RecommendListParser(DataLoaderFactory parser) {
        this.parser = parser;
    }

    final DataLoaderFactory parser;

    @Override
    public Object load(Context context, RequestConfig config, Object data) {
        return parseRecommendList(context, config, data);
    }

    public List<RecommendApp> parseRecommendList(Context context, RequestConfig config, Object data) {
        // The raw response must be a String; this cast sits outside the try, while null passes it
        // and takes the empty-input path.
        String json = (String) data;
        List<RecommendApp> recommendList = new ArrayList<RecommendApp>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String code = jsonObject.getString("code");
                if ("1".equals(code)) {
                    // throws when preTime is missing, which ends parsing
                    jsonObject.getString("preTime");
                    // When the response has no recommendation array the result is simply an empty
                    // list.
                    if (jsonObject.has("reccommendList")) {
                        JSONArray reccommendList = jsonObject.getJSONArray("reccommendList");
                        int len = reccommendList.length();
                        for (int i = 0; i < len; i++) {
                            // A malformed element throws out of the loop, so entries before it are
                            // kept and later ones are dropped.
                            JSONObject recommend = reccommendList.getJSONObject(i);
                            RecommendApp item = new RecommendApp();
                            // optString yields an empty string and optInt yields 0 for missing
                            // fields, so partial entries are still added with blank values.
                            item.setRecomId(recommend.optString("recomid"));
                            item.setAppPackageName(recommend.optString("appPackageName"));
                            item.setAppName(recommend.optString("appName"));
                            item.setAppNameRecommend(recommend.optString("appNameRecommend"));
                            item.setPlatform(recommend.optString("platform"));
                            item.setSiteName(recommend.optString("siteName"));
                            item.setDownloadLink(recommend.optString("downloadlink"));
                            item.setAppUrl(recommend.optString("appUrl"));
                            item.setOrderShow(recommend.optInt("orderShow"));
                            recommendList.add(item);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return recommendList;
    }
}
