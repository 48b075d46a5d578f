package com.gartano.cp.common.util

import android.app.ActivityManager
import app.log.UserManager
import java.io.File

/**
 * Process-wide app facts: version, package, channel, device ids and the SDK keys. AppInitializer
 * fills the version, package, cache dir and device id at start; Finder and the anti-fraud SDK
 * fill the oaid and server smid later, the ad-activation report fills _isola.
 */
class AppEnvironment private constructor() {
    private var versionName: String = ""
    private var versionCode: Int = 0
    private var packageName: String = ""
    private var cacheDir: File? = null
    private var deviceIdValue: String = ""
    private var oaidValue: String = ""
    private var smidValue: String = ""
    private var isolaValue: String = ""

    val version: String
        get() = versionName

    val deviceId: String
        get() = deviceIdValue

    val oaid: String
        get() = oaidValue

    val smid: String
        get() = smidValue

    val isola: String
        get() = isolaValue

    fun getVersionName(): String = versionName

    fun setVersionName(name: String) {
        versionName = name
    }

    fun setVersionCode(code: Int) {
        versionCode = code
    }

    fun setPackageName(name: String) {
        packageName = name
    }

    fun setCacheDir(dir: File) {
        cacheDir = dir
    }

    fun setDeviceId(id: String) {
        deviceIdValue = id
    }

    fun setOaid(id: String?) {
        oaidValue = id ?: ""
    }

    fun setServerSmid(id: String) {
        smidValue = id
    }

    fun setIsola(value: String?) {
        isolaValue = value ?: ""
    }

    fun getChannel(): String = CHANNEL

    fun channel(): String = CHANNEL

    fun getRtcAppId(): String = RTC_APP_ID

    fun getAppKey(): String = APP_KEY

    fun getAppSecret(): String = APP_SECRET

    /** The advertising id reported for ad activation is the OAID. */
    fun getAdId(): String = oaidValue

    fun isTestEnvironment(): Boolean = TEST_ENVIRONMENT

    /** Room invitations are on in this build. */
    fun isInviteDisabled(): Boolean = false

    /** OkHttp's response cache lives under the cache dir set at start. */
    fun httpCacheDir(): File = File(cacheDir ?: AppContext.getContext().cacheDir, "http")

    fun current(): AppEnvironment = this

    /** Whether a user is signed in. */
    val isLoggedIn: Boolean
        get() = UserManager.isLogin

    /** True while one of the app's activities is visible to the user. */
    fun isForeground(): Boolean {
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
    }

    companion object {
        private const val CHANNEL = "official"
        private const val RTC_APP_ID = "YOUR_RTC_APP_ID"
        private const val APP_KEY = "YOUR_APP_KEY"
        private const val APP_SECRET = "YOUR_APP_SECRET"
        private const val TEST_ENVIRONMENT = false

        private val INSTANCE = AppEnvironment()

        @JvmStatic
        fun getInstance(): AppEnvironment = INSTANCE

        @JvmStatic
        fun get(): AppEnvironment = INSTANCE

        fun instance(): AppEnvironment = INSTANCE

        val instance: AppEnvironment
            @JvmName("instanceValue") get() = INSTANCE
    }
}
