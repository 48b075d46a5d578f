package app.network

import app.log.UserManager
import com.gartano.cp.webservice.WebServiceConfig
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class TokenCookieInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        // A request that already has a guid query parameter skips the cookie.
        val guid = request.url.queryParameter("guid")

        val host: String = request.url.host

        // whitelisted hosts never get the token cookie
        return if (HostWhitelist.isWhitelisted(host)) {
            chain.proceed(request)
        } else if (!WebServiceConfig.needsToken(host) || guid != null) {
            // hosts that need no token, and requests already carrying a guid, pass through unchanged
            chain.proceed(request)
        } else addCookieAndProceed(chain)
    }

    /**
     * build new request with token cookie
     *
     * @param chain current chain
     * @return [Response]
     */
    @Throws(IOException::class)
    private fun addCookieAndProceed(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url:String = request.url.toString()

        // addHeader appends, so any Cookie header already on the request is kept.
        val builder: Request.Builder = request.newBuilder().url(url)
        builder.addHeader("Cookie", "token=${UserManager.token}")
        // create new request with new header
        val newRequest = builder.build()
        return chain.proceed(newRequest)
    }

    companion object HostWhitelist {
        private val HOSTS = arrayOf(
            ""
        )

        val hosts: Array<String>
            get() {
                return HOSTS
            }

        /**
         * Only an exact, case-sensitive match on the host string counts as whitelisted.
         */
        fun isWhitelisted(host: String): Boolean {
            return hosts.contains(host)
        }
    }
}
