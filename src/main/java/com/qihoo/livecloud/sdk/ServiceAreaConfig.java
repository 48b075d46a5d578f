/*
 * Picks service endpoint URLs from a single process-wide area code. When the code is "cn", the
 * fixed URLs are used; for any other code, the area is put into a host template. The schedule and
 * licence lookups first read the cloud control configuration JSON and use its "net" entries when
 * present, falling back to the area-based URL. The area is changed through setCurrentArea, which
 * QHVCSdkConfig calls when its options name a service area.
 */
package com.qihoo.livecloud.sdk;

import android.text.TextUtils;

import com.qihoo.livecloud.tools.CloudControlManager;
import com.qihoo.livecloud.tools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAreaConfig {
    public static final String AREA_CHINA = "cn";
    /**
     * Static and shared by all callers, so setting it affects every later lookup in the process.
     */
    private static String currentArea = AREA_CHINA;

    public static final String QHVCNET_RELEASE_SCHEUDLE_SERVER_URL = "https://iot-dispatch.streaming.example/";
    public static final String QHVC_COMMON_VIDEOCLOUD_CC_URL = "https://config.streaming.example/sdk";
    public static final String QHVC_COMMON_BLACKLIST_URL = "https://control.streaming.example";
    public static final String QHVCNET_RELEASE_LICENCE_SERVER_URL = "https://auth.streaming.example";


    /**
     * Each %s is filled with the area code as a prefix of the host name, for example area "eu"
     * gives an "eu-dispatch" host.
     */
    public static final String QHVCNET_RELEASE_SCHEUDLE_SERVER_URL_UNIVERSAL="https://%s-dispatch.devices.example/";
    public static final String QHVC_COMMON_VIDEOCLOUD_CC_URL_UNIVERSAL="https://%s-config.devices.example/sdk";
    public static final String QHVC_COMMON_BLACKLIST_URL_UNIVERSAL="https://%s-control.devices.example";
    public static final String QHVCNET_RELEASE_LICENCE_SERVER_URL_UNIVERSAL="https://%s-auth.devices.example";

    public static final String getCloudControlURL() {
        // The comparison is case-sensitive, so "CN" is not treated as "cn" and goes through the
        // template.
        if (!currentArea.equals(AREA_CHINA)) {
            String cc = String.format(QHVC_COMMON_VIDEOCLOUD_CC_URL_UNIVERSAL, currentArea);
            return cc;
        }
        return QHVC_COMMON_VIDEOCLOUD_CC_URL;
    }

    public static final String getBlacklistURL() {
        if (!currentArea.equals(AREA_CHINA)) {
            String blackUrl = String.format(QHVC_COMMON_BLACKLIST_URL_UNIVERSAL, currentArea);
            return blackUrl;
        }
        return QHVC_COMMON_BLACKLIST_URL;
    }

    public static String getCurrentArea() {
        return currentArea;
    }

    /**
     * Any string is accepted without checks and takes effect on the next URL lookup.
     */
    public static void setCurrentArea(String areaName) {
        currentArea = areaName;
    }

    public static final String getScheduleUrl() {
        String defaultUrl;
        if (!currentArea.equals(AREA_CHINA)) {
            defaultUrl = String.format(QHVCNET_RELEASE_SCHEUDLE_SERVER_URL_UNIVERSAL, currentArea);
        } else {
            defaultUrl = QHVCNET_RELEASE_SCHEUDLE_SERVER_URL;
        }

        // A config that is not valid JSON, or that lacks a "net" object, throws a JSONException
        // that is caught here, and the area default is returned.
        JSONObject netJsonObj = null;
        try {
            String controlConfig = CloudControlManager.getInstance().getConfigJson();
            JSONObject jsonObject = new JSONObject(controlConfig);
            netJsonObj = jsonObject.getJSONObject("net");
            if (netJsonObj != null) {
                // optString returns an empty string when the key is missing, which falls through
                // to the default.
                String scheduleUrl = netJsonObj.optString("relay_dispatch_service");
                if (!TextUtils.isEmpty(scheduleUrl)) {
                    Logger.v("Logger", "getScheduleUrl:" + scheduleUrl);
                    return scheduleUrl;
                } else {
                    Logger.v("Logger", "getScheduleUrl(default):" + defaultUrl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultUrl;
    }

    /**
     * Same lookup order as getScheduleUrl, but it reads the "license_dispatch_service" key.
     */
    public static final String getLicenceServerUrl() {
        String defaultUrl;
        if (!currentArea.equals(AREA_CHINA)) {
            defaultUrl = String.format(QHVCNET_RELEASE_LICENCE_SERVER_URL_UNIVERSAL, currentArea);
        } else {
            defaultUrl = QHVCNET_RELEASE_LICENCE_SERVER_URL;
        }
        JSONObject netJsonObj = null;
        try {
            String controlConfig = CloudControlManager.getInstance().getConfigJson();
            JSONObject jsonObject = new JSONObject(controlConfig);
            netJsonObj = jsonObject.getJSONObject("net");
            if (netJsonObj != null) {
                String scheduleUrl = netJsonObj.optString("license_dispatch_service");
                if (!TextUtils.isEmpty(scheduleUrl)) {
                    Logger.v("Logger", "getLicenceServerUrl:" + scheduleUrl);
                    return scheduleUrl;
                } else {
                    Logger.v("Logger", "getLicenceServerUrl(default):" + defaultUrl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultUrl;
    }


}
