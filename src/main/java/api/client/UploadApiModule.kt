/*
 * Holds the UploadStatusApi service, lazily created after init.
 */
package api.client

import retrofit2.Retrofit
import upload.api.UploadStatusApi

object UploadApiModule: ApiModule() {
    val instance get() = this

    private val apiLazy = lazy { getService(UploadStatusApi::class.java) }

    /**
     * Adds ObsConverterFactory to this module's Retrofit only, so GetUploadResponseInfo responses
     * here can reach ObsResponseConverter ahead of Gson.
     */
    override fun configure(builder: Retrofit.Builder){
        builder.addConverterFactory(ObsConverterFactory)
    }

    override fun onRetrofitReady(){}

    val uploadApi: UploadStatusApi
        @JvmName("uploadApiValue") get() = apiLazy.value
    fun getUploadApi() = uploadApi

}
