/*
 * Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Log (the appender front). Only the
 * members the app calls; see Xlog for where entries go. Lines are written through at once, so
 * flushing has nothing left to do.
 */
package com.tencent.mars.xlog;

public class Log {

    public interface LogImp {
    }

    private static LogImp logImp;
    private static boolean consoleLogOpen;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                    String nameprefix, int cacheDays) {
        Xlog.setAppender(level, logDir != null ? logDir : cacheDir, nameprefix);
    }

    public static void appenderFlush() {
        // Entries are already on disk.
    }
}
