/*
 * Converter factory that hands GetUploadResponseInfo responses to ObsResponseConverter and logs
 * each type it is asked about.
 */
package api.client

import android.util.Log
import com.bralefen.uploadobs.obs_store.GetUploadResponseInfo
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

internal object ObsConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        Log.d("HuaweiObs", "type:$type")
        // The check is exact class equality, so subclasses or wrapped types such as a list of it
        // are not matched.
        return if (type == GetUploadResponseInfo::class.java) {
            // 只处理你自己的类型
            ObsResponseConverter
        } else {
            null  // 其他类型交给下一个 Converter.Factory处理
        }
    }
}
