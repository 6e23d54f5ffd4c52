/*
 * Two string helpers: one wraps text in an in-memory byte stream, the other joins strings with a
 * comma after each.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.util;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class StreamUtils {

    public static InputStream toInputStream(String data) {
        InputStream stream = null;
        // Null, empty or whitespace-only text returns null instead of an empty stream.
        if (data == null || data.trim().equals(""))
            return null;
        try {
            stream = new ByteArrayInputStream(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stream;
    }

    public static String join(Iterable<String> subject) {
        if (subject == null)
            return "";
        StringBuilder builder = new StringBuilder();
        for (String item : subject) {
            // Blank items are skipped, kept items are not trimmed, and the last keeps its comma:
            // [" a", " ", "b"] gives " a,b,".
            if (!TextUtils.isEmpty(item.trim())) {
                builder.append(item);
                builder.append(",");
            }
        }
        return builder.toString();
    }

}
