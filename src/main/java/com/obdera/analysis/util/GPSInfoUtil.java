/*
 * Gets one device location through the Baidu location client and stores latitude and longitude in
 * Preference. The constructor configures the client and registers the inner listener, and start()
 * must then be called to begin locating. The listener writes the fix and stops the client on its
 * first callback. getGPSLocation reads back from Preference, so it returns the last stored value
 * rather than a live fix.
 */
package com.obdera.analysis.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obdera.analysis.config.Preference;

public class GPSInfoUtil {

    private static final String TAG = "GPS";
    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    private Preference preference;

    public GPSInfoUtil(Context context) {
        // If anything here throws, the later fields stay null, and start() then does nothing
        // because it checks mLocationClient.
        try {
            preference = Preference.getInstance(context);
            mLocationClient = new LocationClient(context);
            mMyLocationListener = new MyLocationListener();
            mLocationClient.registerLocationListener(mMyLocationListener);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
            option.setCoorType("gcj02");
            // A repeating scan span of 1000 is set, but onReceiveLocation stops the client on its
            // first callback.
            option.setScanSpan(1000);
            mLocationClient.setLocOption(option);
            Logger.i(TAG, "初始化GPS系统成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        if (mLocationClient != null) {
            mLocationClient.start();
            Logger.i(TAG, "开始获取GPS坐标");
        }
    }

    /**
     * Reads only what Preference holds, so before any fix it returns whatever Preference supplies
     * by default.
     */
    public String getGPSLocation() {
        return preference.getGPSLocation();
    }

    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Latitude and longitude are written as decimal strings through string concatenation.
            preference.writeGPSLatitude(location.getLatitude() + "");
            preference.writeGPSLongitude(location.getLongitude() + "");
            // Stopping here means each start() records one fix; call start() again to refresh it.
            mLocationClient.stop();
            Logger.i(TAG, "获取GPS坐标成功，经度：" + location.getLongitude() + "，纬度：" + location.getLatitude() + "，关闭GPS定位");

        }

    }
}
