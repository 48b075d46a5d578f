// Stand-in for the ByteDance APM Insight SDK (com.bytedance.apm.insight), which no public registry
// serves. The start configuration and its builder; only the members this project calls.
package com.bytedance.apm.insight;

/**
 * The stub only holds these switches, and ApmInsight.start here acts on batteryMonitor alone,
 * while the SDK turns on block, FPS, memory, CPU and WebView monitoring from the matching
 * switches.
 */
public final class ApmInsightInitConfig {
    public final String aid;
    public final String channel;
    public final boolean blockDetect;
    public final boolean seriousBlockDetect;
    public final boolean fpsMonitor;
    public final boolean webViewMonitor;
    public final boolean memoryMonitor;
    public final boolean batteryMonitor;
    public final boolean cpuMonitor;
    public final boolean debugMode;
    public final boolean logRecovery;
    public final IDynamicParams dynamicParams;

    private ApmInsightInitConfig(Builder b) {
        aid = b.aid;
        channel = b.channel;
        blockDetect = b.blockDetect;
        seriousBlockDetect = b.seriousBlockDetect;
        fpsMonitor = b.fpsMonitor;
        webViewMonitor = b.webViewMonitor;
        memoryMonitor = b.memoryMonitor;
        batteryMonitor = b.batteryMonitor;
        cpuMonitor = b.cpuMonitor;
        debugMode = b.debugMode;
        logRecovery = b.logRecovery;
        dynamicParams = b.dynamicParams;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String aid = "";
        private String channel = "";
        private boolean blockDetect;
        private boolean seriousBlockDetect;
        private boolean fpsMonitor;
        private boolean webViewMonitor;
        private boolean memoryMonitor;
        private boolean batteryMonitor;
        private boolean cpuMonitor;
        private boolean debugMode;
        private boolean logRecovery;
        private IDynamicParams dynamicParams;

        public Builder aid(String aid) { this.aid = aid; return this; }

        public Builder channel(String channel) { this.channel = channel; return this; }

        public Builder blockDetect(boolean v) { blockDetect = v; return this; }

        public Builder seriousBlockDetect(boolean v) { seriousBlockDetect = v; return this; }

        public Builder fpsMonitor(boolean v) { fpsMonitor = v; return this; }

        public Builder enableWebViewMonitor(boolean v) { webViewMonitor = v; return this; }

        public Builder memoryMonitor(boolean v) { memoryMonitor = v; return this; }

        public Builder batteryMonitor(boolean v) { batteryMonitor = v; return this; }

        public Builder cpuMonitor(boolean v) { cpuMonitor = v; return this; }

        public Builder debugMode(boolean v) { debugMode = v; return this; }

        public Builder enableLogRecovery(boolean v) { logRecovery = v; return this; }

        public Builder setDynamicParams(IDynamicParams params) { dynamicParams = params; return this; }

        public ApmInsightInitConfig build() {
            return new ApmInsightInitConfig(this);
        }
    }
}
