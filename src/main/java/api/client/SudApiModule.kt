/*
 * Lazily creates and caches one SudGameApi service once init has run.
 */
package api.client

import upload.api.SudGameApi

object SudApiModule : ApiModule() {

    private val apiLazy = lazy { getService(SudGameApi::class.java) }
    override fun onRetrofitReady(){}

    val sudApi: SudGameApi
        get() = apiLazy.value
}
