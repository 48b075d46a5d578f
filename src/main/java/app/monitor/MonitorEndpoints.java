/*
 * Builds the monitoring endpoint URLs by joining a scheme, a host and fixed paths, then seeds
 * three mutable lists with one full URL each when the class initializes.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.List;

public final class MonitorEndpoints {
    public static String SCHEME = "https://";
    /**
     * Evaluated once, at class initialization, so assigning SCHEME or either path field afterwards
     * changes neither BASE_URL nor the URLs already stored in the lists.
     */
    public static final String BASE_URL = SCHEME + "apmplus.volces.com";
    public static String CLOUD_CONTROL_FILE_PATH = "/monitor/collect/c/cloudcontrol/file";
    public static String CLOUD_CONTROL_GET_PATH = "/monitor/collect/c/cloudcontrol/get";

    public static final List<String> CLOUD_CONTROL_GET_URLS = new ArrayList<String>();
    public static final List<String> CLOUD_CONTROL_FILE_URLS = new ArrayList<String>();
    public static final List<String> LOG_COLLECT_URLS = new ArrayList<String>();

    static {
        CLOUD_CONTROL_GET_URLS.add(BASE_URL + CLOUD_CONTROL_GET_PATH);
        CLOUD_CONTROL_FILE_URLS.add(BASE_URL + CLOUD_CONTROL_FILE_PATH);
        LOG_COLLECT_URLS.add(BASE_URL + "/monitor/collect/c/logcollect");
    }
}
