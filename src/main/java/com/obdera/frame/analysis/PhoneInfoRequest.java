/*
 * RequestTask for the phone info upload that swaps in a PhoneInfoStringRequest sent by POST to a
 * url fixed by the caller. The task itself is passed as both the success and the error listener.
 * It keeps the helper and the request type so the request can build its form parameters.
 */
package com.obdera.frame.analysis;

import com.android.volley.Request;
import com.obdera.frame.api.RequestType;
import com.obdera.frame.common.RequestConfig;
import com.obdera.frame.config.RequestHelper;
import com.obdera.frame.net.CommonRequest;
import com.obdera.frame.net.RequestTask;

class PhoneInfoRequest extends RequestTask<String> {
    final PhoneInfoUploader uploader;
    final String url;
    final RequestHelper helper;
    final RequestType requestType;

    PhoneInfoRequest(PhoneInfoUploader phoneInfoUploader,
                     RequestConfig config, String url, RequestHelper helper,
                     RequestType requestType) {
        super(config);
        this.uploader = phoneInfoUploader;
        this.url = url;
        this.helper = helper;
        this.requestType = requestType;
    }

    @Override
    protected CommonRequest<String> createRequest() {
        // 1 为 POST 请求
        return new PhoneInfoStringRequest(this, Request.Method.POST,
                uploader.context, url, this, this);
    }
}
