// Stand-in for the ByteDance APM crash SDK (com.apm.insight), which no public registry serves.
// Crash kinds; the stand-in reports JAVA crashes only.
package com.apm.insight;

public enum CrashType {
    JAVA, ALL
}
