package bridge

import org.json.JSONObject

/**
 * What a page host does for CPJavaScriptInterface. The bridge's calls fall through to the host's
 * own calls (onCallback, setCanceledOnTouchOutside, interceptBack), which hosts override.
 */
interface JsCallback {
    fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean)
    fun close()
    fun onCallback(callback: String?, jo: JSONObject?)
    fun dismiss()
    fun interceptBack(intercepted: Boolean)

    fun sendResult(callback: String, result: JSONObject) = onCallback(callback, result)
    fun setAutoDismissOnClick(enable: Boolean) = setCanceledOnTouchOutside(enable)
    fun setBackDisabled(disable: Boolean) = interceptBack(disable)
    fun pageLoaded() {}
}
