// Stand-in for the ByteDance APM Insight SDK (com.bytedance.apm.insight), which no public registry
// serves. Keeps the context and the start configuration; sends nothing anywhere.
package com.bytedance.apm.insight;

import android.content.Context;

public final class ApmInsight {
    private static final ApmInsight INSTANCE = new ApmInsight();

    private Context context;
    private ApmInsightInitConfig config;

    private ApmInsight() {
    }

    public static ApmInsight getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void start(ApmInsightInitConfig config) {
        this.config = config;
    }
}
