// Stand-in for the ByteDance APM Insight SDK (com.bytedance.apm.insight), which no public registry
// serves. Keeps the context and the start configuration, follows the activities and runs the
// battery monitor's report; sends nothing anywhere.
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
        if (this.context instanceof android.app.Application) {
            com.bytedance.apm.core.ActivityLifeObserver.getInstance().init((android.app.Application) this.context);
        }
    }

    public void start(ApmInsightInitConfig config) {
        this.config = config;
        // The battery monitor reports the temperature once at start.
        if (config.batteryMonitor) {
            new apm2.TemperatureReporter().reportTemperature();
        }
    }
}
