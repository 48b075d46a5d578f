package com.gartano.cp.webservice

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Which hosts are the app's own backend (and so get the token cookie).
 */
object WebServiceConfig {
    val UserAgentProvider = com.gartano.cp.webservice.UserAgentProvider

    private fun backendHosts(): Set<String> = listOf(
        UserAgentProvider.livingUrl(), UserAgentProvider.sudUrl(), UserAgentProvider.uploadUrl(),
        UserAgentProvider.paymentUrl(), UserAgentProvider.itemUrl(), UserAgentProvider.openUrl(),
        UserAgentProvider.activityUrl()
    ).mapNotNull { it.toHttpUrlOrNull()?.host }.toSet()

    fun needsToken(host: String): Boolean = host in backendHosts()
}
