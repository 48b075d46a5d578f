/*
 * Stand-in for the in-house request-signing SDK (com.bralefen.utils), which has no public artifact:
 * ExtraInfo carries the per-request values and Security.init signs them into the "guid" query
 * parameter (MD5 over the values and the app secret). Only the members the app calls.
 */
package com.bralefen.utils

import android.content.Context
import java.security.MessageDigest

class ExtraInfo {
    var userid: String? = null
    var deviceId: String? = null
    var network: String? = null
    var version: String? = null
    var rand: String? = null
    var time: String? = null
    var oaid: String? = null
}

object Security {
    @JvmStatic
    fun init(context: Context?, info: ExtraInfo, secret: String): String {
        val text = listOf(info.userid, info.deviceId, info.network, info.version, info.rand, info.time, info.oaid)
            .joinToString("|") { it ?: "" } + "|" + secret
        return MessageDigest.getInstance("MD5").digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
