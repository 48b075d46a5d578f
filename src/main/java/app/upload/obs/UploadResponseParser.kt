/*
 * Reads a server JSON response into a GetUploadResponseInfo, with the server type fixed to
 * "huawei". It scans "sdkInitConfig" for a huawei config, which Gson maps to Config. It scans
 * "uploadInfo" for entries whose huawei object gives bucket and object names, and pairs these with
 * the entry's own url and payload.
 */
package app.upload.obs

import android.text.TextUtils
import com.google.gson.Gson
import com.bralefen.uploadobs.obs_store.Config
import com.bralefen.uploadobs.obs_store.GetUploadResponseInfo
import com.bralefen.uploadobs.obs_store.UploadInfo
import org.json.JSONArray
import org.json.JSONObject

object UploadResponseParser {
    /**
     * Builds the upload response from the "huawei" entries of "sdkInitConfig" and "uploadInfo".
     * Returns null when no config or no complete upload entry was found.
     */
    @JvmStatic
    fun parseUploadResponse(dataJson: JSONObject): GetUploadResponseInfo? {
        val gson = Gson()
        // A missing requestId becomes an empty string rather than null.
        val requestId = dataJson.optString("requestId")
        val uploadServerType = "huawei"
        val uploadInfoList = ArrayList<UploadInfo>()
        var config: Config? = null
        if (!TextUtils.isEmpty(uploadServerType)) {
            // A missing or non-array key falls back to an empty array, so the loop does not run.
            val configArray = dataJson.optJSONArray("sdkInitConfig") ?: JSONArray()
            for (i in 0 until configArray.length()) {
                val node = configArray.optJSONObject(i)
                if (node != null && node.has("huawei")) {
                    val cfgObj = node.optJSONObject("huawei")
                    if (cfgObj != null) {
                        // Later matching nodes overwrite earlier ones, so the last huawei config
                        // in the array wins.
                        config = gson.fromJson(cfgObj.toString(), Config::class.java)
                    }
                }
            }
            val uploadInfoArray = dataJson.optJSONArray("uploadInfo") ?: JSONArray()
            for (i in 0 until uploadInfoArray.length()) {
                val sub = uploadInfoArray.optJSONObject(i)
                if (sub != null && sub.has(uploadServerType)) {
                    val obj = sub.optJSONObject(uploadServerType)
                    var bucketName: String? = null
                    var objName: String? = null
                    // The names stay null unless the huawei value is a JSON object, so the check
                    // below drops such entries.
                    if (obj != null) {
                        bucketName = obj.optString("bucketName")
                        objName = obj.optString("objectName")
                    }
                    // optString gives an empty string for a missing key, so entries without a url
                    // or payload are still kept, with empty values.
                    val url = sub.optString("url")
                    val payload = sub.optString("payload")
                    if (bucketName != null && objName != null && url != null && payload != null) {
                        uploadInfoList.add(UploadInfo(bucketName, objName, url, payload))
                    }
                }
            }
        }
        // For example, a config with no usable entries returns null, and so do two entries without
        // any config.
        return if (config != null && uploadInfoList.isNotEmpty()) {
            GetUploadResponseInfo(requestId, uploadServerType, config, uploadInfoList)
        } else {
            null
        }
    }
}
