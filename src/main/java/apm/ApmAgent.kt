/*
 * Hooks the ApmInsight performance SDK into app startup and the activity lifecycle. The static
 * begin and end helpers send paired AppAgent.onTrace markers for the Application constructor,
 * attachBaseContext and onCreate, so each begin call must be matched by the end call for the same
 * method name, with the traced work run between them. registerActivityTrace feeds ActivityAgent
 * markers from lifecycle callbacks. init starts the SDK with settings read from AppConfig, then
 * sets up LogInitializer, and does all of this only on its first call.
 */
package apm

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bytedance.apm.agent.v2.InstructOperationSwitch
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.apm.agent.v2.instrumentation.AppAgent
import com.bytedance.apm.insight.ApmInsight
import com.bytedance.apm.insight.ApmInsightInitConfig
import com.bytedance.apm.insight.IDynamicParams

object ApmAgent {
    /**
     * Set on the first init call; every later call skips the whole body.
     */
    private var initialized = false

    @JvmStatic
    fun enableInitTrace() {
        // Turns the page-load switch on before the constructor markers are sent; the <init> begin
        // and end follow each other with nothing between them.
        InstructOperationSwitch.sPageLoadSwitch = true
        AppAgent.onTrace("<init>", true)
        AppAgent.onTrace("<init>", false)
    }

    @JvmStatic
    fun endAttachBaseContextTrace() {
        AppAgent.onTrace("attachBaseContext", false)
    }

    @JvmStatic
    fun beginAttachBaseContextTrace() {
        AppAgent.onTrace("attachBaseContext", true)
    }

    @JvmStatic
    fun endOnCreateTrace() {
        AppAgent.onTrace("onCreate", false)
    }

    @JvmStatic
    fun beginOnCreateTrace() {
        AppAgent.onTrace("onCreate", true)
    }

    @JvmStatic
    fun registerActivityTrace(app: Application) {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Each begin marker here is sent together with its end from inside the lifecycle
            // callback, so the pair times none of the activity's own work; onStart and onResume
            // follow the same pattern.
            override fun onActivityCreated(activity: Activity, icicle: Bundle?) {
                ActivityAgent.onTrace(activity.localClassName, "onCreate", true)
                ActivityAgent.onTrace(activity.localClassName, "onCreate", false)
            }

            override fun onActivityDestroyed(activity: Activity) {

            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                ActivityAgent.onTrace(activity.localClassName, "onResume", true)
                ActivityAgent.onTrace(activity.localClassName, "onResume", false)
                // Only a begin marker is sent for onWindowFocusChanged; none of these callbacks
                // sends its end.
                ActivityAgent.onTrace(activity.localClassName, "onWindowFocusChanged", true)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityStarted(activity: Activity) {
                ActivityAgent.onTrace(activity.localClassName, "onStart", true)
                ActivityAgent.onTrace(activity.localClassName, "onStart", false)
            }

            override fun onActivityStopped(activity: Activity) {
            }
        })
    }

    fun init(
        context: Application,
        channel: String,
        iDynamicParams: IDynamicParams
    ) {
        if (!initialized) {
            initialized = true
            val instance = ApmInsight.getInstance()
            instance.init(context)
            // debugMode is fixed to false, channel and dynamic params come from the caller, and
            // every other option comes from AppConfig.
            instance.start(
                ApmInsightInitConfig.builder()
                    .aid(AppConfig.aid)
                    .blockDetect(AppConfig.blockDetect)
                    .seriousBlockDetect(AppConfig.seriousBlockDetect)
                    .fpsMonitor(AppConfig.fpsMonitor)
                    .enableWebViewMonitor(AppConfig.webViewMonitor)
                    .memoryMonitor(AppConfig.memoryMonitor)
                    .batteryMonitor(AppConfig.batteryMonitor)
                    .cpuMonitor(AppConfig.cpuMonitor)
                    .debugMode(false)
                    .channel(channel)
                    .enableLogRecovery(AppConfig.logRecovery)
                    .setDynamicParams(iDynamicParams)
                    .build()
            )
            // Runs only after the SDK has been started, and only on the first init.
            LogInitializer.init(context)
        }
    }
}
