/*
 * Lazily creates and caches one LivingApi service on first access after init, and exposes that
 * same instance under several property and function names.
 */
package api.client

import com.gartano.cp.webservice.api.LivingApi

object LivingApiModule : ApiModule() {
    val instance get() = this

    private val apiLazy = lazy { getService(LivingApi::class.java)}
    override fun onRetrofitReady(){}
    val livingApi: LivingApi
        @JvmName("livingApiValue") get() = apiLazy.value
    fun getLivingApi() = livingApi
    fun livingApi() = livingApi
    val api get() = livingApi
    fun api() = livingApi
    val imApi get() = livingApi

}
