/*
 * Wraps the JVerification SDK for one-tap phone login: it initializes the SDK, pre-fetches the
 * phone number and requests a login token. initJVerify queues listeners while init is pending, and
 * on code 8000 it runs preLogin once per queued listener. preLogin clears old cached data, then
 * saves phone and operator to PreferenceStore when the SDK returns 7000. loginAuth needs a valid
 * pre-login cache; if the cache is invalid, it runs preLogin through PreLoginCallback, which calls
 * loginAuth again on success.
 */
package com.cyvator.cp.manager

import android.content.Context
import android.text.TextUtils
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.common.util.PreferenceStore
import app.log.AppLogger

object JVerifyManager {
    /**
     * Only phoneCacheKey is read back, in hasCachedPhone; clearCache removes both keys.
     */
    val phoneCacheKey = "user_mobile_jverify"
    val operatorCacheKey = "user_mobile_jverify_operator"
    /**
     * Set only when init reports 8000 and never reset, so later initJVerify calls return at once.
     */
    var initSucceeded = false
        private set
    /**
     * True from the SDK init call until its callback, so calls made in between only queue their
     * listener.
     */
    private var initStarted = false
    private val pendingListeners = mutableListOf<PreLoginListener>()
    private val logger = Logger2(JVerifyManager::class.java.simpleName)
    var cachedPhone = ""
        private set

    /**
     * Returns false when the SDK reports verification disabled; otherwise true only if a non-empty
     * value is stored, so a null read gives false.
     */
    fun hasCachedPhone(context: Context): Boolean {
        if (!JVerificationInterface.checkVerifyEnable(context)) {
            return false
        }
        val cacheValue = PreferenceStore.read(phoneCacheKey)
        return cacheValue?.isNotEmpty() == true
    }

    private class PreLoginCallback(
        private val context: Context,
        private val function: (Int, String?, String?) -> Unit
    ) : PreLoginListener {
        /**
         * On success this calls loginAuth again with the same function; on failure it reports -1
         * with a null token and operator.
         */
        override fun onPreLogin(code: Boolean, content: String?, operator: String?, phone: String?) {
            if (code) {
                loginAuth(context, function)
            } else {
                function.invoke(-1, null, null)
            }
        }
    }

    /**
     * 清除一键登录缓存
     */
    fun clearCache(context: Context) {
        JVerificationInterface.clearPreLoginCache(context)
        PreferenceStore.clear(phoneCacheKey)
        PreferenceStore.clear(operatorCacheKey)
    }


    //
    //  初始化SDK，成功后预取号
    //
    fun initJVerify(context: Context, listener: PreLoginListener? = null) {
        // Calls made while init is still pending return here; their listener waits for the result.
        if (initSucceeded || initStarted) {
            // Once init has succeeded, the listener is neither queued nor called.
            if (initStarted) listener?.let { pendingListeners.add(it) }
            return
        }
        initStarted = true
        listener?.let { pendingListeners.add(it) }
        AppLogger.log("JVerifyManager", "initJVerify ")
        JVerificationInterface.init(
            context,
            5000
        ) { cmd, msg ->
            AppLogger.log("JVerifyManager", "initJVerify $cmd , $msg,isVerity = ${JVerificationInterface.checkVerifyEnable(context)}")
            initStarted = false
            // The list is copied and cleared first, so preLogin calls that re-enter initJVerify
            // can add to pendingListeners during the loop.
            val listeners = pendingListeners.toList()
            pendingListeners.clear()
            // Only code 8000 marks success and starts pre-login with the waiting listeners.
            if (cmd == 8000) {
                initSucceeded = true
                // With no waiting listeners, pre-login still runs once; with two queued listeners,
                // preLogin runs twice.
                if (listeners.isEmpty()) preLogin(context, null) else listeners.forEach { preLogin(context, it) }
            } else {
                listeners.forEach { it.onPreLogin(false, msg, null, null) }
            }
        }
        JVerificationInterface.setDebugMode(false)
    }

//
//  尝试快速登录
//
    fun loginAuth(context: Context, function: (code: Int, token: String?, operator: String?) -> Unit) {
        // Init is only started here, not awaited, so the checks below run at once.
        if (!JVerificationInterface.isInitSuccess()) {
            initJVerify(context, null)
        }

        val validPreLoginCache = JVerificationInterface.isValidePreloginCache(context)
        val verifyEnable = JVerificationInterface.checkVerifyEnable(context)

        logger.log("isValidPreLoginCache:$validPreLoginCache,verifyEnable:$verifyEnable")
        // The enable check comes first, so a disabled SDK reports -1 even when a cache exists.
        if (!verifyEnable) {
            AppLogger.log("JVerifyManager", "loginAuth 获取Token失败 verifyEnable is false")
            function.invoke(-1, null, null)
        } else if (!validPreLoginCache) {
            preLogin(context, PreLoginCallback(context, function))
        } else {
            // Code, token and operator from the SDK go to function unchanged, with a 10000
            // timeout.
            JVerificationInterface.loginAuth(
                context,
                10000
            ) { code, token, operator, json ->
                AppLogger.log("JVerifyManager", "loginAuth code:$code, token:$token, json:$json")
                function.invoke(code, token, operator)
            }
        }
    }

    /**
     * 预取号
     */
    fun preLogin(context: Context, listener: PreLoginListener? = null) {
        if (!JVerificationInterface.isInitSuccess()) {
            AppLogger.log("JVerifyManager", "preLogin JVerify not init, so init")
            // Pre-login reruns from the init callback only when init reports 8000; otherwise this
            // listener receives a failure.
            initJVerify(context, listener)
            return
        }
        // The stored phone is dropped before each fetch, so a failed fetch leaves none.
        clearCache(context)
        val verifyEnable = JVerificationInterface.checkVerifyEnable(context)
        AppLogger.log("JVerifyManager", "preLogin isVerifyEnable = $verifyEnable")
        JVerificationInterface.preLogin(
            context,
            5000
        ) { code, message, operator, phone, json ->
            if (code == 7000 && !TextUtils.isEmpty(phone)) {
                cachedPhone = phone
                PreferenceStore.save(phoneCacheKey, phone)
                PreferenceStore.save(operatorCacheKey, operator)
            }
            listener?.onPreLogin(code == 7000, message, operator, phone)
            AppLogger.log("JVerifyManager", "preLogin $code, $message, $operator, $phone, $json")
        }
    }

}
