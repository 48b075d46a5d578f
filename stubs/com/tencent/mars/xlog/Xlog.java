/*
 * Stand-in for Tencent Mars xlog (com.tencent.mars.xlog.Xlog), whose native appender is not
 * available here. Only the members the app calls. Entries are written as plain text lines,
 * unencrypted and uncompressed, to <logDir>/<nameprefix>_<yyyyMMdd>.xlog.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    public static final int LEVEL_ALL = 0;
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    public static final int AppednerModeAsync = 0;

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E", "F", "N"};

    private static String logDir;
    private static String namePrefix = "log";
    private static int minLevel = LEVEL_ALL;

    public static class XLogConfig {
        public int level = LEVEL_INFO;
        public int mode = AppednerModeAsync;
        public String cachedir;
        public String nameprefix;
        public String pubkey = "";
        public int compressmode = 0;
        public int cachedays = 0;
    }

    /** Sets the directory, file name prefix and lowest level written; the other arguments are accepted and unused. */
    public static synchronized void open(boolean isLoadLib, int level, int mode, String cacheDir,
                                         String logDir, String nameprefix, String pubkey) {
        Xlog.logDir = logDir != null ? logDir : cacheDir;
        if (nameprefix != null && !nameprefix.isEmpty()) {
            Xlog.namePrefix = nameprefix;
        }
        Xlog.minLevel = level;
    }

    static synchronized void setAppender(int level, String logDir, String nameprefix) {
        open(false, level, AppednerModeAsync, logDir, logDir, nameprefix, "");
    }

    /** The current day's file, or null before open. */
    public static synchronized File currentFile() {
        if (logDir == null) {
            return null;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return new File(logDir, namePrefix + "_" + day + ".xlog");
    }

    public static synchronized void logWrite2(int level, String tag, String filename, String funcname,
                                              int line, int pid, long tid, long maintid, String log) {
        if (level < minLevel || level >= LEVEL_NONE) {
            return;
        }
        File file = currentFile();
        if (file == null) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append('[').append(LEVEL_NAMES[level]).append("][").append(time).append("][")
                .append(pid).append(", ").append(tid).append(tid == maintid ? "*" : "").append("][")
                .append(tag).append("][").append(filename).append(", ").append(funcname).append(", ")
                .append(line).append("][").append(log).append('\n');
        // Each line reopens the day's file and appends to it at once on the calling thread,
        // whereas Mars xlog buffers entries in a memory-mapped cache and writes them later in its
        // own compressed, optionally encrypted format.
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(sb.toString());
        } catch (IOException ignored) {
            // A log line that cannot be written is dropped.
        }
    }
}
