/*
 * Runs the app's startup once the user has agreed, in three stages whose order matters.
 * initIfAgreed guards with a one-shot flag. initAppConfig then fills AppEnvironment with the
 * version, package, cache directory and a fixed device ID. initServices synchronously starts the
 * managers, one-tap sign-in, Finder, the APM agent, the web-service client and status, and
 * initCoroutineTasks runs the remaining setup on a background dispatcher. Later stages read the
 * AppEnvironment values the first stage wrote, and Finder's callbacks replace the fixed device ID
 * once a non-empty one is known.
 */
package app.startup

import android.app.Application
import android.util.Log
import app.log.AppLogger
import app.log.CpLogger
import app.log.UserManager
import app.network.CommonParamsInterceptor
import app.network.TokenCookieInterceptor
import app.player.bootstrap.PlayerBootstrap
import app.resources.ColorIds
import app.rtc.CpRtcEngineManager
import app.statistics.Statistics
import app.status.CpStatus
import app.window.StatusBarHelper
import app.util.rtcEngineLogDir
import apm.ApmAgent
import apm.CrashCallback
import apm.CrashManager
import apm.DimenDataProvider
import apm.UserDataProvider
import com.bytedance.apm.insight.IDynamicParams
import com.gartano.cp.common.util.AppEnvironment
import com.gartano.cp.common.util.DeviceInfo
import com.gartano.cp.webservice.EntityApp
import com.cyvator.cp.manager.CaptchaManager
import com.cyvator.cp.manager.LogUploadManager
import com.cyvator.cp.manager.JVerifyManager
import com.cyvator.cp.manager.ManagerBootstrap
import finder.Finder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import kotlin.coroutines.EmptyCoroutineContext

object AppInitializer {

    /**
     * Nothing resets this, so once set every later call returns at once.
     */
    private var initialized = false

    fun initIfAgreed(application: Application, agreed: Boolean) {
        // The flag is set only once agreed is true. A call with agreed=false leaves it unset, so a
        // later call with agreed=true still initialises.
        if (initialized || !agreed) return
        // Set before the stages run, so a stage that throws still leaves the app marked as
        // initialised, and a retry does nothing.
        initialized = true
        if (agreed) {
            // Must run first: initLogUpload later sends the version name written here, e.g.
            // "1.1.9.1060", as the appver parameter.
            initAppConfig(application)
            initServices(application, AppEnvironment.get().getChannel())
            // Its Job is dropped, so initIfAgreed returns while this work is still running on
            // Dispatchers.Default.
            initCoroutineTasks(application)
        }
    }

    /**
     * Passed to CrashManager as userIdFun. It reads the uid on each call, so it reports whoever is
     * signed in at that moment rather than at startup.
     */
    private object UserIdProvider : () -> String {
        override fun invoke(): String = UserManager.getUid()
    }
    /**
     * 初始化服务
     */
    private fun initServices(application: Application, channel: String) {
        ManagerBootstrap.init(application)
        // One-tap sign-in: the SDK starts and fetches the phone's number ahead of the login page
        JVerifyManager.initJVerify(application)
        // Finder 初始化
        Finder.setCallback(DeviceIdSetter)
        Finder.initFinder(application, channel, EnvManager.appId, {
            Log.d("UserAgreeCallback", "deviceID:${Finder.did}")
            // A null or empty did leaves the current device ID unchanged, which may still be the
            // fixed one from initAppConfig.
            Finder.did?.takeIf { it.isNotEmpty() }
                ?.let { finderDeviceId ->
                    AppEnvironment.get().setDeviceId(finderDeviceId)
                }
        })
        // Each getter reads Finder or UserManager at call time and logs the value; a null ssid or
        // did is returned as an empty string.
        ApmAgent.init(application, channel, object : IDynamicParams() {
            override fun getUserId(): String {
                CpLogger.log("UserAgreeCallback","getUserId:${UserManager.getUid()}")
                return UserManager.getUid()
            }

            override fun getAbSdkVersion(): String {
                CpLogger.log("UserAgreeCallback","getAbsSdk:${Finder.getAbSdk()}")
                return Finder.getAbSdk()
            }

            override fun getUserUniqueID(): String {
                CpLogger.log("UserAgreeCallback","getUserUnit:${Finder.getUniqueId()}")
                return Finder.getUniqueId()
            }

            override fun getSsid(): String {
                CpLogger.log("UserAgreeCallback","ssid:${Finder.ssid.orEmpty()}")
                return Finder.ssid.orEmpty()
            }

            override fun getDid(): String {
                CpLogger.log("UserAgreeCallback","getDid:${Finder.did.orEmpty()}")
                return Finder.did.orEmpty()
            }

        })
        ApmAgent.registerActivityTrace(application)

        // WebService 初始化
        EntityApp.createClient(OkHttpInitializer)

        CpStatus.init()
    }

