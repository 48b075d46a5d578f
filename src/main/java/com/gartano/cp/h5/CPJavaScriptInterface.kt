/*
 * Exposes @JavascriptInterface methods that a WebView page calls with a JSON string shaped like
 * {callback, params}. Each method parses the string, logs it, and forwards the values to one of
 * three nullable callback objects or straight to PreferenceStore and ToastHelper. Replies go back
 * through JsCallback.sendResult, using the callback key the page supplied together with a CpStatus
 * code, message and JSON payload. Two registered keys are kept as state, so callbackPaymentResult
 * and onVisibleChanged send nothing until the page has registered them. Every method that takes
 * content catches its exceptions and logs them instead of letting them reach JavaScript.
 */
package com.gartano.cp.h5

import android.text.TextUtils
import android.webkit.JavascriptInterface
import bridge.CpStatus
import bridge.JsCallback
import bridge.JsCustomCallback
import bridge.MeUiState
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.PreferenceStore
import com.tencent.imsdk.base.ThreadUtils
import app.log.AppLogger
import org.json.JSONObject
import app.analytics.ToastHelper

class CPJavaScriptInterface {
    companion object {

        @JvmStatic
        var interfaceName = "android"

        /**
         * When params.type equals this value, log() writes the message at info level; any other
         * type is dropped.
         */
        const val FILE_LOG = 1

        const val TAG = "HJJavaScriptInterface"
    }

    /**
     * Takes replies for page callback keys and page events (loaded, close, back blocking,
     * auto-dismiss); while it is null, those calls do nothing.
     */
    var jsCallback: JsCallback? = null
    /**
     * sendGift posts its call to this object onto the UI thread, while getRoomId and
     * getRoomReceiverList call it on whatever thread invoked the bridge method.
     */
    var jsOpenGiftCallBack: MeUiState? = null
    var jsCustomCallBack: JsCustomCallback? = null

    /**
     * Set by registerRechargeCallback and overwritten by each later registration; optString stores
     * an empty string when the JSON has no callback field.
     */
    private var mPaymentResultCallbackKey: String? = null

    /**
     * Set by registerVisibilityChangeCallback; while it is null, onVisibleChanged returns without
     * sending anything.
     */
    private var mVisibilityResultCallbackKey: String? = null

    /**
     * Prefixes page-chosen keys so that setValue and getValue share one PreferenceStore namespace;
     * for example "theme" becomes "JSBridge_theme".
     */
    @Synchronized
    private fun getJSKey(key: String): String {
        return "JSBridge_$key"
    }

    /**
     * JS日志
     */
    private fun reportJSErr(params: String, err: Throwable?) {
        // Logs at debug level only; when err is null, the template prints "null" for its message.
        AppLogger.d(TAG, "H5-LOG: $params  ${err?.message}")
    }

    /**
     * Reports a native payment result under the registered recharge key. For success=true,
     * optionId "a" and amount "9.99", it sends status 0 with {success:1, msg:{option_id:"a",
     * amount:"9.99", coin, payMethod}}; a failure sends status -1 and success:0. JSONObject.put
     * drops payMethod when it is null, and resultStatus is added only for a non-empty message.
     */
    fun callbackPaymentResult(
        success: Boolean,
        optionId: String,
        amount: String,
        coin: String,
        paymentMethod: String?,
        message: String?
    ) {
        val callbackKey = mPaymentResultCallbackKey ?: return
        val msgObj = JSONObject().also {
            it.put("option_id", optionId)
            it.put("amount", amount)
            it.put("coin", coin)
            it.put("payMethod", paymentMethod)
            if (!message.isNullOrEmpty()) {
                it.put("resultStatus", message)
            }
        }
        val result = JSONObject().also {
            it.put("success", if (success) 1 else 0)
            it.put("msg", msgObj)
        }
        jsCallback?.sendResult(callbackKey, CpStatus.build(if (success) 0 else -1, "", result))
    }

    /**
     * Pushes {state:"visible"} or {state:"hidden"} with status 0, but only after the page has
     * registered a visibility key.
     */
    fun onVisibleChanged(visible: Boolean) {
        val callbackKey = mVisibilityResultCallbackKey ?: return
        val result = JSONObject().also {
            it.put("state", if (visible) "visible" else "hidden")
        }
        jsCallback?.sendResult(callbackKey, CpStatus.build(0, "", result))
    }

    /**
     * If the JSON fails to parse, the assignment is skipped and the earlier key stays in effect.
     */
    @JavascriptInterface
    fun registerRechargeCallback(content: String?) {
        AppLogger.i(TAG, "registerRechargeCallback-$content")
        if (content == null) return
        try {
            val root = JSONObject(content)
            mPaymentResultCallbackKey = root.optString("callback")
        } catch (e: Exception) {
            e.printStackTrace()
            reportJSErr(content, e)
        }
    }

