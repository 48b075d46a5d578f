// Stand-in for the Shumei anti-fraud SDK (com.ishumei.smantifraud), which no public registry serves.
// Only the members this project calls. create() makes a device id (kept in SharedPreferences); the
// server-id callback receives that id, as the real SDK does once its server answers.
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class SmAntiFraud {
    private static String deviceId = "";
    private static boolean created;

    private SmAntiFraud() {
    }

    public static synchronized boolean create(Context context, SmOption option) {
        if (context == null || option == null || option.organization == null || option.organization.isEmpty()) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences("smantifraud", Context.MODE_PRIVATE);
        String id = prefs.getString("smid", null);
        if (id == null) {
            id = "SM" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("smid", id).apply();
        }
        deviceId = id;
        created = true;
        return true;
    }

    public static synchronized String getDeviceId() {
        return deviceId;
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        String id;
        boolean ok;
        synchronized (SmAntiFraud.class) {
            id = deviceId;
            ok = created;
        }
        if (ok) {
            callback.onSuccess(id);
        } else {
            callback.onError(-1);
        }
    }

    public interface IServerSmidCallback {
        void onSuccess(String serverId);

        void onError(int code);
    }

    public static final class SmOption {
        String organization;
        String appId;
        String publicKey;

        public void setOrganization(String organization) { this.organization = organization; }

        public void setAppId(String appId) { this.appId = appId; }

        public void setPublicKey(String publicKey) { this.publicKey = publicKey; }
    }
}
