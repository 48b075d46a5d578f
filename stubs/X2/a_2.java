// Stand-in for the ByteDance Finder analytics SDK (AppLog), which no public registry serves; the
// project imports it under the obfuscated names X2.*. a_2 is the SDK facade:
//   h(context, config) init   a(observer) add data observer   m(observer) OAID observer
//   b(observer) event observer   l(flag) global switch   j/k record an event   n set user unique id
// It makes the ids itself (kept in SharedPreferences so they survive restarts), tells observers,
// also those added after init, and hands recorded events to the event observers and logcat;
// nothing leaves the device.
package X2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class a_2 {
    private static final String TAG = "FinderSdk";
    private static final List<e_2> dataObservers = new ArrayList<>();
    private static final List<i_2> oaidObservers = new ArrayList<>();
    private static final List<f_2> eventObservers = new ArrayList<>();

    private static boolean encrypt;
    private static p_2 config;
    private static String did;
    private static String iid;
    private static String ssid;
    private static String oaid;
    private static String userUniqueId = "";
    private static String abSdkVersion = "";

    private a_2() {
    }

    public static void l(boolean enable) {
        encrypt = enable;
    }

    public static void a(e_2 observer) {
        String d, i, s;
        synchronized (a_2.class) {
            dataObservers.add(observer);
            d = did;
            i = iid;
            s = ssid;
        }
        if (d != null) {
            observer.a(d, i, s);
        }
    }

    public static void m(i_2 observer) {
        String id;
        boolean loaded;
        synchronized (a_2.class) {
            oaidObservers.add(observer);
            loaded = did != null;
            id = oaid;
        }
        if (loaded) {
            observer.a(new i_2.a_2(id));
        }
    }

    public static void b(f_2 observer) {
        synchronized (a_2.class) {
            eventObservers.add(observer);
        }
    }

    public static void h(Context context, p_2 initConfig) {
        SharedPreferences prefs = context.getSharedPreferences("finder_sdk_" + initConfig.appId, Context.MODE_PRIVATE);
        String d = idFrom(prefs, "did");
        String i = idFrom(prefs, "iid");
        String s = idFrom(prefs, "ssid");
        String o = idFrom(prefs, "oaid");
        List<e_2> data;
        List<i_2> oaids;
        synchronized (a_2.class) {
            config = initConfig;
            did = d;
            iid = i;
            ssid = s;
            oaid = o;
            data = new ArrayList<>(dataObservers);
            oaids = new ArrayList<>(oaidObservers);
        }
        for (i_2 observer : oaids) {
            observer.a(new i_2.a_2(o));
        }
        for (e_2 observer : data) {
            observer.a(d, i, s);
        }
    }

    private static String idFrom(SharedPreferences prefs, String key) {
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }

    public static void j(String event) {
        k(event, null);
    }

    public static void k(String event, JSONObject params) {
        List<f_2> observers;
        synchronized (a_2.class) {
            observers = new ArrayList<>(eventObservers);
        }
        Log.d(TAG, "event " + event + " " + params);
        for (f_2 observer : observers) {
            observer.a(event, params);
        }
    }

    public static synchronized void n(String uniqueId) {
        userUniqueId = uniqueId;
    }

    /** The user unique id last set with n, or "" (real SDK: getUserUniqueID). */
    public static synchronized String getUserUniqueID() {
        return userUniqueId;
    }

    /** The A/B experiment versions; the stand-in runs no experiments, so "" (real SDK: getAbSdkVersion). */
    public static synchronized String getAbSdkVersion() {
        return abSdkVersion;
    }
}
