// Stand-in for the native player engine's context loader (com.nativecore.core.ConLoad), which no
// public registry serves. It keeps the context's settings; a context needs a path.
package com.nativecore.core;

public class ConLoad {
    private String path;
    private int logLevel;

    public int contextCreate(String path, int wordSize, String logFile, int logLevel) {
        if (path == null) {
            return -1;
        }
        this.path = path;
        this.logLevel = logLevel;
        return 0;
    }
}
