/*
 * Stores one boolean per key in the private SharedPreferences file dtf_lang_download, so the
 * values outlast a restart of the process.
 */
package face.support;

import android.content.Context;
import android.content.SharedPreferences;

import core.ServiceLocator;

/** Per language file, whether its last download failed (kept across starts). */
public final class DownloadStatus {
    private DownloadStatus() {
    }

    private static SharedPreferences prefs() {
        return ServiceLocator.get().getContext().getSharedPreferences("dtf_lang_download", Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk asynchronously.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        // Returns defaultValue when the key was never stored.
        return prefs().getBoolean(key, defaultValue);
    }
}
