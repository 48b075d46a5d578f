/*
 * Base for singleton API holders: init builds one Retrofit instance, and subclasses get typed
 * services from it through getService, which throws if called before init.
 */
package api.client

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import converter.JsonConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class ApiModule {

    private lateinit var retrofit: Retrofit
    open fun configure(builder: Retrofit.Builder) {}
    open fun init(client: OkHttpClient, baseUrl: String) {
        val builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(JsonConverterFactory.instance)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(client)
        // Runs between the fixed factories and Gson, so converters added here are tried after
        // JsonConverterFactory but before Gson.
        configure(builder)
        retrofit = builder.addConverterFactory(GsonConverterFactory.create()).build()
        onRetrofitReady()
    }

    abstract fun onRetrofitReady()

    fun <T> getService(serviceClass: Class<T>): T {
        return retrofit.create(serviceClass)
    }
}
