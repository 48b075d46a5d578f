/*
 * Turns a raw response body into GetUploadResponseInfo by reading it as text, parsing it with
 * org.json and passing the object to UploadResponseParser.
 */
package api.client

import android.util.Log
import com.bralefen.uploadobs.obs_store.GetUploadResponseInfo
import app.upload.obs.UploadResponseParser
import java.io.IOException
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

internal object ObsResponseConverter : Converter<ResponseBody, GetUploadResponseInfo?> {
    @Throws(IOException::class)
    override fun convert(response: ResponseBody): GetUploadResponseInfo? {
        val responseStr = response.string()
        Log.d("HuaweiObs", "convert:$responseStr")
        // Text that is not a JSON object throws JSONException here.
        val jsonObject = JSONObject(responseStr)
        return UploadResponseParser.parseUploadResponse(jsonObject)
    }
}
