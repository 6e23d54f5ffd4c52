/*
 * Builds the object that fetches data for a Type. For RequestApi request types this is a Volley
 * request: it downloads from the URL that RequestApi gives and parses the body. For any other Type
 * it is a local Query that runs the type's parser with no network input. Both paths parse through
 * the handler ParserFactory returns for the type, and both hand the result to the caller's
 * Response.Listener. A single shared factory instance is created lazily.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.ParserFactory;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.RequestApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据请求数据类型返回相应数据处理的DataModel
 * 参数：主调/数据类型
 * <p/>
 */
public abstract class DataModelFactory {
    public static final String TAG = DataModelFactory.class.getSimpleName();

    private static DataModelFactory INSTANCE = null;

    private DataModelFactory() {
    }

    /**
     * A synchronized lazy singleton. The anonymous subclass is needed because the class is
     * abstract and its constructor is private.
     */
    public synchronized static DataModelFactory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DataModelFactory() {
            };
        }
        return INSTANCE;
    }


    public <T> Query<T> getQuery(final Context context, final Type type, final Response.Listener mListener, final Arg arg) {
        return new ApiQuery<T>(context, mListener) {

            @Override
            public RawResult<T> rawQuery(Object request) {
                T datas = null;
                try {
                    // Parses with a null payload because there is no response body. A parser
                    // exception is only printed, and a success holding null is returned.
                    datas = (T) ParserFactory.getInstance().getHandler(type).parse(context, arg, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return RawResult.success(datas);
            }
        };


    }

    /**
     * 获取DataModel，调用者根据DataModel的类型自行转型
     *
     * @param type
     * @param mListener
     * @param mErrorListener
     * @return
     */
    public <T> DataModel<T> get(Context context, Type type, Response.Listener mListener, Response.ErrorListener mErrorListener, Arg arg) {

        DataModel<T> m = null;
        // The runtime class of the Type picks the path: RequestApi.RequestType goes to the
        // network, and any other Type to a local query. The caller casts the result to Request or
        // Query.
        if (type instanceof RequestApi.RequestType) {
            m = (DataModel<T>) getRequest(context, type, mErrorListener, mListener, arg);
        } else {
            m = (DataModel<T>) getQuery(context, type, mListener, arg);
        }
        return m;
    }


    /**
     * @param type
     * @param mErrorListener
     * @param mListener
     * @return
     */
    public <T> Request<T> getRequest(final Context context, final Type type, Response.ErrorListener mErrorListener, final Response.Listener mListener, final
    Arg arg) {

        // Throws ClassCastException if the type is not a RequestApi.RequestType.
        RequestApi.RequestType reqType = (RequestApi.RequestType) type;

        String reqUrl = new RequestApi(context).getRequestUrl(reqType);
        final Type requestType = type;
        // Issued as GET, to the URL RequestApi gives for this type; the two password calls are
        // POSTed instead, with the URL's parameters in the body.
        final boolean carriesPassword = reqType == RequestApi.RequestType.Reset_Password
                || reqType == RequestApi.RequestType.Update_Password;
        Request<T> mRequest = new ApiRequest<T>(context, reqUrl, mErrorListener, mListener) {
            @Override
            public int getMethod() {
                return carriesPassword ? Method.POST : super.getMethod();
            }

            @Override
            public String getUrl() {
                // For the password calls the query string is cut off, so path?u=a&p=b becomes
                // path, because those parameters travel in the body instead.
                return carriesPassword ? super.getUrl().split("\\?")[0] : super.getUrl();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Reads super.getUrl(), the URL that still holds its query string, because this
                // request's own getUrl strips it for the password calls. A repeated name keeps its
                // first value; Volley encodes this map as the form body of the POSTed calls.
                Uri uri = Uri.parse(super.getUrl());
                for (String name : uri.getQueryParameterNames()) {
                    params.put(name, uri.getQueryParameter(name));
                }
                return params;
            }

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                T datas = null;
                try {
                    // 将json解析为对象
                    datas = (T) ParserFactory.getInstance().getHandler(requestType).parse(context, arg, jsonString(response));
                } catch (Exception e) {
                    e.printStackTrace();
                    return Response.error(new VolleyError());
                }
                // On success, the cache entry is built from the response headers.
                return Response.success(datas, HttpHeaderParser.parseCacheHeaders(response));
            }

        };

        return mRequest;
    }

}
