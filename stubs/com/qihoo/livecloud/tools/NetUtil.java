// Stand-in for the Qihoo live-cloud SDK's network helper (com.qihoo.livecloud.tools.NetUtil), which
// no public registry serves: the active network's type name, "none" without one
// ("unknown" when it has no name).
package com.qihoo.livecloud.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetUtil {
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) return "none";
        return info.getTypeName() != null ? info.getTypeName().toLowerCase() : "unknown";
    }
}
