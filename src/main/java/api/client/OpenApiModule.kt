/*
 * Lazily creates and caches one OpenApi service; init must run before openApi is read.
 */
package api.client

import com.gartano.cp.webservice.api.OpenApi

object OpenApiModule : ApiModule() {
    private val apiLazy = lazy { getService(OpenApi::class.java) }
    override fun onRetrofitReady(){}
    val openApi: OpenApi
        get() = apiLazy.value
}
