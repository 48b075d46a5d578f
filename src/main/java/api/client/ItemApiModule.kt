/*
 * Lazily creates and caches one ItemApi service; the renamed JVM getter avoids clashing with
 * getItemApi.
 */
package api.client

import com.gartano.cp.webservice.api.ItemApi

object ItemApiModule : ApiModule() {
    val instance get() = this
    private val apiLazy = lazy { getService(ItemApi::class.java) }
    override fun onRetrofitReady(){}
    val itemApi: ItemApi
        @JvmName("itemApiValue") get() = apiLazy.value
    fun getItemApi() = itemApi

}
