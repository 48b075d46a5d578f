// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog), whose native appender no public registry
// serves and which cannot load here. Only the members this project calls; the file appender is Xlog.
package com.tencent.mars.xlog;

public class Log {
    private static Xlog logImp;
    private static boolean consoleLogOpen = true;

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String nameprefix,
                                    int cacheDays) {
        Xlog.open(false, level, mode, cacheDir, logDir, nameprefix, "");
    }

    public static void appenderFlush() {
        Xlog.flush();
    }
}
