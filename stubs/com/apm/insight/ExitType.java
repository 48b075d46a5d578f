// Stand-in for the ByteDance APM crash SDK (com.apm.insight), which no public registry serves.
package com.apm.insight;

public enum ExitType {
    EXCEPTION
}
