/*
 * Reports device details and app run records to the server. uploadPhoneInfo checks the network and
 * builds a JSON string from PhoneUtil values plus the caller's run records. It stores the string
 * as the REQUEST_PHONE params, resolves the url through RequestHelper, and starts a
 * PhoneInfoRequest. PhoneInfoCallback then reports back and clears the cached run info on success.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.obdera.frame.api.RequestType;
import com.obdera.frame.common.RequestConfig;
import com.obdera.frame.common.UploadListener;
import com.obdera.frame.config.PropertiesConfig;
import com.obdera.frame.config.RequestHelper;
import com.obdera.frame.log.Logger;
import com.obdera.frame.net.RequestParams;
import com.obdera.frame.net.RequestTask;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.PhoneUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneInfoUploader {
    Context context;

    public PhoneInfoUploader(Context context) {
        this.context = context;
    }

    /**
     * 提交手机信息到服务端
     *
     * @param info
     */
    public void upload(String info) {
        uploadPhoneInfo(info, null);
    }

    /**
     * 提交手机信息到服务端
     *
     * @param info
     */
    public void uploadPhoneInfo(String info, UploadListener<String> uploadCallback) {
        // With no network nothing happens, and the listener is not called.
        if (NetUtil.isNetworkAvailable(context)) {
            if (uploadCallback != null) {
                uploadCallback.onStart();
            }
            Logger.info("APhoneInfo", "upload  APhoneInfo=" + info);
            // 添加请求参数
            RequestType requestType = RequestType.REQUEST_PHONE;
            // params is written on the shared REQUEST_PHONE value, and the same value is later
            // handed to the task as both its config and its request type.
            requestType.params = new RequestParams.Builder()
                    .withParam(buildPhoneInfoJson(info)).build();
            // 获取url
            RequestHelper helper = new RequestHelper(context);
            // The RequestType is used as a RequestConfig here; the same object is later given to
            // PhoneInfoRequest.
            String url = helper.getUrl((RequestConfig) requestType);
            RequestTask<String> request = new PhoneInfoRequest(this,
                    RequestType.REQUEST_PHONE, url, helper, requestType);
            // The url is the fourth argument, and PhoneInfoCallback removes it from UploadCache on
            // success.
            request.setCallback(new PhoneInfoCallback(this, uploadCallback, request, url));
            request.start();
        }
    }

    /**
     * 拼装手机信息
     *
     * @param pinfo
     */
    private String buildPhoneInfoJson(String pinfo) {
        // Produces {"phone":{...},"apprun":[...]}, or "" if anything throws, including a null
        // pinfo failing at split.
        String deviceid = PhoneUtil.getDeviceId(context);
        String osversion = PhoneUtil.getOsVersion(context);
        String osbrand = PhoneUtil.getBrand(context);
        String resolution = PhoneUtil.getResolution(context);
        String operatorer = PhoneUtil.getOperator(context);
        String appversion = PhoneUtil.getAppVersion(context);

        JSONObject phObject = new JSONObject();
        try {

            // 手机信息
            JSONObject phoneObject = new JSONObject();
            phoneObject.put("deviceid", deviceid);
            // platform is written only when the properties are loaded; otherwise the key is
            // absent.
            if (PropertiesConfig.getInstance().getProperties() != null) {
                // 平台类型
                phoneObject.put("platform", "1");
            }
            phoneObject.put("version", osversion);
            phoneObject.put("brand", osbrand);
            phoneObject.put("resolution", resolution);
            phObject.put("phone", phoneObject);
            // 运行信息
            JSONArray runArray = new JSONArray();
            // Example: "wifi#120,4g#30,x" yields two apprun entries, network "wifi" with runtime
            // "120" and network "4g" with runtime "30". "x" has no '#' and is skipped, and an
            // empty pinfo gives an empty array.
            String[] run = pinfo.split(",");
            for (String str : run) {
                // 信息格式为 网络#时长
                String[] runs = str.split("#");
                // Parts after a second '#' are ignored, and the operator and app version are
                // repeated in every entry.
                if (runs.length > 1) {
                    JSONObject rObject = new JSONObject();
                    String conntype = runs[0];
                    String duration = runs[1];
                    rObject.put("network", conntype);
                    rObject.put("runtime", duration);
                    rObject.put("operatorer", operatorer);
                    rObject.put("appversion", appversion);
                    runArray.put(rObject);
                }

            }
            phObject.put("apprun", runArray);
            return phObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("APhoneInfo", e.toString());
        }
        return "";
    }

}
