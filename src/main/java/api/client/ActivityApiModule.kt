/*
 * Lazily creates and caches one ActivityApi service on first access; init must run before that.
 */
package api.client

import com.gartano.cp.webservice.api.ActivityApi

object ActivityApiModule : ApiModule() {
    val instance get() = this
    private val apiLazy = lazy { getService(ActivityApi::class.java) }
    override fun onRetrofitReady(){}
    val activityApi: ActivityApi
        get() = apiLazy.value
}
