package com.obdera.frame.analysis;

import com.obdera.frame.api.RequestType;
import com.obdera.frame.common.RequestConfig;
import com.obdera.frame.config.RequestHelper;
import com.obdera.frame.net.CommonRequest;
import com.obdera.frame.net.RequestTask;

/**
 * Task whose request posts the phone info and takes its form params from the RequestHelper and
 * RequestType given here.
 */
class PhoneInfoRequest extends RequestTask<String> {
    final PhoneInfoUploader uploader;
    final String phoneInfo;
    final RequestHelper cache;
    final RequestType requestType;

    PhoneInfoRequest(PhoneInfoUploader phoneInfoUploader,
                     RequestConfig requestType1, String info, RequestHelper cache1,
                     RequestType requestType2) {
        super(requestType1);
        this.uploader = phoneInfoUploader;
        this.phoneInfo = info;
        this.cache = cache1;
        this.requestType = requestType2;
    }

    /**
     * The task itself is both the success listener and the error listener of the request.
     */
    @Override
    protected CommonRequest<String> createRequest() {
        // 1 为 POST 请求
        return new PhoneInfoStringRequest(this, 1,
                uploader.context, phoneInfo, this, this);
    }
}
