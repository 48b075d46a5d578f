// Stand-in for the ByteDance APM Insight SDK (com.bytedance.apm), which no public registry serves.
// Only the members this project calls: the page-load switch read by the trace agents.
package com.bytedance.apm.agent.v2;

public final class InstructOperationSwitch {
    public static boolean sPageLoadSwitch = false;

    private InstructOperationSwitch() {
    }
}
