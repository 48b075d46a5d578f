/*
 * Holds the SDK-wide settings that a nested Builder assembles. The Builder gathers caller values,
 * and build() fills gaps: it looks up the network type, sets an empty user id and falls back to a
 * built-in server address, and it only logs when the app id or app version is missing. The
 * constructor then copies the Builder's fields and reads an optional options map. That map can
 * turn cloud control and stats off, store a business id and a key log path, and set the service
 * area in ServiceAreaConfig, which is static state shared by the whole process. A few setters can
 * still change the config after it is built.
 */
package com.qihoo.livecloud.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.NetUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * Every field is filled once by the constructor from a Builder; only the setters below change it
 * afterwards.
 */
public class QHVCSdkConfig {
    private Context context;

    private String appId;
    private String appVersion = "0.0.0.0";
    private String machineId;
    private String systemVersion;
    private String networkType;
    private String userId;
    private boolean crashReportEnable = true;
    private String pluginInstallDir;
    /**
     * Stays true unless the options map or setEnableCloudControl turns it off.
     */
    private boolean enableCloudControl = true;

    private boolean enableStats = true;

    private QHVCServerAddress serverAddress;

    private DebugUtils debugUtils;
    /**
     * Starts as an empty string, so getGodSeesBsid never returns null even when no business id
     * option is passed.
     */
    private String mGodSeesBsid = "";
    /**
     * Stays null unless the options map carries a String under QHVC_KEY_LOG_PATH.
     */
    private String mKeyLogPath;


    public static final String QHVC_COMMON_GODSEES_KEY = "godsees";


    public static final String QHVC_KEY_LOG_PATH = "qhvc_key_log_path";
    public static final String QHVC_KEY_SERVICEAREA = "qhvc_key_servicearea";
    public static final String QHVC_KEY_BUSINESS_ID = "qhvc_key_businessid";

    public static final String QHVC_KEY_ENABLE_CLOUD_CONTROL = "enable_cloud_control";
    public static final String QHVC_KEY_ENABLE_STATS = "enable_stats";

    @Retention(RetentionPolicy.SOURCE)
    @interface QhvcCommonOptionKey {
    }


    /**
     * Values are read from the Builder when this runs, so later calls on the Builder do not reach
     * this instance. Calling it directly on a Builder that never ran build() skips the defaults,
     * so serverAddress may be null.
     */
    public QHVCSdkConfig(Builder builder) {
        context = builder.context;
        appId = builder.appId;
        appVersion = builder.appVersion;
        machineId = builder.machineId;
        systemVersion = builder.systemVersion;
        networkType = builder.networkType;
        userId = builder.userId;
        crashReportEnable = builder.crashReportEnable;
        pluginInstallDir = builder.pluginInstallDir;
        debugUtils = builder.debugUtils;
        serverAddress = builder.serverAddress;

        // A null or empty map leaves both flags true, the business id empty and the service area
        // unchanged.
        Map<String, Object> options = builder.options;
        if (options != null && !options.isEmpty()) {
            Logger.i("TAG", "QHVCSdkConfig options = " + options.toString());
            Object enableCloudControlObj = options.get(QHVC_KEY_ENABLE_CLOUD_CONTROL);
            // Only Integer values count, and any non-zero value means on. For example, 0 gives
            // false while 1 or -1 gives true; a Boolean false or the string "0" fails the
            // instanceof check and leaves the default.
            if (enableCloudControlObj != null && enableCloudControlObj instanceof Integer) {
                int enableCC = (int) enableCloudControlObj;
                if (enableCC == 0) {
                    enableCloudControl = false;
                } else {
                    enableCloudControl = true;
                }
            }

            Object enableStatsObj = options.get(QHVC_KEY_ENABLE_STATS);
            // Same rule as the cloud control flag: 0 turns stats off, any other Integer turns them
            // on, and other types are ignored.
            if (enableStatsObj != null && enableStatsObj instanceof Integer) {
                int enableStats = (int) enableStatsObj;
                if (enableStats == 0) {
                    this.enableStats = false;
                } else {
                    this.enableStats = true;
                }
            }

            // This writes static state in ServiceAreaConfig, so it changes the area used by every
            // later URL lookup in the process, not just this config. The string is stored as
            // given; "cn" keeps the built-in URLs.
            Object serviceAreaName = options.get(QHVC_KEY_SERVICEAREA);
            if (serviceAreaName != null && serviceAreaName instanceof String) {
                ServiceAreaConfig.setCurrentArea((String) serviceAreaName);
            }

            Object bsidName = options.get(QHVC_KEY_BUSINESS_ID);
            if (bsidName != null && bsidName instanceof String) {
                mGodSeesBsid = (String) bsidName;
            }

            Object keyLogPath = options.get(QHVC_KEY_LOG_PATH);
            if (keyLogPath != null && keyLogPath instanceof String) {
                mKeyLogPath = (String) keyLogPath;
            }
        }

    }

