/*
 * Sets up MonitorCrash crash reporting using AppConfig credentials, the caller's version and
 * channel, a custom-data provider and a user-id supplier. Every crash type the monitor reports is
 * logged and then forwarded to the optional CrashCallback. Dimension data is added as tags before
 * the monitor is started. A non-null crashMonitor marks setup as done, so later init calls do
 * nothing.
 */
package apm

import android.app.Application
import android.util.Log
import com.apm.insight.CrashType
import com.apm.insight.ExitType
import com.apm.insight.MonitorCrash

object CrashManager {
    private val tag = "CrashManager"
    private var crashMonitor: MonitorCrash? = null

    private fun buildCustomData(
        apmUserDataProvider: UserDataProvider,
        crashType: CrashType
    ): Map<String?, String?> {
        // Every report carries the fixed app_custom entry, but putAll runs after it, so a provider
        // key with the same name replaces it; crashType is not used.
        val result = hashMapOf<String?, String?>()
        result["app_custom"] = "app_value"
        result.putAll(apmUserDataProvider.getUserData())
        return result
    }

    private fun dispatchCrash(
        crashCallback: CrashCallback?,
        crashType: CrashType,
        message: String?,
        thread: Thread?
    ) {
        Log.e(tag, "onCrash: $crashType+/n+$message+/n+$thread")
        crashCallback?.onCrash(
            type = crashType.toString(),
            message = message,
            thread = thread
        )
    }

    fun init(
        content: Application,
        versionCode: Int,
        versionName: String,
        channel: String,
        userIdFun: () -> String,
        apmUserDataProvider: UserDataProvider,
        bralefenDimenDataProvider: DimenDataProvider,
        callback: CrashCallback?
    ) {
        if (crashMonitor == null) {
            val config = MonitorCrash.Config.app(AppConfig.aid)
                .token(AppConfig.token)
                .versionCode(versionCode)
                .versionName(versionName)
                .channel(channel)
                .customData { type ->
                    buildCustomData(apmUserDataProvider, type)
                }
                .dynamicParams(UserIdDynamicParams(userIdFun))
                .exitType(ExitType.EXCEPTION).enableApmPlusLog(true)
                .autoStart(true).build()

            // If MonitorCrash.init returns null, crashMonitor stays null, none of the steps below
            // run, and the next init call builds the config again.
            crashMonitor = MonitorCrash.init(content, config)?.apply {
                registerCrashCallback(
                    { crashType: CrashType, message: String?, thread: Thread? ->
                        dispatchCrash(callback, crashType, message, thread)
                    },
                    CrashType.ALL
                )
            }
            // Sets the channel again on the live config, even though the builder already received
            // it.
            crashMonitor?.config()?.setChannel(channel)

            // Each dimension entry becomes one tag, and all of them are added before start is
            // called.
            bralefenDimenDataProvider.getDimenData()
                .entries
                .forEach { entry -> crashMonitor?.addTags(entry.key, entry.value) }

            crashMonitor?.start()
        }
    }

    /**
     * The user-id lambda runs each time the monitor asks, so the id can change after init; the
     * device id is always null.
     */
    private class UserIdDynamicParams(
        private val userIdFun: () -> String,
    ) : MonitorCrash.Config.IDynamicParams {
        override fun getUserId(): String? {
            return userIdFun.invoke()
        }

        override fun getDid(): String? {
            return null
        }
    }
}
