// Stand-in for the ByteDance APM SDK's activity observer (com.bytedance.apm.core), which no public
// registry serves. Follows the started activities to tell the top one and whether the app is in
// the background.
package com.bytedance.apm.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifeObserver implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifeObserver INSTANCE = new ActivityLifeObserver();
    private volatile String topActivityClassName;
    private volatile int started;

    public static ActivityLifeObserver getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public String getTopActivityClassName() {
        return topActivityClassName;
    }

    public boolean isBackground() {
        return started == 0;
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { started++; }
    @Override public void onActivityResumed(Activity activity) { topActivityClassName = activity.getClass().getName(); }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { started = Math.max(0, started - 1); }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
