package com.gartano.cp.webservice

import android.os.Build

/**
 * Base URLs of the seven backend services and the user agent for web pages.
 *
 * The backend address is a setting: the system property `cp.backend.url` (one base for all
 * services), overridable per service with `cp.backend.<name>.url` (name = living, sud, upload,
 * payment, item, open, activity). Without it every service points at this machine,
 * [DEFAULT_BASE_URL], where the backend stand-in (stubs/, BackendStandIn) listens by default.
 */
object UserAgentProvider {
    const val BASE_URL_PROPERTY = "cp.backend.url"
    const val DEFAULT_BASE_URL = "http://127.0.0.1:18765/"

    private fun url(name: String): String {
        val value = System.getProperty("cp.backend.$name.url")
            ?: System.getProperty(BASE_URL_PROPERTY)
            ?: DEFAULT_BASE_URL
        // Retrofit needs a base URL ending in "/".
        return if (value.endsWith("/")) value else "$value/"
    }

    fun livingUrl(): String = url("living")
    fun sudUrl(): String = url("sud")
    fun uploadUrl(): String = url("upload")
    fun paymentUrl(): String = url("payment")
    fun itemUrl(): String = url("item")
    fun openUrl(): String = url("open")
    fun activityUrl(): String = url("activity")

    fun getUserAgent(): String =
        "Mozilla/5.0 (Linux; Android ${Build.VERSION.RELEASE}; ${Build.MODEL}) CpApp"
}
