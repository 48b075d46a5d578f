/*
 * Callback through which JVerifyManager reports each pre-login result.
 */
package com.cyvator.cp.manager

interface PreLoginListener {
    fun onPreLogin(code: Boolean, content: String?, operator: String?, phone: String?)
}
