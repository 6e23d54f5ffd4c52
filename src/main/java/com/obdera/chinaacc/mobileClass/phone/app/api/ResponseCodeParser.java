/*
 * Extracts the code field from a JSON response as a string, returning an empty string when the
 * field is absent or the text does not parse as a JSON object.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;

import org.json.JSONObject;

import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;

class ResponseCodeParser implements DataLoaderFactory.DataLoader {
    final DataLoaderFactory parser;

    ResponseCodeParser(DataLoaderFactory parser) {
        this.parser = parser;
    }

    @Override
    public Object load(Context context, RequestConfig config, Object data) {
        return parseCode(context, config, data);
    }

    public String parseCode(Context context, RequestConfig config, Object data) {
        String resultCode = "";
        // Data must be a String; the cast sits outside the try, so only JSON errors are absorbed.
        String json = (String) data;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("code")) {
                resultCode = jsonObject.getString("code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }
}
