// Stand-in for the ByteDance APM crash SDK (com.apm.insight), which no public registry serves.
package com.apm.insight;

public interface ICrashCallback {
    void onCrash(CrashType type, String message, Thread thread);
}