    @JavascriptInterface
    fun registerVisibilityChangeCallback(content: String?) {
        AppLogger.i(TAG, "registerVisibilityChangeCallback-$content")
        if (content == null) return
        try {
            val root = JSONObject(content)
            mVisibilityResultCallbackKey = root.optString("callback")
        } catch (e: Exception) {
            reportJSErr(content, e)
        }
    }

    /**
     * Hands the key and params to jsCustomCallBack as they are, even when the key is empty or
     * params is null; any reply comes from that callback.
     */
    @JavascriptInterface
    fun getParameters(content: String?) {
        AppLogger.d(TAG, "getParameters--$content")
        if (content == null) return
        try {
            val root = JSONObject(content)
            val cbkey = root.optString("callback")
            val params = root.optJSONObject("params")
            jsCustomCallBack?.sendParameters(cbkey, params)
        } catch (e: Exception) {
            e.printStackTrace()
            reportJSErr(content, e)
        }
    }

    /**
     * Stores params.value under the prefixed key and never replies, because the callback key is
     * read and then discarded; an empty key stores nothing, and a missing value is saved as an
     * empty string.
     */
    @JavascriptInterface
    fun setValue(content: String?) {
        AppLogger.d(TAG, "setValue-$content")
        if (content == null) return
        try {
            val root = JSONObject(content)
            root.optString("callback")
            val params = root.optJSONObject("params")
            val key = params.optString("key")
            val value = params.optString("value")
            if (!TextUtils.isEmpty(key)) {
                PreferenceStore.putString(getJSKey(key), value)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            reportJSErr(content, e)
        }
    }

    /**
     * Replies with status 0 and {key, value} when a value is stored, or with 90001 "value not
     * found" and {key} when none is. If the callback, params or key is missing, nothing is sent,
     * so the page's callback never fires.
     */
    @JavascriptInterface
    fun getValue(content: String?) {
        AppLogger.d(TAG, "getValue-$content")
        if (content == null) return
        try {
            val root = JSONObject(content)
            val cbkey = root.optString("callback")
            val params = root.optJSONObject("params")
            if (!TextUtils.isEmpty(cbkey) && params != null) {
                val key = params.optString("key")
                if (!TextUtils.isEmpty(key)) {
                    val value = PreferenceStore.getString(getJSKey(key))
                    if (value != null) {
                        val result = JSONObject().also {
                            it.put("key", key)
                            it.put("value", value)
                        }
                        jsCallback?.sendResult(cbkey, CpStatus.build(0, "", result))
                    } else {
                        val result = JSONObject().also {
                            it.put("key", key)
                        }
                        jsCallback?.sendResult(
                            cbkey,
                            CpStatus.build(90001, "value not found", result)
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            reportJSErr(content, e)
        }
    }

    /**
     * Checks the key and params now, but jsOpenGiftCallBack is read only when the posted block
     * runs on the UI thread, so a callback cleared in between gets skipped.
     */
    @JavascriptInterface
    fun sendGift(content: String?) {
        AppLogger.d(TAG, "sendGift-$content")
        if (content == null) return
        try {
            val root = JSONObject(content)
            val cbkey = root.optString("callback")
            val params = root.optJSONObject("params")
            if (TextUtils.isEmpty(cbkey) || params == null) {
                return
            }
            ThreadUtils.runOnUiThread { jsOpenGiftCallBack?.sendGift(cbkey, params) }
        } catch (e: Exception) {
            e.printStackTrace()
            reportJSErr(content, e)
        }
    }

    /**
     * Has no callback key and sends no reply; missing ids reach jsCustomCallBack as empty strings.
     */
    @JavascriptInterface
    fun openGiftWallGiftDetail(content: String?) {
        AppLogger.d(TAG, "openGiftWallGiftDetail-$content")
        if (content == null) return
        try {
            val root = JSONObject(content)
            val params = root.optJSONObject("params")
            if (params != null) {
                val giftId = params.optString("gift_id")
                val wallId = params.optString("wall_id")
                val uid = params.optString("uid")
                ThreadUtils.runOnUiThread { jsCustomCallBack?.openGiftWallGiftDetail(uid, wallId, giftId) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            reportJSErr(content, e)
        }
    }

    /**
     * Forwards only the key and sends nothing itself, so any answer has to come from
     * jsOpenGiftCallBack.
     */
    @JavascriptInterface
    fun getRoomId(content: String?) {
        AppLogger.d(TAG, "getRoomId-$content")
        if (content == null) return
        try {
            val root = JSONObject(content)
            val cbkey = root.optString("callback")
            if (!TextUtils.isEmpty(cbkey)) {
                jsOpenGiftCallBack?.getRoomId(cbkey)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            reportJSErr(content, e)
        }
    }

    /**
     * Behaves like getRoomId; an empty callback key means nothing is forwarded.
     */
    @JavascriptInterface
    fun getRoomReceiverList(content: String?) {
        AppLogger.d(TAG, "getRoomReceiverList-$content")
        if (content == null) return
        try {
            val root = JSONObject(content)
            val cbkey = root.optString("callback")
            if (!TextUtils.isEmpty(cbkey)) {
                jsOpenGiftCallBack?.getRoomReceiverList(cbkey)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            reportJSErr(content, e)
        }
    }

    /**
     * Missing fields fall back to the optX defaults: debug false, appId and nonceStr and signature
     * empty, timestamp 0.
     */
    @JavascriptInterface
    fun setConfig(content: String?) {
        AppLogger.d(TAG, "setConfig-$content")
        if (content == null) return
        try {
            val root = JSONObject(content)
            val cbkey = root.optString("callback")
            val params = root.optJSONObject("params")
            val config = Config(
                params.optBoolean("debug"), params.optString("appId"), params.optLong("timestamp"),
                params.optString("nonceStr"), params.optString("signature"))

            jsOpenGiftCallBack?.setConfig(cbkey, config)
        } catch (e: Exception) {
            e.printStackTrace()
            reportJSErr(content, e)
        }
    }

    /**
     * A duration of 0 (also the default when it is absent) passes true to ToastHelper, and any
     * other number passes false; an empty msg shows nothing.
     */
    @JavascriptInterface
    fun showToast(content: String?) {
        AppLogger.d(TAG, "showToast-$content")
        if (content == null) return
        try {
            val root = JSONObject(content)
            root.optString("callback")
            val params = root.optJSONObject("params")
            val msg = params.optString("msg")
            if (TextUtils.isEmpty(msg)) return
            val type = params.optInt("duration", 0)
            ToastHelper.showToast(AppContext.getContext(), msg, type == 0)
        } catch (e: Exception) {
            e.printStackTrace()
            reportJSErr(content, e)
        }
    }

    /**
     * If the page sends no enable flag, optBoolean reads false, and that is what gets passed on.
     */
    @JavascriptInterface
    fun enableAutoDismissOnClick(content: String?) {
        AppLogger.d(TAG, "enableAutoDismissOnClick-$content")
        if (content == null) return
        try {
            val root = JSONObject(content)
            val params = root.optJSONObject("params")
            val enable = params.optBoolean("enable")
            jsCallback?.setAutoDismissOnClick(enable)
        } catch (e: Exception) {
            e.printStackTrace()
            reportJSErr(content, e)
        }
    }

    /**
     * Takes no arguments; it only relays the event to jsCallback.
     */
    @JavascriptInterface
    fun pageLoaded() {
        AppLogger.d(TAG, "--pageLoaded--")
        jsCallback?.pageLoaded()
    }

    @JavascriptInterface
    fun closePage() {
        AppLogger.d(TAG, "--closePage--")
        jsCallback?.close()
    }

    /**
     * If the disable flag is absent, false is passed to setBackDisabled.
     */
    @JavascriptInterface
    fun disableBack(content: String?) {
        AppLogger.i(TAG, "disableBack-$content")
        if (content == null) return
        try {
            val disable = JSONObject(content).optJSONObject("params").optBoolean("disable")
            jsCallback?.setBackDisabled(disable)
        } catch (e: Exception) {
            AppLogger.e(TAG, "err:" + e.message)
            reportJSErr(content, e)
        }
    }

    /**
     * Apart from the debug line that logs the whole payload, only type 1 messages are written at
     * info level; the default type 0 and any other type are discarded.
     */
    @JavascriptInterface
    fun log(content: String?) {
        AppLogger.d(TAG, "log--$content")
        if (content == null) return
        try {
            val root = JSONObject(content)
            root.optString("callback")
            val params = root.optJSONObject("params")
            val msg = params.optString("logmsg")
            if (!TextUtils.isEmpty(msg)) {
                val type = params.optInt("type")
                when (type) {
                    FILE_LOG -> AppLogger.i(TAG, "H5-LOG: $msg")
                    else -> {}
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            reportJSErr(content, e)
        }
    }

    /**
     * Relays the request to jsCustomCallBack; when that is null, nothing happens.
     */
    @JavascriptInterface
    fun goBackLogin() {
        AppLogger.d(TAG, "--goBackLogin--")
        jsCustomCallBack?.onGoBackLogin()
    }
}
