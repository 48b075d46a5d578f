package web

/**
 * A whitelisted page is loaded only once the H5 token for it is known.
 */
object UrlTokenChecker {
    fun check(url: String, token: String?, onPass: () -> Unit) {
        if (WhitelistChecker.isInWhitelist(url) && !token.isNullOrEmpty()) onPass()
    }
}
