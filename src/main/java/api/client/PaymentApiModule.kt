/*
 * Lazily creates and caches one PaymentApi service; Java sees the property getter as
 * paymentApiValue, alongside the paymentApi() function.
 */
package api.client

import com.gartano.cp.webservice.api.PaymentApi

object PaymentApiModule : ApiModule() {
    val instance get() = this

    private val apiLazy = lazy { getService(PaymentApi::class.java) }
    override fun onRetrofitReady(){}

    val paymentApi: PaymentApi
        @JvmName("paymentApiValue") get() = apiLazy.value
    fun paymentApi() = paymentApi

}