    private object OkHttpInitializer : (OkHttpClient.Builder) -> Unit {
        override fun invoke(builder: OkHttpClient.Builder) {
            // OkHttp runs interceptors in the order they were added, so CommonParamsInterceptor
            // runs before TokenCookieInterceptor.
            builder.addInterceptor(CommonParamsInterceptor())
            builder.addInterceptor(TokenCookieInterceptor())
        }
    }

    private object DeviceIdSetter : (String?, String?, String?) -> Unit {
        override fun invoke(deviceId: String?, secondValue: String?, thirdValue: String?) {
            // Only the first argument is read; a null or empty ID keeps the current device ID.
            deviceId?.takeIf { it.isNotEmpty() }?.let { finderDeviceId ->
                AppEnvironment.get().setDeviceId(finderDeviceId)
            }
        }
    }

    private fun initAppConfig(application: Application) {
        AppEnvironment.get().apply {
            setVersionName("1.1.9.1060")
            // The same version literals are passed to CrashManager in initSdk; change both
            // together.
            setVersionCode(1191060)
            setPackageName("com.cyvator.cp")
            setCacheDir(application.cacheDir)
        }

        // Holds this fixed value until a Finder callback supplies a non-empty device ID.
        AppEnvironment.get().setDeviceId("devicesId")
    }


    /**
     * 初始化 SDK
     */
    private fun initSdk(application: Application) {
        val config = AppEnvironment.get()

        // Crash reports get the live uid from UserIdProvider, empty user and dimension maps, and a
        // callback that does nothing on a crash.
        CrashManager.init(
            content = application,
            versionCode = 1191060,
            versionName = "1.1.9.1060",
            channel = config.getChannel(),
            userIdFun = UserIdProvider,
            apmUserDataProvider = object : UserDataProvider {
                override fun getUserData(): Map<String, String> = emptyMap()
            },
            bralefenDimenDataProvider = object : DimenDataProvider {
                override fun getDimenData(): Map<String, String> = emptyMap()
            },
            callback = object : CrashCallback {
                override fun onCrash(crash: String?, info: String?, thread: Thread?) {
                }
            },
        )
    }
    /**
     * 初始化日志
     */
    private fun initLogUpload() {
        AppLogger.init()
        val commonParams = HashMap<String, String>().apply {
            put("appver", AppEnvironment.get().getVersionName())
            put("channel", AppEnvironment.get().getChannel())
        }
        AppLogger.setCommonParams(DeviceInfo.getDeviceId(), commonParams)
        LogUploadManager.start()
    }

    /**
     * 初始化其他
     */

    private fun initCoroutineTasks(application: Application): Job {
        // A fresh scope on each call that is not tied to any lifecycle; the steps inside run one
        // after another.
        val job = CoroutineScope(EmptyCoroutineContext + Dispatchers.Default).launch {
            StatusBarHelper.setStatusBarColor(application.resources.getColor(ColorIds.statusBarColor))

            // Runs before the AppLogger.info call below because this is where AppLogger.init is
            // called.
            initLogUpload()
            initSdk(application)
            AppLogger.info("log", "---应用初始化：initOther---")
            CaptchaManager.initAntiFraud(application)

            // RTC初始化
            CpRtcEngineManager.initConfig(
                AppEnvironment.get().getRtcAppId(),
                application.rtcEngineLogDir().absolutePath
            )
            //埋点统计
            val versionAll = AppEnvironment.get().getVersionName()
            Statistics.init(application, AppEnvironment.get().getAppKey(), versionAll, AppEnvironment.get().getAppSecret(), "cp_root", "", "")

            PlayerBootstrap.init(application)
        }
        return job
    }
}
