// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog), whose native appender no public registry
// serves and which cannot load here. Only the members this project calls. Entries are appended as
// plain text lines (no compression or encryption) to <logDir>/<nameprefix>_<yyyyMMdd>.xlog.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog {
    public static final int LEVEL_ALL = 0;
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E", "F", "N"};

    private static int level = LEVEL_ALL;
    private static String logDir;
    private static String namePrefix = "log";
    private static String fileDay;
    private static Writer writer;

    public static class XLogConfig {
        public int level = LEVEL_INFO;
        public int mode = AppednerModeAsync;
        public String logdir;
        public String nameprefix;
        public String pubkey = "";
        public int compressmode = 0;
        public int compresslevel = 0;
        public String cachedir;
        public int cachedays = 0;
    }

    public static synchronized void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir,
                                         String nameprefix, String pubkey) {
        Xlog.level = level;
        Xlog.logDir = logDir != null ? logDir : cacheDir;
        Xlog.namePrefix = nameprefix != null ? nameprefix : "log";
        closeWriter();
    }

    public static synchronized void logWrite2(int level, String tag, String filename, String funcname, int line,
                                              int pid, long tid, long maintid, String log) {
        if (level < Xlog.level || logDir == null) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        try {
            if (writer == null || !day.equals(fileDay)) {
                closeWriter();
                File dir = new File(logDir);
                dir.mkdirs();
                writer = new FileWriter(new File(dir, namePrefix + "_" + day + ".xlog"), true);
                fileDay = day;
            }
            String name = level >= 0 && level < LEVEL_NAMES.length ? LEVEL_NAMES[level] : String.valueOf(level);
            writer.write("[" + name + "][" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                    + "][" + pid + ", " + tid + (tid == maintid ? "*" : "") + "][" + tag + "][" + filename + ", "
                    + funcname + ", " + line + "][" + log + "\n");
        } catch (IOException ignored) {
        }
    }

    static synchronized void flush() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException ignored) {
            }
        }
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }
}
