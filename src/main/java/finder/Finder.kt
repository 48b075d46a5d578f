/*
 * Wraps calls to a_2 in one singleton. initFinder builds a p_2 config, starts a coroutine that
 * waits for both awaitOaid and awaitInit before running the caller's callback, and then passes the
 * config and context to a_2.h. Identifiers that arrive through the e_2 listener go through
 * updateIds, which forwards them to the callback set by setCallback and keeps only non-empty
 * values in did, iid and ssid. The track methods drop events with a null name and send a name-only
 * event when there are no parameters.
 */
package finder

import android.content.Context
import app.log.CpLogger
import com.gartano.cp.common.util.AppEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import X2.a_2
import X2.e_2
import X2.f_2
import X2.i_2
import X2.p_2
import X2.s_2
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

/**
 * finder初始化准备
 */
@Suppress("MemberVisibilityCanBePrivate")
object Finder {

    /**
     * Returns the object itself, so Java callers can write Finder.getInstance().
     */
    val instance: Finder
        get() = this

    /**
     * get方式
     */
    var did: String? = null
        /**
         * Changes only through updateIds, and only to a non-empty value.
         */
        private set

    var ssid: String? = null
        private set

    private var iid: String? = null

    private const val baseUrl = "https://analytics-sdk.example"

    /**
     * 默认额外的参数
     */
    val defaultParam = "live_type" to "audio"

    /**
     * 数据回调
     */
    private var callback: (did: String, iid: String, ssid: String) -> Unit = {
            _: String, _: String, _: String ->
    }

    private fun onLog(log: String, e: Throwable?) {

    }

    /**
     * The callback runs before the fields change and also receives empty strings. For example, if
     * newDid is "", the callback gets "" while did keeps its earlier value.
     */
    private fun updateIds(newDid: String, newIid: String, newSsid: String) {
        callback.invoke(newDid, newIid, newSsid)
        if (newDid.isNotEmpty()) did = newDid
        if (newIid.isNotEmpty()) iid = newIid
        if (newSsid.isNotEmpty()) ssid = newSsid
    }

    /**
     * 等待finder返回设备id
     */
    suspend fun awaitInit(): Boolean = suspendCoroutine { continuation ->
        a_2.a(object : e_2 {
            // Only this method resumes awaitInit. Method b stores updated ids but does not resume
            // it.
            override fun a(did: String, iid: String, ssid: String) {
                updateIds(did, iid, ssid)
                continuation.resume(true)
            }

            override fun b(
                changed: Boolean,
                oldDid: String?,
                newDid: String,
                oldIid: String,
                newIid: String,
                oldSsid: String,
                newSsid: String
            ) {
                // The changed flag and the old values are ignored. The new values are filtered
                // only by the non-empty checks in updateIds.
                updateIds(newDid, newIid, newSsid)
            }

            override fun c(first: String, second: String) {

            }

            override fun d(changed: Boolean, abConfig: JSONObject) {

            }

            override fun e(changed: Boolean, config: JSONObject?) {

            }
        })
    }

    /**
     * 获取oaid
     */
    suspend fun awaitOaid(): Boolean = suspendCoroutine { continuation ->
        a_2.m(object : i_2 {
            override fun a(result: i_2.a_2) {
                CpLogger.log("FinderImpl", "OAID:${result.a}")
                // Only a non-null result.a is stored and resumes awaitOaid. A null value is logged
                // and nothing else happens.
                result.a?.let {
                    AppEnvironment.getInstance().setOaid(it)
                    continuation.resume(true)
                }
            }
        })
    }

    /**
     * 初始化finder
     * @param channel 渠道
     * @param appId 目标应用的AppId
     * @param callback oaid与设备id都获取到后回调
     */
    fun initFinder(context: Context, channel: String, appId: String, callback: () -> Unit) {
        val config = p_2(appId, channel)
        config.L0(s_2.a(baseUrl, null))
        config.A0(false)
        config.z0(true)
        config.x0(true)
        config.H0(false)
        config.E0(false)
        config.C0(true)
        config.B0(
            listOf(
                "*.*.*",
                "*.*.*.*"
            )
        )
        config.y0(false)
        config.D0(false)
        // Every message and Throwable passed through G0 goes to onLog, which has an empty body.
        config.G0 { s, e -> onLog(s, e) }
        config.F0(false)
        a_2.l(true)
        // Runs on Dispatchers.Default, so the callback runs on a background thread. Each async has
        // its own SupervisorJob, so neither is a child of the launched job.
        CoroutineScope(Dispatchers.Default).launch {
            awaitAll(
                async(SupervisorJob()) {
                    awaitOaid()
                },
                async(SupervisorJob()) { awaitInit() }
            )
            // Reached only after both awaitOaid and awaitInit have returned.
            callback.invoke()
        }
        a_2.b(object : f_2 {
            override fun a(event: String, params: JSONObject?) {

            }

        })
        // Called last, after every setting on config and after the f_2 listener is registered with
        // a_2.b.
        a_2.h(context, config)
    }

    fun trackEventName(eventName: String?) {
        eventName?.let { a_2.j(it) }
    }

    fun trackEvent(eventName: String?, params: Map<String, Any?>?) {
        if (eventName == null) return
        // A null or empty map sends only the name. For example, trackEvent("x", emptyMap()) ends
        // in a_2.j("x").
        if (!params.isNullOrEmpty()) {
            trackEventObject(eventName, JSONObject(params))
        } else {
            trackEventName(eventName)
        }
    }

    fun trackEventObject(eventName: String?, params: JSONObject?) {
        if (eventName == null) return
        if (params != null) {
            a_2.k(eventName, params)
        } else {
            trackEventName(eventName)
        }
    }

    fun trackEventPairs(event: String, vararg paris: Pair<String, Any?>) {
        // With duplicate keys, toMap keeps the value from the last pair. Passing no pairs gives an
        // empty map, so only the name is sent.
        trackEvent(event, paris.toMap())
    }

    fun setCallback(f: (did: String, iid: String, ssid: String) -> Unit) {
        // Replaces any earlier callback. Ids that arrived before this call are not passed to the
        // new callback.
        callback = f
    }

    /**
     * A/B experiment versions the SDK reports with each event.
     */
    fun getAbSdk(): String = a_2.getAbSdkVersion()

    /**
     * The user id last given to setUserId, as the SDK holds it.
     */
    fun getUniqueId(): String = a_2.getUserUniqueID()

    /**
     * A null uid makes no call to a_2.n.
     */
    fun setUserId(uid: String?) {
        uid?.let {
            a_2.n(it)
        }
    }

}
