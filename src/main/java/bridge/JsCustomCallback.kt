package bridge

import org.json.JSONObject

/**
 * Page requests that the hosting screen answers itself.
 */
interface JsCustomCallback {
    fun sendParameters(callback: String, params: JSONObject?)
    fun openGiftWallGiftDetail(uid: String, wallId: String, giftId: String)
    fun onGoBackLogin()
}
