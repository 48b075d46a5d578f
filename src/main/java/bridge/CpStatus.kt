package bridge

import org.json.JSONObject

/**
 * The reply the bridge sends to a page callback: status code, message and the result object.
 */
object CpStatus {
    @JvmStatic
    fun build(code: Int, msg: String, data: JSONObject?): JSONObject {
        return JSONObject().also {
            it.put("code", code)
            it.put("msg", msg)
            it.put("data", data ?: JSONObject())
        }
    }
}