    /**
     * Passes only the context, so build() will log both the missing app id and the missing app
     * version.
     */
    public static QHVCSdkConfig createDefault(Context context) {
        return new Builder(context).build();
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Returns the same value as getAppId.
     */
    @Deprecated
    public String getBusinessId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Each URL getter returns an empty string rather than null when no server address is set.
     */
    public String getControlUrl() {
        return serverAddress != null ? serverAddress.getControl() : "";
    }

    @Deprecated
    public boolean getCrashReportEnable() {
        return crashReportEnable;
    }

    public DebugUtils getDebugUtils() {
        return debugUtils;
    }

    public boolean getEnableCloudControl() {
        return enableCloudControl;
    }

    public boolean getEnableStats() {
        return enableStats;
    }

    public String getFeedbackUrl() {
        return serverAddress != null ? serverAddress.getFeedback() : "";
    }

    public String getGodSeesBsid() {
        return mGodSeesBsid;
    }

    public String getKeyLogPath() {
        return mKeyLogPath;
    }

    public String getMachineId() {
        return machineId;
    }

    public String getMergeUrl() {
        return serverAddress != null ? serverAddress.getMerge() : "";
    }

    public String getMicUrl() {
        return serverAddress != null ? serverAddress.getMic() : "";
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getPluginInstallDir() {
        return pluginInstallDir;
    }

    public String getScheduleUrl() {
        return serverAddress != null ? serverAddress.getSchedule() : "";
    }

    public String getStatUrl() {
        return serverAddress != null ? serverAddress.getStat() : "";
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Deprecated
    public void setCrashReportEnable(boolean crashReportEnable) {
        this.crashReportEnable = crashReportEnable;
    }

    public void setEnableCloudControl(boolean enable) {
        this.enableCloudControl = enable;
    }

    public void setEnableStats(boolean enable) {
        this.enableStats = enable;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPluginInstallDir(String pluginInstallDir) {
        this.pluginInstallDir = pluginInstallDir;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "QHVCSdkConfig{" +
                "context=" + context +
                ", appId='" + appId + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", machineId='" + machineId + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                ", networkType='" + networkType + '\'' +
                ", userId='" + userId + '\'' +
                ", crashReportEnable=" + crashReportEnable +
                ", pluginInstallDir='" + pluginInstallDir + '\'' +
                ", serverAddress=" + serverAddress +
                ", debugUtils=" + debugUtils +
                '}';
    }

    /**
     * Setters return the Builder so calls can be chained. build() fills empty fields in place, so
     * a Builder reused for a second build keeps the values filled in by the first.
     */
    public static class Builder {
        /**
         * Endpoints used to make a server address when the caller supplies none.
         */
        private static final String scheduleUrl = "https://dispatch.streaming.example/";
        private static final String statUrl = "https://quality.streaming.example/vc.gif";
        private static final String mergeUrl = "https://feedback.streaming.example/meg.gif";
        private static final String micUrl = "https://feedback.streaming.example/mic.gif";
        private static final String feedbackUrl = "https://feedback.streaming.example/fb.gif";
        private static final String controlUrl = "https://control.streaming.example/";

        private Context context;
        private String appId;
        private String appVersion = "0.0.0.0";
        private String machineId;
        /**
         * Defaults to the Android release string of the running device.
         */
        private String systemVersion = Build.VERSION.RELEASE;
        private String networkType;
        private String userId;
        @Deprecated
        private boolean crashReportEnable = true;
        private String pluginInstallDir;
        private QHVCServerAddress serverAddress;
        private DebugUtils debugUtils;
        private Map<String, Object> options;

        /**
         * With a null context, the context and machineId both stay null unless set later.
         * Otherwise the application context is stored, so the config does not hold on to a
         * shorter-lived context such as an Activity.
         */
        public Builder(Context context) {
            if (context != null) {
                this.context = context.getApplicationContext();
                machineId = "default";
            }
        }

        /**
         * None of these checks throws. A missing app id or app version is only logged, and
         * construction goes on with whatever values are present.
         */
        private void initEmptyFieldsWithDefaultValues() {
            if (TextUtils.isEmpty(appId)) {
                Log.e("QHVCSdkConfig", "Builder. need business id!");
            }

            if (TextUtils.isEmpty(userId)) {
                userId = "";
            }

            // Compares against the same placeholder the field starts with, so it only catches the
            // case where setAppVersion was never called or was given that placeholder.
            if (appVersion.equals("0.0.0.0")) {
                Log.e("QHVCSdkConfig", "Builder. need appVersion!");
            }

            // Only looked up when the caller did not pass a network type.
            if (TextUtils.isEmpty(networkType)) {
                networkType = NetUtil.getNetworkTypeName(context);
            }

            if (serverAddress == null) {
                serverAddress = new QHVCServerAddress(
                        scheduleUrl,
                        statUrl,
                        mergeUrl,
                        micUrl,
                        feedbackUrl,
                        controlUrl
                );
            }
        }

        public QHVCSdkConfig build() {
            initEmptyFieldsWithDefaultValues();
            return new QHVCSdkConfig(this);
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        @Deprecated
        public Builder setCrashReportEnable(boolean crashReportEnable) {
            this.crashReportEnable = crashReportEnable;
            return this;
        }

        public Builder setDebugUtils(DebugUtils debugUtils) {
            this.debugUtils = debugUtils;
            return this;
        }

        public Builder setMachineId(String machineId) {
            this.machineId = machineId;
            return this;
        }

        public Builder setNetworkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        /**
         * The map is read only once, inside the QHVCSdkConfig constructor. Changes made to it
         * after build() have no effect on that config.
         */
        public Builder setOptions(Map<String, Object> options) {
            this.options = options;
            return this;
        }

        public Builder setPluginInstallDir(String pluginInstallDir) {
            this.pluginInstallDir = pluginInstallDir;
            return this;
        }

        /**
         * Passing null here makes build() fall back to the built-in endpoints above.
         */
        public Builder setServerAddress(QHVCServerAddress serverAddress) {
            this.serverAddress = serverAddress;
            return this;
        }

        public Builder setSystemVersion(String systemVersion) {
            this.systemVersion = systemVersion;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
