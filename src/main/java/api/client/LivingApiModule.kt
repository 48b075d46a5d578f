package api.client

import com.gartano.cp.webservice.api.LivingApi

object LivingApiModule : ApiModule() {

    /**
     * The service is built on first read of livingApi, so init must come before it.
     */
    private val apiLazy = lazy { getService(LivingApi::class.java)}
    override fun onRetrofitReady(){}
    val livingApi: LivingApi
        get() = apiLazy.value
}
