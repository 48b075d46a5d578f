// Stand-in for the ByteDance APM crash SDK's log recovery (com.apm.insight.log), which no public
// registry serves. Only init is called; the stand-in keeps no log files.
package com.apm.insight.log;

import android.content.Context;

public final class VLog {
    private static int maxSizeMb;

    private VLog() {
    }

    public static void init(Context context, int maxSize) {
        maxSizeMb = maxSize;
    }
}
